package app.comments;

import android.net.Uri;

import com.solvarix.newsfeed.core.model.Owner;
import com.solvarix.newsfeed.core.model.Post;

/**
 * The callback used to get callbacks when a post is liked, flagged etc.
 */
public interface PostActionListener {

    /**
     * Implementer should open up the link with preferred Handler (activity, webView etc)
     *
     * @param url url that should be opened
     */
    void openLink(Uri url);

    /**
     * Implementers should open up the image in another window/activity
     *
     * @param imageUrl the url of the image to be opened
     */
    void openImage(Uri imageUrl);

    /**
     * Implementer should open up the owner's profile, if implemented it should open the
     * profile that created the post
     *
     * @param owner the owner data of the post
     */
    void openOwnerProfile(Owner owner);

    /**
     * Called when the user asks for the actions available on a post.
     * Implementers can use this to perform actions on the Post, e.g. show a popup over the post
     * which has the option to delete, flag.
     *
     * @param post the post the actions apply to
     */
    void showPostActions(Post post);

    /**
     * Called when an action has been performed on the post and the post should be replaced in
     * the list that is displaying it.
     *
     * @param updated the updated post data
     */
    void showPostUpdate(Post updated);

    /**
     * Called if an action related to a post e.g. liking, fails.
     * Implement this so in order to display error messages based on user action
     *
     * @param responseCode the response code associated with the action
     * @param error        the error that occurred
     */
    void showActionError(int responseCode, String error);

    /**
     * This will be called when the post this listener was assigned to has been deleted with the Newsfeed.
     * Using this callback is up to you and you should delete the post related to this listener
     * from our list.
     */
    void onPostRemoved();

    /**
     * Called when the like state of the associated post changes
     *
     * @param liked whether the post is liked
     */
    void setLiked(boolean liked);
}
