/*
 * Receives comment-row events from CommentAdapter; like and flag events also carry the parent
 * post's id.
 */
package app.comments;

import com.solvarix.newsfeed.core.model.Commenter;

public interface CommentListener
{
    void onCommentClicked(int commentId);

    void onAvatarClicked(Commenter commenter);

    void onLikeClicked(int postId, boolean liked, int commentId);

    void onFlagClicked(int postId, int commentId, String flagName);
}
