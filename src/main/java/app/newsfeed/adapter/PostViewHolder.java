/*
 * Holds the views of one post row and fills them from a Post on each bind, being reused across
 * posts as the list scrolls. bind sets the header, body and badges and hands likes, flags and
 * share data to the social and share widgets. It then lays out attachments: up to five thumbnails
 * split over two rows or, when the post has no thumbnails, a preview of the first web link in the
 * body. A missing preview is fetched by a background task whose result is dropped if the holder
 * has been rebound meanwhile. Tapping a thumbnail starts an activity by intent action, passing
 * every attachment URL and thumbnail.
 */
package app.newsfeed.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.method.LinkMovementMethod;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.solvarix.newsfeed.core.model.Flag;
import com.solvarix.newsfeed.core.model.Post;
import com.solvarix.newsfeed.ui.widgets.SocialWidget;
import com.solvarix.newsfeed.ui.widgets.ViewShareUrlWidget;
import com.solvarix.uikit.widget.LinkPreviewView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;

import app.media.MediaType;
import app.referral.AppKeys;
import com.olo.pritavel.R;
import app.util3.DateHelper;
import app.util3.ImageLoader;
import app.util3.ViewUtils;

public class PostViewHolder extends RecyclerView.ViewHolder {

    /**
     * Public so the adapter can attach click handlers once, at creation.
     */
    public View contentView;
    public ImageView avatar;
    public TextView ownerName;
    public TextView timestamp;
    public ImageView ownerMenu;
    public ImageView pinIcon;
    public TextView body;
    public SocialWidget socialWidget;
    public ViewShareUrlWidget shareUrlWidget;

    public LinearLayout attachmentRowTop;
    public LinearLayout attachmentRowBottom;
    public LinkPreviewView linkPreview;

    private final View attachmentsContainer;

    /**
     * Stays -1 until the adapter sets it; passed as the avatar placeholder on each bind.
     */
    private int placeholderResource = -1;

    /**
     * The post most recently bound. The link preview callback compares it by identity to ignore
     * results for a post this holder no longer shows.
     */
    private Post boundPost;

    public void setPlaceholderResource(int placeholderResource){
        this.placeholderResource = placeholderResource;
    }

    public PostViewHolder(View view) {
        super(view);
        this.contentView = view.findViewById(R.id.item_view);
        this.avatar = view.findViewById(R.id.avatar);
        this.ownerName = view.findViewById(R.id.owner_name);
        this.timestamp = view.findViewById(R.id.timestamp);
        this.ownerMenu = view.findViewById(R.id.owner_menu);
        this.pinIcon = view.findViewById(R.id.pin_icon);
        this.body = view.findViewById(R.id.body);
        this.socialWidget = view.findViewById(R.id.social_widget);
        this.shareUrlWidget = view.findViewById(R.id.share_url_widget);
        this.attachmentRowTop = view.findViewById(R.id.row_top);
        this.attachmentRowBottom = view.findViewById(R.id.row_bottom);
        this.linkPreview = view.findViewById(R.id.link_preview_view);
        this.attachmentsContainer = view.findViewById(R.id.attachment_container);

    }

    public void setListener(PostActionListener listener) {

    }

    public void bind(Post post, List<Flag> flags, boolean showLikes, boolean showComments) {
        boundPost = post;

        // Recycled holders still hold the previous post's attachment views, so both rows are
        // emptied before new views are added.
        attachmentRowTop.removeAllViews();
        attachmentRowBottom.removeAllViews();
        Context context = itemView.getContext();
        String avatarUrl = post.getAvatar();
        // avatar is null when the inflated layout has no view with that id, and the image load is
        // skipped then.
        if (avatar != null) {
            ImageLoader.createBuilder(context)
                    .loadString(avatarUrl)
                    .circleCrop()
                    .placeholder(placeholderResource)
                    .dontAnimate()
                    .into(avatar);
            avatar.setContentDescription(context.getString(R.string.avatar));
        }
        String ownerNameText = post.getOwnerName();
        // getCreatedAt() must not be null; its epoch millis are turned into a relative time
        // string.
        String timestampText = DateHelper.getRelativeTime(context, post.getCreatedAt().getTime());
        ownerName.setText(ownerNameText);
        timestamp.setText(timestampText);

        String postBody = post.getBody();
        // A null or empty body hides the text view. Otherwise the HTML-rendered body is shown, and
        // LinkMovementMethod makes its links tappable.
        if (postBody != null && !postBody.isEmpty()) {
            body.setText(post.getBody());
            ViewUtils.setHtmlText(body, post.getBody());
            body.setMovementMethod(LinkMovementMethod.getInstance());
            body.setVisibility(View.VISIBLE);
        } else {
            body.setVisibility(View.GONE);
        }

        ownerMenu.setVisibility(post.isOwner() ? View.VISIBLE : View.GONE);
        ownerMenu.setContentDescription(context.getString(R.string.post_options_menu));
        pinIcon.setVisibility(post.isPinned() ? View.VISIBLE : View.GONE);
        pinIcon.setContentDescription(context.getString(R.string.pinned_post));

        this.socialWidget.bindPost(post, flags, showLikes, showComments);
        this.shareUrlWidget.bindPost(post);
        bindAttachments(context, post, postBody);

        // Pinned posts get a distinct background. It is set on every bind so that a recycled row
        // does not keep the previous post's color.
        contentView.setBackgroundColor(post.isPinned() ?
                context.getResources().getColor(R.color.twitter_background) :
                context.getResources().getColor(R.color.content_background)
        );
    }

