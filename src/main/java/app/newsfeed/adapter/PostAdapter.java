/*
 * Feeds a list of posts into a scrolling list. It builds one row holder per visible item and fills
 * it from the post at that position. Click handlers are attached once per holder when it is
 * created; at click time they look up the post and forward the action to the listener given to the
 * constructor. Display options (flags, likes, comments) are stored and handed to each bind, and a
 * pinned post is kept at index 0. Lookups by id scan from the start and act on the first match
 * only.
 */
package app.newsfeed.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solvarix.newsfeed.core.model.Flag;
import com.solvarix.newsfeed.core.model.Post;
import com.solvarix.newsfeed.ui.widgets.SocialWidget;
import com.solvarix.uikit.widget.list.EndlessAdapter;

import java.util.List;

import com.olo.pritavel.R;

public class PostAdapter extends EndlessAdapter<Post, PostViewHolder> {

    /**
     * Read only in bindNormalViewHolder, as are showLikes and showComments. Their setters call no
     * notify method, so a change reaches only rows bound after it.
     */
    private List<Flag> flags;
    private boolean showLikes;
    private boolean showComments;
    /**
     * When null, createNormalViewHolder attaches no click handlers at all, so rows only display.
     */
    private PostActionListener listener;
    /**
     * Read only when a holder is created, so it must be set before the first rows are built.
     * Holders that already exist keep the handlers they got.
     */
    private boolean ownerClickable;

    public PostAdapter(List<Post> dataList, PostActionListener listener) {
        super(dataList);
        this.listener = listener;
    }

    public void setShowComments(boolean showComments) {
        this.showComments = showComments;
    }

    // Replaces the post with the same id, keeping the link preview already loaded for it.
    public void updatePost(Post upstreamModel) {
        // Linear scan: only the first post with this id is replaced, and an id with no match
        // leaves the list unchanged.
        int id = upstreamModel.getId();
        for (int i = 0; i < getItemCount(); i++) {
            Post model = getItemAt(i);
            if (model.getId() == id) {
                // Overwrites the incoming model's own preview. A preview fetched earlier for this
                // row is therefore kept, and the holder does not request it again, since it loads
                // one only when the preview is null.
                upstreamModel.setLinkPreview(model.getLinkPreview());
                replaceItemAt(i, upstreamModel);
                break;
            }
        }
    }

    @Override
    protected PostViewHolder createNormalViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.post_item, parent, false);
        final PostViewHolder holder = new PostViewHolder(view);
        // Set before any bind, because bind passes it to the avatar loader.
        holder.setPlaceholderResource(getPlaceHolderResource());
        holder.setListener(null);
        if (listener != null) {
            if (ownerClickable) {
                // Shared by avatar and name. Clicks are ignored when the owner id is null or "",
                // as judged by TextUtils.isEmpty.
                View.OnClickListener ownerClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position is read at click time rather than captured here, because
                        // one holder is reused for different posts. NO_POSITION means the holder
                        // is not tied to an item at the moment, so the click is dropped; every
                        // handler below follows the same rule.
                        if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                            Post post = getItemAt(holder.getAdapterPosition());
                            String ownerId = post.getOwner().getOwnerId();
                            if (!TextUtils.isEmpty(ownerId)) {
                                listener.openOwnerProfile(post.getOwner());
                            }
                        }}
                };
                holder.avatar.setOnClickListener(ownerClickListener);
                holder.ownerName.setOnClickListener(ownerClickListener);
            }

            holder.ownerMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                        Post post = getItemAt(holder.getAdapterPosition());
                        listener.confirmDeletePost(post.getId());
                    }
                }
            });

            holder.contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                        Post post = getItemAt(holder.getAdapterPosition());
                        listener.openPost(post);
                    }
                }
            });

            holder.socialWidget.setOnCommentClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                        Post post = getItemAt(holder.getAdapterPosition());
                        listener.openComments(post);
                    }
                }
            });

            holder.socialWidget.setOnLikeClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                        Post post = getItemAt(holder.getAdapterPosition());
                        // toggleLike flips the widget's state at once and returns the new state,
                        // which is what the listener receives; the Post itself is not changed
                        // here.
                        boolean liked = holder.socialWidget.toggleLike();
                        listener.onLikeChanged(liked, post.getId());
                    }
                }
            });

            holder.socialWidget.setOnFlagClickListener(new SocialWidget.FlagSelectListener() {
                @Override
                public void onFlagSelected(String flagName) {
                    if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                        Post post = getItemAt(holder.getAdapterPosition());
                        listener.onFlagSelected(post.getId(), flagName);
                    }
                }
            });

            holder.shareUrlWidget.setOnViewClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                        Post post = getItemAt(holder.getAdapterPosition());
                        // Both link actions pass the target URL through toUri, so a bare host gets
                        // an http scheme first.
                        listener.openUri(toUri(post.getTargetUrl()));
                    }
                }
            });

            holder.shareUrlWidget.setOnShareClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                        Post post = getItemAt(holder.getAdapterPosition());
                        listener.handleLinkOpen(toUri(post.getTargetUrl()));
                    }
                }
            });

            holder.linkPreview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                        Post post = getItemAt(holder.getAdapterPosition());
                        listener.openLinkPreview(post);
                    }
                }
            });
        }
        return holder;
    }

    // Prefixes "http://" when the URL has no http or https scheme.
    private Uri toUri(String url) {
        if (!url.startsWith("https://") && !url.startsWith("http://")) {
            url = "http://" + url;
        }
        return Uri.parse(url);
    }

    @Override
    protected void bindNormalViewHolder(PostViewHolder holder, int position) {
        // Flags and display switches come from the adapter's fields as they are at bind time.
        Post post = getItemAt(position);
        holder.bind(post, flags, showLikes, showComments);
    }

    /**
     * Removes only the first post with the id; no match leaves the list untouched.
     */
    public void removePostById(int postId) {
        for (int i = 0; i < getItemCount(); i++) {
            Post post = getItemAt(i);
            if(post.getId() == postId) {
                removeItem(i);
                break;
            }
        }
    }

    public void refreshPostById(int postId) {
        for (int i = 0; i < getItemCount(); i++) {
            Post post = getItemAt(i);
            if(post.getId() == postId) {
                // Asks for that row to be rebound with the item already stored, without replacing
                // it.
                notifyItemChanged(i);
                break;
            }
        }
    }

    public void setFlags(List<Flag> flags) {
        this.flags = flags;
    }

    public void setOwnerClickable(boolean enabled) {
        this.ownerClickable = enabled;
    }

    // Puts the pinned post at the top; null removes the current pinned post.
    public void setPinnedPost(Post post) {
        // Null only drops an existing pinned post at index 0 (see removePinnedHeader).
        if (post == null) {
            removePinnedHeader();
            return;
        }

        // When the data list has no posts but the adapter still counts items, the post is inserted
        // at 0 without inspecting the item there.
        if (getDataList().isEmpty() && getItemCount() > 0) {
            addItem(0, post);
            return;
        }

        // An existing pinned post at index 0 is replaced, so repeated calls keep a single pinned
        // post. Otherwise the new post is inserted above the current first item.
        if (getItemCount() > 0 && getItemAt(0).isPinned()) {
            replaceItemAt(0, post);
        } else {
            addItem(0, post);
        }
    }

    private void removePinnedHeader() {
        // Requires more than one item, so a pinned post that is the only item counted stays in
        // place.
        if (getItemCount() > 1 && getItemAt(0).isPinned()) {
            removeItem(0);
        }
    }

    public void setShowLikes(boolean showLikes) {
        this.showLikes = showLikes;
    }
}
