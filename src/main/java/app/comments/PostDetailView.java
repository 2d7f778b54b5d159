package app.comments;

import com.solvarix.newsfeed.core.model.Comment;
import com.solvarix.newsfeed.core.model.Flag;
import com.solvarix.newsfeed.core.model.Post;
import com.solvarix.newsfeed.core.model.SingleComment;
import com.solvarix.uikit.widget.list.EndlessView;

import java.util.List;

public interface PostDetailView extends EndlessView {

    /**
     * Called once post, comments and flags have all loaded, on the initial load and on each
     * refresh; total is the total comment count.
     */
    void showPostDetails(Post post, List<Comment> comments, int total, List<Flag> flags);

    /**
     * Called for each page after the first, as it loads during endless scrolling.
     */
    void showComments(List<Comment> comments, int total);

    void showCommentAdded();

    /**
     * Called only when adding a comment fails.
     */
    void hideLoading();

    /**
     * Called after a successful delete, with the same id that was passed to deleteComment.
     */
    void showCommentDeleted(int commentId);

    /**
     * Shows an the fetched SingleComment, this will be supplied to the view if
     * {@link PostDetailPresenter#fetchComment(int, com.solvarix.newsfeed.core.api.NewsfeedParams)} was called
     *
     * @param comment the comment that was fetched
     */
    void showComment(SingleComment comment);

    /**
     * Shows the fetched post, this will be supplied to the view if
     * {@link PostDetailPresenter#fetchPost()} was called
     *
     * @param post the post that was fetched
     */
    void showPost(Post post);

    /**
     * Shows an error if there was one related to performing an action on a comment
     *
     * @param error     the error that occurred
     * @param commentId the comment ID that was being acted on
     */
    void showCommentError(String error, int commentId);

    /**
     * Shows an error if there was one related to performing an action on the post
     *
     * @param error the error that occurred
     */
    void showPostError(String error);

    /**
     * Shows an error, this is only called for errors that don't contain a specific error message
     *
     * @param error the error to show to the user
     */
    void showGenericError(String error);

    /**
     * Shows the fact that the post has been deleted
     */
    void showPostDeleted();
}
