/*
 * Actions a post item can trigger, handled by the newsfeed fragment.
 */
package app.newsfeed.adapter;

import android.net.Uri;

import com.solvarix.newsfeed.core.model.Owner;
import com.solvarix.newsfeed.core.model.Post;

public interface PostActionListener {
    void onLikeChanged(boolean like, int postId);

    void openComments(Post post);

    void openUri(Uri uri);

    void handleLinkOpen(Uri uri);

    void openOwnerProfile(Owner owner);

    /**
     * The reason is the chosen option's text, which may be the unflag option.
     */
    void onFlagSelected(int postId, String reason);

    void openLinkPreview(Post post);

    void openPost(Post post);

    void confirmDeletePost(int postId);
}