    // Shows up to five attachment thumbnails; without attachments, previews the first link found in the body.
    private void bindAttachments(Context context, Post post, String postBody) {
        // The thumbnail list decides the branch, but counts come from the URL list. Each index
        // reads one entry from each list, so the two lists are expected to have the same length.
        if (post.getAttachmentThumbs() != null && post.getAttachmentThumbs().size() != 0) {
            linkPreview.setVisibility(View.GONE);
            int size =  post.getAttachmentUrls().size();
            List<String> urls = post.getAttachmentUrls();
            List<String> thumbs = post.getAttachmentThumbs();
            int last =  post.getAttachmentUrls().size();
            int remaining = 0;

            // With 7 URLs, last becomes 5, remaining becomes 2, and both lists are cut to their
            // first five. With 3 URLs, last stays 3 and remaining stays 0.
            if (size > 5) {
                last = 5;
                urls = post.getAttachmentUrls().subList(0, 5);
                thumbs = post.getAttachmentThumbs().subList(0, 5);
                remaining = size - 5;
            }

            LinearLayout currentRow = null;
            attachmentsContainer.setVisibility(View.VISIBLE);
            attachmentRowTop.setVisibility(View.VISIBLE);
            // The bottom row is needed only from the second attachment on, following
            // chooseAttachmentRow.
            if(last >1)
                attachmentRowBottom.setVisibility(View.VISIBLE);
            else
                attachmentRowBottom.setVisibility(View.GONE);

            boolean isLast;
            for (int index = 0; index < last; index++) {
                currentRow = chooseAttachmentRow(last, currentRow, index);

                // Only the final shown view can carry the remaining-count label.
                if (index == last-1)
                    isLast = true;
                else
                    isLast = false;

                // Each view gets fresh copies of the full lists, not the five-item sublists, so
                // the viewer opened on tap can page through every attachment.
                addAttachmentView(context, currentRow, urls.get(index), thumbs.get(index), new ArrayList<>(post.getAttachmentUrls()), new ArrayList<>(post.getAttachmentThumbs()), remaining, isLast, index);

            }
        } else {
            attachmentRowTop.setVisibility(View.GONE);
            attachmentRowBottom.setVisibility(View.GONE);
            attachmentsContainer.setVisibility(View.GONE);
            // Reached only without thumbnails, and only the first URL found is previewed.
            List<String> urls = extractUrls(postBody);
            if (urls.size() > 0) {
                // Cleared before showing, so a recycled view does not show the previous post's
                // preview while loading.
                linkPreview.reset();
                linkPreview.setVisibility(View.VISIBLE);
                // A preview already stored on the post, such as one kept by
                // PostAdapter.updatePost, is bound directly without a new request.
                if (post.getLinkPreview() == null) {
                    final Post requested = post;
                    new LinkPreviewTask(post, new LinkPreviewListener() {
                        @Override
                        public void onLinkPreviewLoaded(Post post) {
                            // Identity check: if the holder has been rebound, even to a new object
                            // for the same post, the result is ignored.
                            if (boundPost != requested) {
                                return;
                            }
                            linkPreview.bindPreview(context, post.getLinkPreview());
                        }
                    }).execute(urls.get(0));
                } else {
                    linkPreview.bindPreview(context, post.getLinkPreview());
                }
            } else {
                linkPreview.setVisibility(View.GONE);
            }
        }
    }

