/*
 * Fills one product row: the name, a price shown only when positive, and an image loaded with
 * Glide. The image URL joins the holder's base path with the file name of the product image whose
 * group name equals the row's source; when either part is missing the placeholder drawable is
 * shown.
 */
package app.product;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.nornelia.android.olo.core.Image;
import com.nornelia.android.olo.core.product.model.Product;
import com.olo.pritavel.R;

import java.util.List;
import java.util.Locale;

public class ProductViewHolder
        extends RecyclerView.ViewHolder {

    private ImageView imageView;
    private TextView nameView;
    private TextView costView;
    private String imagePath;
    private String source;

    public ProductViewHolder(View itemView, String imagePath, String source) {
        super(itemView);
        imageView = itemView.findViewById(R.id.product_image);
        nameView = itemView.findViewById(R.id.product_name);
        costView = itemView.findViewById(R.id.product_cost);
        this.imagePath = imagePath;
        this.source = source;
    }

    private String getFileName(List<Image> items) {
        // The first image in the source group wins. With no source, no image list or no image in
        // that group it returns null, which bind treats as having no image.
        if (TextUtils.isEmpty(source) || items == null) {
            return null;
        }
        for (Image item : items) {
            if (source.equals(item.getGroupName())) {
                return item.getFileName();
            }
        }
        return null;
    }

    public void bind(Product product) {
        nameView.setText(product.getName());

        // A cost of 4.5 becomes "4.50", with the default locale choosing the decimal mark (for
        // example "4,50"), and is then inserted into currency_text; a zero or negative cost hides
        // the cost view.
        if (product.getCost() > 0. ) {
            String cost = String.format(Locale.getDefault(), "%.2f", product.getCost());
            costView.setText(itemView.getContext().getString(R.string.currency_text, cost));
            costView.setVisibility(View.VISIBLE);
        } else {
            costView.setVisibility(View.GONE);
        }

        String fileName = getFileName(product.getImages());
        // Base path and file name are joined with no separator, so "img/" plus "a.png" gives
        // "img/a.png".
        if (!TextUtils.isEmpty(imagePath) && !TextUtils.isEmpty(fileName)) {
            ((RequestBuilder) Glide.with(itemView.getContext())
                    .load(imagePath + fileName)
                    .placeholder(R.drawable.image_placeholder))
                    .into(imageView);
        } else {
            // Clearing cancels any Glide load still pending for this recycled view, so an earlier
            // product's image cannot land after the placeholder is set.
            Glide.with(itemView.getContext()).clear(imageView);
            imageView.setImageResource(R.drawable.image_placeholder);
        }
    }
}
