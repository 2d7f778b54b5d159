/*
 * Loads the newsfeed and the flag options through the API and turns each response into calls on
 * the view. A full load or refresh fetches page 1 and stores the feed. It then fetches flag
 * options only if the user may post, and only after that calls onRefreshSuccess, which pushes the
 * feed and flags to showNewsfeed. Later pages go straight to appendNewsfeed. Like, unlike and flag
 * requests refetch the affected post on success and ask the view to revert it on failure, while a
 * delete removes the post.
 */
package app.newsfeed.adapter;

import app.resources.LayoutStyle;

import com.solvarix.corekit.models.BaseGenericModel;
import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.data.BaseData;
import com.solvarix.corekit.models.module.Listener;
import com.solvarix.corekit.models.module.ListenerModel;
import com.solvarix.corekit.models.responses.SuccessResponse;
import com.solvarix.newsfeed.core.api.NewsfeedAPI;
import com.solvarix.newsfeed.core.api.NewsfeedFields;
import com.solvarix.newsfeed.core.api.NewsfeedParams;
import com.solvarix.newsfeed.core.model.Flag;
import com.solvarix.newsfeed.core.model.Newsfeed;
import com.solvarix.newsfeed.core.model.Post;
import com.solvarix.uikit.widget.list.EndlessPresenter;

import java.util.ArrayList;
import java.util.List;

public class NewsfeedPresenter<T extends NewsfeedView> extends EndlessPresenter<T> {
    /**
     * The feed request params are shared by every load, and each page load overwrites their page
     * number; the secondary params are used only for the flag options request.
     */
    private NewsfeedParams primaryParams;
    private NewsfeedParams secondaryParams;

    /**
     * Feed and flags from the last full load; refreshData clears both, and onRefreshSuccess reads
     * them, so newsfeed must be set before that runs.
     */
    private Newsfeed newsfeed;
    private List<Flag> flags;

    private NewsfeedAPI api;

    public NewsfeedPresenter() {
        this(null, null);
    }

    /**
     * A null response becomes an empty list before the full feed is shown.
     */
    protected void applyFlags(List<Flag> loaded) {
        if (loaded != null) {
            flags = loaded;
        } else {
            flags = new ArrayList<>();
        }

        onRefreshSuccess(null);
    }

    /**
     * Flags are fetched only when the user may post, and the feed is shown once they arrive.
     * Otherwise the feed is shown at once, with flags keeping whatever value they held, which is
     * null after refreshData. A null response is replaced by an empty Newsfeed so that
     * onRefreshSuccess can still read it.
     */
    protected void applyNewsfeed(Newsfeed loaded) {
        if (loaded != null) {
            newsfeed = loaded;

            if (loaded.isUserAllowedToPost()) {
                getApi().getFlags(secondaryParams, false, flagsListener());
            } else {
                onRefreshSuccess(null);
            }
        } else {
            newsfeed = new Newsfeed();
            onRefreshSuccess(null);
        }
    }

    protected void onPostLoadFailed(String message) {
        getView().showError(message);
    }

    protected void onPostLoaded(Post post) {
        if (post != null) {
            getView().updatePost(post);
        }
    }

    protected void onUnlikeFailed(String message, int postId) {
        // Unlike failures restore the item without showing the message.
        getView().revertItemState(postId);
    }

    protected void onUnlikeSucceeded(int postId) {
        loadPost(postId);
    }

    public void loadPost(int id) {
        // Refetches one post with default params; the post goes to updatePost and a failure goes
        // to showError.
        fetchPost(id, null);
    }

    public void fetchPost(int postId, NewsfeedParams params) {
        // Null params become defaults. Supplied params are changed in place, with their id set to
        // the post id as a string, e.g. 42 becomes "42".
        if (params == null) {
            params = new NewsfeedParams.Builder().build();
        }

        params.setId(String.valueOf(postId));
        getApi().getPost(params, true, postListener());
    }

    public void unlikePost(int postId) {
        unlikePost(postId, null);
    }

