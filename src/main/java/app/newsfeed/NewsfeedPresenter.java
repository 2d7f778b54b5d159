/*
 * Drives a newsfeed screen with two independent requests. loadData fetches a profile and shows it
 * or an error, while addPost and addPostWithParams upload a post with its attachments and report
 * the outcome to the view. Both APIs are created lazily on first use and reused afterwards.
 * Profile params are fixed at construction, whereas post params and fields are built for each
 * call, with defaults when none are passed.
 */
package app.newsfeed;

import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.module.Listener;
import com.solvarix.corekit.models.module.ListenerModel;
import com.solvarix.newsfeed.core.api.NewsfeedAPI;
import com.solvarix.newsfeed.core.api.NewsfeedFields;
import com.solvarix.newsfeed.core.api.NewsfeedParams;
import com.solvarix.newsfeed.core.model.NewPost;
import com.solvarix.profile.core.api.ProfileAPI;
import com.solvarix.profile.core.api.ProfileParams;
import com.solvarix.profile.core.model.Profile;
import com.solvarix.uikit.architecture.lce.LcePresenter;

import okhttp3.MultipartBody;

import java.util.List;

public class NewsfeedPresenter<T extends NewsfeedView>
    extends LcePresenter<T> {
    private NewsfeedAPI newsfeedAPI;
    private ProfileAPI profileAPI;
    private ProfileParams profileParams;

    public NewsfeedPresenter () {
        // A null params value makes the other constructor build default profile params.
        this (null);
    }

    public NewsfeedPresenter (ProfileParams params) {
        // Set-up attributes
        profileParams = params;
        if (params == null) {
            profileParams = new ProfileParams.Builder ()
                            .build ();
        }
    }

    /**
     * Shorthand that posts with default params and fields.
     */
    public void addPost (
            String feedName,
            String postBody,
            List<MultipartBody.Part> attachments) {
        addPostWithParams (
                feedName, // feedName
                postBody, // postBody
                attachments, // attachments
                null, // newsfeedParams
                null); // newsfeedFields
    }

    public void addPostWithParams (
            String feedName,
            String postBody,
            List<MultipartBody.Part> attachments,
            NewsfeedParams newsfeedParams,
            NewsfeedFields newsfeedFields) {
        if (newsfeedParams == null) {
            newsfeedParams = new NewsfeedParams.Builder ().build ();
        }
        // The feed name and body always overwrite whatever the passed params and fields held, so
        // objects supplied by the caller are modified.
        newsfeedParams.setFeedName (feedName);

        if (newsfeedFields == null) {
            newsfeedFields = new NewsfeedFields.Builder ().build ();
        }
        newsfeedFields.setBody (postBody);

        getNewsfeedAPI ().addPost (
                newsfeedParams, // newsfeedParams
                newsfeedFields, // newsfeedFields,
                attachments, // attachments,
                createPostListener ()); // listener
    }

    /**
     * A new listener is made for each post; by default the returned NewPost is not passed on to
     * the view.
     */
    protected ListenerModel<BaseModel<NewPost>, NewPost> createPostListener () {
        return new ListenerModel<BaseModel<NewPost>, NewPost> (
                NewPost.class) {
            @Override
            public void success (NewPost object) {
                NewsfeedPresenter.this.onPostSuccess (object);
            }

            @Override
            public void failure (String errorMessage) {
                NewsfeedPresenter.this.onPostFailure (errorMessage);
            }
        };
    }

    protected NewsfeedAPI getNewsfeedAPI () {
        if (newsfeedAPI == null) {
            newsfeedAPI = new NewsfeedAPI ();
        }
        return newsfeedAPI;
    }

    protected void onPostFailure (String errorMessage) {
        // Post failures show the server message, while profile failures use the no-message
        // showError.
        getView ().showError (errorMessage);
    }

    protected void onPostSuccess (NewPost newPost) {
        getView ().showPostAdded ();
    }

    protected ProfileAPI getProfileAPI () {
        if (profileAPI == null) {
            profileAPI = new ProfileAPI ();
        }
        return profileAPI;
    }

    protected Listener<Profile> getProfileReceivedListener () {
        return new Listener<Profile> () {

            @Override
            public void success (Profile profile) {
                NewsfeedPresenter.this.onProfileDownloadSuccess (profile);
            }

            @Override
            public void failure (String errorMessage) {
                NewsfeedPresenter.this.onProfileDownloadFailure (errorMessage);
            }

        };
    }

    @Override
    public void loadData () {
        // Each call sends a new request with the params fixed at construction and a new listener.
        getProfileAPI ().getProfile (
                profileParams, false, this.getProfileReceivedListener ());
    }

    protected void onProfileDownloadFailure (String errorMessage) {
        // The error message is discarded and a generic error state is shown.
        getView ().showError ();
    }

    protected void onProfileDownloadSuccess (Profile profile) {
        // A success that carries a null profile is treated as an error; otherwise the content
        // state is shown before the profile is bound.
        if (profile != null) {
            getView ().showContent ();
            getView ().showProfile (profile);
        } else {
            getView ().showError ();
        }
    }
}
