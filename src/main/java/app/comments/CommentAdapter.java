/*
 * Shows one post followed by its comments in a RecyclerView. The code treats position 0 as the
 * Post and casts every later position to Comment. getItemViewType gives position 0 type 1, so
 * createNormalViewHolder builds a PostViewHolder there and a CommentViewHolder elsewhere, and
 * bindNormalViewHolder uses the same split. Click handlers are attached once, when a holder is
 * created. Each handler looks up its current item from the holder's adapter position at click time
 * and forwards to PostActionListener or CommentListener. Flags, canLike and canReport are read at
 * bind time, while clickable is read only at holder creation.
 */
package app.comments;

import com.olo.pritavel.R;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solvarix.corekit.models.data.BaseData;
import com.solvarix.newsfeed.core.model.Comment;
import com.solvarix.newsfeed.core.model.Flag;
import com.solvarix.newsfeed.core.model.Post;
import com.solvarix.newsfeed.ui.widgets.SocialWidget;
import com.solvarix.uikit.widget.list.EndlessAdapter;

import java.util.List;

import app.newsfeed.adapter.PostViewHolder;

public class CommentAdapter extends EndlessAdapter<BaseData, RecyclerView.ViewHolder>
{
    /**
     * May be null, and when it is, post rows get no click handlers at all.
     */
    private PostActionListener postListener;

    /**
     * May be null, and when it is, comment rows get no click handlers at all.
     */
    private CommentListener commentListener;

    /**
     * Passed to every holder on bind. Changing it only affects rows bound afterwards, since the
     * setter does not notify.
     */
    private List<Flag> flags;

    private boolean canReport;

    /**
     * Read only while creating holders, so holders that already exist keep the avatar and name
     * wiring they were built with.
     */
    private boolean clickable;

    /**
     * Used only for the post row; comment rows are bound without it.
     */
    private boolean canLike;

    public CommentAdapter(List<BaseData> list, PostActionListener postListener, CommentListener commentListener)
    {
        super(list);

        this.postListener = postListener;
        this.commentListener = commentListener;
    }

