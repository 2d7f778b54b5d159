/*
 * Callback receiving a post after its link preview is set.
 */
package app.newsfeed.adapter;

import com.solvarix.newsfeed.core.model.Post;

public interface LinkPreviewListener {
    void onLinkPreviewLoaded(Post post);
}