    // The first attachment (and the second, when there are more than three) goes to the top row, the rest to the bottom row.
    private LinearLayout chooseAttachmentRow(int total, LinearLayout currentRow, int index) {
        // Traced cases: total 2 gives top, bottom; total 3 gives top, bottom, bottom; total 4
        // gives top, top, bottom, bottom; total 5 gives two views on top and three below. An index
        // above 4 keeps the row passed in.
        if (index == 0) {
            currentRow = attachmentRowTop;
        } else if (index == 1) {
            currentRow = total <= 3 ? attachmentRowBottom : attachmentRowTop;
        } else if (index == 2) {
            currentRow = attachmentRowBottom;
        } else if (index == 3) {
            currentRow = attachmentRowBottom;
        } else if (index == 4) {
            currentRow = attachmentRowBottom;
        }
        return currentRow;
    }

    private List<String> extractUrls(String input) {
        List<String> result = new ArrayList<String>();
        if (input == null) {
            return result;
        }
        // Collects every Patterns.WEB_URL match in text order; a null input or a body without
        // matches gives an empty list.
        Matcher matcher = Patterns.WEB_URL.matcher(input);
        while (matcher.find()) {
            result.add(matcher.group());
        }
        return result;
    }

    private void addAttachmentView(final Context context,
                                   LinearLayout container,
                                   final String url,
                                   final String urlThumb,
                                   final ArrayList<String> mediaUrls,
                                   final ArrayList<String> mediaThumbs,
                                   int remaining, boolean isLast,
                                   final int position) {
        // Inflated fresh on each bind, so no state carries over from an earlier post. attachToRoot
        // is false because addView attaches the view at the end.
        View view = LayoutInflater.from(context).inflate(R.layout.attachment_item, container, false);

        ImageView thumb = view.findViewById(R.id.thumb);
        ImageView playIcon = view.findViewById(R.id.play_icon);
        TextView addCont = view.findViewById(R.id.remaining);

        boolean isVideo = false;
        playIcon.setVisibility(View.GONE);

        // Substring test on the lowercased URL, so any occurrence counts, not just the file
        // ending: both "clip.MOV" and "/mp4/x.jpg" are treated as video. The loop does not stop at
        // the first match.
        for (VideoExtension videoExtension : VideoExtension.values()) {
            if (url.toLowerCase(Locale.US).contains(videoExtension.name().toLowerCase(Locale.US))) {
                playIcon.setVisibility(View.VISIBLE);
                playIcon.setContentDescription(context.getString(R.string.activity_attachments_view_play));
                thumb.setContentDescription(context.getString(R.string.activity_attachments_view_play));

                isVideo = true;
            }
        }
        String toBind;

        // Videos show their thumbnail, images the image itself
        if (isVideo) {
            toBind = urlThumb;
        } else {
            toBind = url;
        }

        // remaining is nonzero only when there are more than five attachments, so the label
        // appears only on the fifth view. For seven attachments it shows 2.
        if (isLast && remaining != 0)
            addCont.setText(context.getResources().getString(R.string.remaining_attachment_indicator, remaining));

        ImageLoader.createBuilder(context)
                .loadString(toBind)
                .into(thumb);

        if (!isVideo) {
            thumb.setContentDescription(context.getString(R.string.activity_attachments_view_image));
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Detection is repeated with the same substring rule, so the media type sent
                // matches the play icon shown.
                boolean isVideo = false;
                VideoExtension[] values = VideoExtension.values();
                for (VideoExtension videoExtension : values) {
                    if (url.toLowerCase(Locale.US).contains(videoExtension.name().toLowerCase(Locale.US))) {
                        isVideo = true;
                    }
                }

                MediaType mediaType = isVideo ? MediaType.VIDEO : MediaType.IMAGE;
                Intent intent = new Intent();
                intent.putExtra("key_attachment_single_url", url);
                intent.putStringArrayListExtra("key_attachment_all_url", mediaUrls);
                intent.putStringArrayListExtra("key_attachment_all_thumbnail", mediaThumbs);
                // position also indexes the full lists, since the shown items are their first five
                // entries.
                intent.putExtra("key_attachment_position", position);
                intent.putExtra("key_attachment_type", mediaType);
                // The action comes from AppKeys.qualifiedKey for this context, so the receiving
                // activity is found by action rather than by class.
                intent.setAction(AppKeys.qualifiedKey(context, "NEWSFEED_ATTACHMENTS_VIEW_PAGER"));
                context.startActivity(intent);
            }
        });

        container.addView(view);
    }

    // URL fragments that mark an attachment as a video.
    public enum VideoExtension {
        /**
         * URLs are matched against the constant names via name(), so renaming a constant changes
         * which URLs count as video.
         */
        mp4,
        mov,
        m4v
    }
}
