/*
 * Binds one Message into a list row. The constructor looks up the child views once, and bind fills
 * in the title, body, relative sent date, thumbnail and attachment icon on each call. The
 * thumbnail placeholder comes from setPlaceholderRes and is used only while a remote thumbnail
 * loads, so it must be set before bind. When there is no thumbnail URL, a fixed resource from
 * ResourceIdHolder is shown instead.
 */
package app.messages;

import com.olo.pritavel.R;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util3.DateHelper;
import app.util3.ImageLoader;
import ui.resources.ResourceIdHolder;

import com.solvarix.messages.core.model.Attachment;
import com.solvarix.messages.core.model.Message;

public class MessageViewHolder extends RecyclerView.ViewHolder {
    public View container;
    public ImageView thumbnailView;
    public TextView titleView;
    public TextView bodyView;
    public TextView dateView;
    public ImageButton actionButton;
    public ImageView attachmentIcon;

    /**
     * Stays 0 until setPlaceholderRes is called, and is handed unchanged to ImageLoader as the
     * placeholder.
     */
    private int placeholderRes;

    public MessageViewHolder(View view) {
        super(view);
        container = view.findViewById(R.id.container);
        thumbnailView = view.findViewById(R.id.thumbnail);
        titleView = view.findViewById(R.id.title);
        bodyView = view.findViewById(R.id.body);
        dateView = view.findViewById(R.id.date);
        actionButton = view.findViewById(R.id.action_button);
        attachmentIcon = (ImageView)view.findViewById(R.id.attachment_icon);

        // Both container and action_button must exist in the inflated layout, or this line throws
        // a NullPointerException.
        actionButton.setContentDescription(container.getContext().getString(R.string.action_button_description));
    }

    public void bind(Message item) {
        // A null item leaves every view showing whatever this recycled row displayed before.
        if (item != null) {
            Context context = itemView.getContext();

            // A missing sent date becomes an empty string rather than being skipped, so a reused
            // row does not keep an old date.
            String relativeDate = item.getSentDate() != null ? DateHelper.getRelativeTime(context, item.getSentDate().getTime()) : "";

            titleView.setText(item.getTitle());
            bodyView.setText(item.getText());
            dateView.setText(relativeDate);

            Attachment attachment = item.getAttachment();

            // The URL is checked for both null and empty, so an attachment whose thumbnail URL is
            // empty falls back to the default image.
            if (attachment != null && !TextUtils.isEmpty(attachment.getImageUrlThumb())) {
                ImageLoader.createBuilder(context)
                        .loadString(attachment.getImageUrlThumb())
                        .placeholder(placeholderRes)
                        .into(thumbnailView);
            } else {
                // set default image
                thumbnailView.setImageResource(ResourceIdHolder.messagePlaceholder);
            }

            // The icon depends only on the attachment having a type, so an attachment with no
            // thumbnail can still show the icon.
            if (attachment != null && attachment.getType() != null) {
                attachmentIcon.setVisibility(View.VISIBLE);
            }else {
                attachmentIcon.setVisibility(View.GONE);
            }
        }
    }

    public int getItemPosition() {
        return getAdapterPosition();
    }

    public void setPlaceholderRes(int placeholderRes) {
        this.placeholderRes = placeholderRes;
    }
}