    public void unlikePost(int postId, NewsfeedParams params) {
        // Same default and in-place id rule as fetchPost; the listener carries postId so both
        // outcomes know which item to touch.
        if (params == null) {
            params = new NewsfeedParams.Builder().build();
        }

        params.setId(String.valueOf(postId));
        getApi().unLikePost(params, unlikeListener(postId));
    }

    public void unflagPost(int postId) {
        unflagPost(postId, null);
    }

    public void unflagPost(int postId, NewsfeedParams params) {
        if (params == null) {
            params = new NewsfeedParams.Builder().build();
        }

        params.setId(String.valueOf(postId));
        getApi().unflagPost(params, flagListener(postId));
    }

    @Override
    public void startLoadingPage(int page) {
        // The page is stored on the shared primary params; the next loadData or refreshData resets
        // it to 1.
        super.startLoadingPage(page);

        primaryParams.setPage(page);
        getApi().getNewsfeed(primaryParams, false, newsfeedListener());
    }

    @Override
    public void onDataLoaded(BaseData data) {
        super.onDataLoaded(data);

        // newsfeedListener routes a response here only while isLoading is true, and the posts are
        // appended rather than replacing the list.
        if (data != null) {
            Newsfeed feed = (Newsfeed) data;

            getView().appendNewsfeed(feed.getPinned(), feed.getFeed(), feed.getTotalEntries(), feed.isUserAllowedToPost(), feed.isUserAllowedToComment());
        }
    }

    public void deletePost(int postId) {
        deletePost(postId, null);
    }

    public void deletePost(int postId, NewsfeedParams params) {
        if (params == null) {
            params = new NewsfeedParams.Builder().build();
        }

        params.setId(String.valueOf(postId));
        getApi().deletePost(params, deleteListener());
    }

    public void flagPost(int postId, String reason) {
        flagPost(postId, reason, null, null);
    }

    public void flagPost(int postId, String reason, NewsfeedParams params, NewsfeedFields fields) {
        if (params == null) {
            params = new NewsfeedParams.Builder().build();
        }

        params.setId(String.valueOf(postId));

        // A null fields object is replaced by a default one, and either way its flag is set to the
        // reason.
        if (fields == null) {
            fields = new NewsfeedFields.Builder().build();
        }

        fields.setFlag(reason);
        getApi().flagPost(params, fields, flagListener(postId));
    }

    protected ListenerModel<BaseModel<Post>, Post> deleteListener() {
        return new ListenerModel<BaseModel<Post>, Post>(Post.class) {
            @Override
            public void success(Post post) {
                onDeleteSucceeded(post);
            }

            @Override
            public void failure(String message) {
                onDeleteFailed(message);
            }
        };
    }

    protected Listener<SuccessResponse> flagListener(final int postId) {
        return new Listener<SuccessResponse>() {
            @Override
            public void failure(String message) {
                onFlagFailed(message, postId);
            }

            @Override
            public void success(SuccessResponse model) {
                onFlagSucceeded(postId);
            }
        };
    }

    protected Listener<BaseGenericModel<List<Flag>>> flagsListener() {
        return new Listener<BaseGenericModel<List<Flag>>>() {
            @Override
            public void failure(String message) {
                onFlagsFailed(message);
            }

            @Override
            public void success(BaseGenericModel<List<Flag>> body) {
                applyFlags(body.getData());
            }
        };
    }

    @Override
    public void loadData() {
        // Starts a load from page 1; the response is routed by newsfeedListener.
        primaryParams.setPage(1);

        getApi().getNewsfeed(primaryParams, false, newsfeedListener());
    }

    protected Listener<SuccessResponse> likeListener(final int postId) {
        return new Listener<SuccessResponse>() {
            @Override
            public void failure(String message) {
                onLikeFailed(message, postId);
            }

            @Override
            public void success(SuccessResponse model) {
                onLikeSucceeded(postId);
            }
        };
    }

    protected NewsfeedAPI getApi() {
        // Created on first use and reused by all later requests from this presenter.
        if (api == null) {
            api = new NewsfeedAPI();
        }

        return api;
    }

