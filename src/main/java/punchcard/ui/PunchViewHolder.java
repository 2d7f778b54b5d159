/*
 * Binds one punch slot in a punchcard list: its label, an optional image loaded from a URL, and a
 * status icon for punched or unpunched. The image size is set separately and read when binding.
 */
package punchcard.ui;

import com.olo.pritavel.R;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util3.ImageLoader;
import app.util3.ViewUtils;

import com.solvarix.zallavex.core.model.Punch;

import drawableids.DrawableIds;

public class PunchViewHolder extends RecyclerView.ViewHolder {
    private final ImageView statusImage;
    private final TextView labelText;
    private final ImageView punchImage;

    /**
     * Stays 0 unless setImageSize runs, and bindPunch passes it to resize, so set it before
     * binding.
     */
    private int imageSize;

    public PunchViewHolder(View itemView) {
        super(itemView);
        statusImage = itemView.findViewById(R.id.punch_status_image);
        labelText = itemView.findViewById(R.id.punch_label);
        punchImage = itemView.findViewById(R.id.punch_image);
    }

    public void bindPunch(Punch punch) {
        // A null punch returns at once, leaving whatever a reused row showed before.
        if(punch != null) {
            Context context = itemView.getContext();
            String genericName = punch.getGenericPunchName();
            String imageUrl = punch.getImageUrl();

            ViewUtils.setPlainTextOrHide(labelText, genericName);

            // A null or empty URL hides the image with GONE instead of loading anything.
            if(!TextUtils.isEmpty(imageUrl)) {
                ImageLoader.createBuilder(context)
                        .loadUrl(punch.getImageUrl())
                        .resize(imageSize)
                        .into(punchImage);
                punchImage.setVisibility(View.VISIBLE);
            } else {
                punchImage.setVisibility(View.GONE);
            }

            // The status icon is loaded on every bind, punched or not, so a reused row never keeps
            // the other state's icon.
            if(punch.isPunched()) {
                ImageLoader.createBuilder(context)
                        .loadResource(DrawableIds.punchPunched)
                        .into(statusImage);
            } else {
                ImageLoader.createBuilder(context)
                        .loadResource(DrawableIds.punchUnpunched)
                        .into(statusImage);
            }
        }
    }

    public void setImageSize(int imageSize) {
        this.imageSize = imageSize;
    }
}
