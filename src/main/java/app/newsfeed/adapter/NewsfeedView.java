/*
 * Callbacks the presenter uses to fill and change the newsfeed list and to report errors.
 */
package app.newsfeed.adapter;

import com.solvarix.newsfeed.core.model.Flag;
import com.solvarix.newsfeed.core.model.Post;
import com.solvarix.uikit.widget.list.EndlessView;

import java.util.List;

public interface NewsfeedView extends EndlessView {
    void showNewsfeed(Post pinned, List<Post> posts, List<Flag> flags, int total, boolean allowPost, boolean allowComment);

    void appendNewsfeed(Post pinned, List<Post> posts, int total, boolean allowPost, boolean allowComment);

    void showError(String message);

    void updatePost(Post post);

    void removePost(Post post);

    /**
     * Restores the post with this id after a failed like, unlike or flag request.
     */
    void revertItemState(int postId);
}