    private RecyclerView.ViewHolder createCommentViewHolder(ViewGroup parent)
    {
        Context context = parent.getContext();
        View commentView = LayoutInflater.from(context).inflate(R.layout.comment_item, parent, false);
        final CommentViewHolder holder = new CommentViewHolder(commentView);
        holder.setPlaceholderResource(getPlaceHolderResource());

        // Captured once when the holder is created. The like and flag handlers below use this
        // Post's id as the parent id of the clicked comment.
        final Post post = (Post) getItemAt(0);

        if(commentListener != null)
        {
            holder.commenterBadge.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // getAdapterPosition returns NO_POSITION while the row is being removed or is
                    // detached, and a lookup with it would read the wrong item.
                    if(holder.getAdapterPosition() != RecyclerView.NO_POSITION)
                    {
                        Comment comment = (Comment) getItemAt(holder.getAdapterPosition());
                        commentListener.onCommentClicked(comment.getId());
                    }
                }
            });

            holder.socialWidget.setOnLikeClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if(holder.getAdapterPosition() != RecyclerView.NO_POSITION)
                    {
                        Comment comment = (Comment) getItemAt(holder.getAdapterPosition());
                        // toggleLike flips the widget's like state, and its return value is passed
                        // as the new liked value.
                        commentListener.onLikeClicked(post.getId(), holder.socialWidget.toggleLike(), comment.getId());
                    }
                }
            });

            holder.socialWidget.setOnFlagClickListener(new SocialWidget.FlagSelectListener()
            {
                @Override
                public void onFlagSelected(String flag)
                {
                    if(holder.getAdapterPosition() != RecyclerView.NO_POSITION)
                    {
                        Comment comment = (Comment) getItemAt(holder.getAdapterPosition());
                        commentListener.onFlagClicked(post.getId(), comment.getId(), flag);
                    }
                }
            });

            View.OnClickListener commenterClickListener = new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if(holder.getAdapterPosition() != RecyclerView.NO_POSITION)
                    {
                        Comment comment = (Comment) getItemAt(holder.getAdapterPosition());
                        commentListener.onAvatarClicked(comment.getCommenter());
                    }
                }
            };

            // The avatar and name open the commenter only when clickable was true at the moment
            // this holder was created.
            if(clickable)
            {
                holder.avatarView.setOnClickListener(commenterClickListener);
                holder.nameView.setOnClickListener(commenterClickListener);
            }
        }

        return holder;
    }

    private RecyclerView.ViewHolder createPostViewHolder(ViewGroup parent)
    {
        Context context = parent.getContext();
        View postView = LayoutInflater.from(context).inflate(R.layout.post_item, parent, false);
        final PostViewHolder holder = new PostViewHolder(postView);
        holder.setPlaceholderResource(getPlaceHolderResource());
        // Clears the holder's own listener, because all post clicks are wired below through
        // postListener instead.
        holder.setListener(null);

        if(postListener != null)
        {
            if(clickable)
            {
                View.OnClickListener ownerClickListener = new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if(holder.getAdapterPosition() != RecyclerView.NO_POSITION)
                        {
                            Post item = (Post) getItemAt(holder.getAdapterPosition());

                            // TextUtils.isEmpty is true for both null and "", so the profile opens
                            // only for an owner with a real id.
                            if(!TextUtils.isEmpty(item.getOwner().getOwnerId()))
                            {
                                postListener.openOwnerProfile(item.getOwner());
                            }
                        }
                    }
                };

                holder.avatar.setOnClickListener(ownerClickListener);
                holder.ownerName.setOnClickListener(ownerClickListener);
            }

            holder.ownerMenu.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Needs no item lookup, so it fires even without a valid adapter position.
                    postListener.onPostRemoved();
                }
            });

            holder.socialWidget.setOnCommentClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if(holder.getAdapterPosition() != RecyclerView.NO_POSITION)
                    {
                        Post item = (Post) getItemAt(holder.getAdapterPosition());
                        postListener.showPostUpdate(item);
                    }
                }
            });

            holder.socialWidget.setOnLikeClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The new like state from toggleLike is reported without a position check or a
                    // post id.
                    postListener.setLiked(holder.socialWidget.toggleLike());
                }
            });

            holder.socialWidget.setOnFlagClickListener(new SocialWidget.FlagSelectListener()
            {
                @Override
                public void onFlagSelected(String flagName)
                {
                    if(holder.getAdapterPosition() != RecyclerView.NO_POSITION)
                    {
                        Post item = (Post) getItemAt(holder.getAdapterPosition());
                        postListener.showActionError(item.getId(), flagName);
                    }
                }
            });

            holder.shareUrlWidget.setOnViewClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if(holder.getAdapterPosition() != RecyclerView.NO_POSITION)
                    {
                        Post item = (Post) getItemAt(holder.getAdapterPosition());
                        // Passes the post's target URL through toUri so that a URL with no scheme
                        // still parses as a web link.
                        postListener.openLink(toUri(item.getTargetUrl()));
                    }
                }
            });

            holder.shareUrlWidget.setOnShareClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if(holder.getAdapterPosition() != RecyclerView.NO_POSITION)
                    {
                        Post item = (Post) getItemAt(holder.getAdapterPosition());
                        postListener.openImage(toUri(item.getTargetUrl()));
                    }
                }
            });

            holder.linkPreview.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if(holder.getAdapterPosition() != RecyclerView.NO_POSITION)
                    {
                        Post item = (Post) getItemAt(holder.getAdapterPosition());
                        postListener.showPostActions(item);
                    }
                }
            });
        }

        return holder;
    }

    private Uri toUri(String url)
    {
        if(!url.startsWith("https://") && !url.startsWith("http://"))
        {
            url = "http://" + url;
        }

        return Uri.parse(url);
    }

    public void setCanLike(boolean canLike)
    {
        this.canLike = canLike;
    }

    public void setCanReport(boolean enabled)
    {
        canReport = enabled;
    }

    /**
     * Searches linearly from index 1 to skip the post, replaces the first comment with a matching
     * id, and stops. If no comment has that id, nothing changes. For example, with a post and
     * comments whose ids are 7 and 9, updating id 9 replaces index 2.
     */
    public void updateComment(Comment comment)
    {
        int commentId = comment.getId();

        for(int i = 1; i < getItemCount(); i++)
        {
            Comment c = (Comment) getItemAt(i);

            if(c.getId() == commentId)
            {
                replaceItemAt(i, comment);
                break;
            }
        }
    }

    /**
     * The post always occupies index 0, so it is replaced there directly.
     */
    public void updatePost(Post post)
    {
        replaceItemAt(0, post);
    }


    @Override
    protected void bindNormalViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // Position 0 always received a PostViewHolder, because getItemViewType returns type 1
        // there, so this cast matches the holder.
        if(position == 0)
        {
            Post post = (Post) getItemAt(position);
            PostViewHolder pHolder = (PostViewHolder) holder;
            pHolder.bind(post, flags, canLike, canReport);
        }
        else
        {
            Comment comment =  (Comment) getItemAt(position);
            CommentViewHolder commentHolder = (CommentViewHolder) holder;
            commentHolder.bind(comment, flags, canReport);
        }
    }

    @Override
    protected RecyclerView.ViewHolder createNormalViewHolder(ViewGroup parent, int viewType)
    {
        // Type 1 is produced only for position 0 by getItemViewType.
        if(viewType == 1)
        {
            return createPostViewHolder(parent);
        }
        else
        {
            return createCommentViewHolder(parent);
        }
    }

    @Override
    public int getItemViewType(int position)
    {
        // Positions other than 0 take their view type from EndlessAdapter.
        return position == 0 ? 1 : super.getItemViewType(position);
    }

    /**
     * getId is read through BaseData, so no cast to Comment is needed. Only the first match is
     * removed, and an unknown id leaves the list unchanged.
     */
    public void removeComment(int commentId)
    {
        for(int i = 1; i < getItemCount(); i++)
        {
            BaseData c = getItemAt(i);
            if(c.getId() == commentId)
            {
                removeItem(i);
                break;
            }
        }
    }

    /**
     * Rebinds the matching row without replacing its data, which is useful after the same Comment
     * object has been changed in place.
     */
    public void notifyCommentChanged(int commentId)
    {
        for(int i = 1; i < getItemCount(); i++)
        {
            Comment c = (Comment) getItemAt(i);
            if(c.getId() == commentId)
            {
                notifyItemChanged(i);
                break;
            }
        }
    }

    public void notifyPostChanged()
    {
        notifyItemChanged(0);
    }

    /**
     * Takes effect on the next bind; call notifyPostChanged or notifyCommentChanged to refresh
     * rows already on screen.
     */
    public void setFlags(List<Flag> flags)
    {
        this.flags = flags;
    }

    public void setClickable(boolean clickable)
    {
        this.clickable = clickable;
    }
}