    protected ListenerModel<BaseModel<Newsfeed>, Newsfeed> newsfeedListener() {
        return new ListenerModel<BaseModel<Newsfeed>, Newsfeed>(Newsfeed.class) {
            @Override
            public void success(Newsfeed feed) {
                // When isLoading is true the response is appended through onDataLoaded; otherwise
                // it replaces the feed through applyNewsfeed.
                if (isLoading()) {
                    onDataLoaded(feed);
                } else {
                    applyNewsfeed(feed);
                }
            }

            @Override
            public void failure(String message) {
                // A failure goes to the handler for the request in progress: refresh first, then
                // page load, else the initial load.
                if (isRefreshing()) {
                    onRefreshFailed(message);
                } else if (isLoading()) {
                    onLoadError(message);
                } else {
                    onLoadFailed(message);
                }
            }
        };
    }

    @Override
    public void onRefreshSuccess(BaseData data) {
        super.onRefreshSuccess(data);

        // Needs newsfeed to be non-null, which applyNewsfeed makes sure of before calling this;
        // flags may still be null here.
        getView().showNewsfeed(newsfeed.getPinned(), newsfeed.getFeed(), flags, newsfeed.getTotalEntries(), newsfeed.isUserAllowedToPost(), newsfeed.isUserAllowedToComment());
    }

    protected ListenerModel<BaseModel<Post>, Post> postListener() {
        return new ListenerModel<BaseModel<Post>, Post>(Post.class) {
            @Override
            public void success(Post post) {
                onPostLoaded(post);
            }

            @Override
            public void failure(String message) {
                onPostLoadFailed(message);
            }
        };
    }

    protected Listener<SuccessResponse> unlikeListener(final int postId) {
        return new Listener<SuccessResponse>() {
            @Override
            public void failure(String message) {
                onUnlikeFailed(message, postId);
            }

            @Override
            public void success(SuccessResponse model) {
                onUnlikeSucceeded(postId);
            }
        };
    }

    public void likePost(int postId) {
        likePost(postId, null);
    }

    @Override
    public void refreshData() {
        super.refreshData();

        // Both are cleared so the reload starts from nothing. Unlike loadData, this request passes
        // true as its second argument.
        newsfeed = null;
        flags = null;

        primaryParams.setPage(1);

        getApi().getNewsfeed(primaryParams, true, newsfeedListener());
    }

    public void likePost(int postId, NewsfeedParams params) {
        if (params == null) {
            params = new NewsfeedParams.Builder().build();
        }

        params.setId(String.valueOf(postId));
        getApi().likePost(params, likeListener(postId));
    }

    protected void onDeleteFailed(String message) {
        getView().showError(message);
    }

    protected void onDeleteSucceeded(Post post) {
        if (post != null) {
            getView().removePost(post);
        }
    }

    protected void onFlagFailed(String message, int postId) {
        // Flag failures also show the message, unlike the like and unlike failures.
        getView().showError(message);
        getView().revertItemState(postId);
    }

    protected void onFlagSucceeded(int postId) {
        loadPost(postId);
    }

    protected void onLikeFailed(String message, int postId) {
        getView().revertItemState(postId);
    }

    protected void onLikeSucceeded(int postId) {
        loadPost(postId);
    }

    protected void onFlagsFailed(String message) {
        // A failed flag options request fails the whole load, so showNewsfeed is not called for
        // it.
        onLoadFailed(message);
    }

    public NewsfeedPresenter(NewsfeedParams primary, NewsfeedParams secondary) {
        // Missing params get defaults: list layout for the feed params, a plain built object for
        // the flag params.
        this.primaryParams = primary;

        if (primary == null) {
            this.primaryParams = new NewsfeedParams.Builder().setLayout(LayoutStyle.List).build();
        }

        this.secondaryParams = secondary;

        if (secondary == null) {
            this.secondaryParams = new NewsfeedParams.Builder().build();
        }
    }
}
