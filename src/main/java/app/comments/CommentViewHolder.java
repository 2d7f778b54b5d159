/*
 * Holds the views of one comment row and fills them from a Comment in bind. The views are looked
 * up once in the constructor. CommentAdapter sets the placeholder before any bind, and it attaches
 * click handlers to the public view fields itself, so bind only sets content and visibility.
 */
package app.comments;

import com.olo.pritavel.R;

import android.text.util.Linkify;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvarix.newsfeed.core.model.Comment;
import com.solvarix.newsfeed.core.model.Flag;
import com.solvarix.newsfeed.ui.widgets.SocialWidget;

import java.util.Date;
import java.util.List;

import app.util3.DateHelper;
import app.util3.ImageLoader;

public class CommentViewHolder extends RecyclerView.ViewHolder
{
    public ImageView avatarView;
    public ImageView commenterBadge;
    public TextView nameView;
    public TextView messageView;
    public TextView dateView;
    public SocialWidget socialWidget;

    /**
     * Stays -1 until setPlaceholderResource is called, and is passed to the image loader
     * unchanged.
     */
    private int placeholderResId = -1;

    public CommentViewHolder(View itemView)
    {
        super(itemView);

        avatarView = (ImageView) itemView.findViewById(R.id.avatar);
        commenterBadge = (ImageView) itemView.findViewById(R.id.commenter_badge);
        nameView = (TextView) itemView.findViewById(R.id.commenter_name);
        dateView = (TextView) itemView.findViewById(R.id.comment_date);
        messageView = (TextView) itemView.findViewById(R.id.comment_message);
        socialWidget = (SocialWidget) itemView.findViewById(R.id.social_widget);
    }

    public void bind(Comment comment, List<Flag> flags, boolean canFlag)
    {
        String avatarUrl = comment.getAvatar();

        // The avatar is loaded only if this layout contains that view, while the other views are
        // used without a null check.
        if(avatarView != null)
        {
            ImageLoader.createBuilder(itemView.getContext())
                    .loadString(avatarUrl)
                    .dontAnimate()
                    .placeholder(placeholderResId)
                    .circleCrop()
                    .into(avatarView);
        }

        String name = comment.getCommenterName();
        Date date = comment.getCreatedAt();

        // getCreatedAt must be non-null. The date is formatted as a relative time from its epoch
        // milliseconds.
        String commentTime = DateHelper.getRelativeTime(itemView.getContext(), date.getTime());

        nameView.setText(name);
        dateView.setText(commentTime);

        String message = comment.getMessage();

        // A null or empty message hides the text view with GONE, so the row takes up no space for
        // it.
        if(message != null && !message.isEmpty())
        {
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);

            // Runs after setText because Linkify scans the text that is currently set on the view.
            Linkify.addLinks(messageView, Linkify.ALL);
        }
        else
        {
            messageView.setVisibility(View.GONE);
        }

        // The badge is shown only when isCommenter is true and is otherwise removed from the
        // layout.
        commenterBadge.setVisibility(comment.isCommenter() ? View.VISIBLE : View.GONE);
        socialWidget.bindComment(comment, flags, canFlag);
    }

    public void setPlaceholderResource(int resId)
    {
        placeholderResId = resId;
    }
}
