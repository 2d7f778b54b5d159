package app.comments;

import com.solvarix.corekit.models.BaseGenericModel;
import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.data.BaseData;
import com.solvarix.corekit.models.module.Listener;
import com.solvarix.corekit.models.module.ListenerModel;
import com.solvarix.corekit.models.responses.SuccessResponse;
import com.solvarix.newsfeed.core.api.NewsfeedAPI;
import com.solvarix.newsfeed.core.api.NewsfeedFields;
import com.solvarix.newsfeed.core.api.NewsfeedParams;
import com.solvarix.newsfeed.core.model.Comments;
import com.solvarix.newsfeed.core.model.DeletedComment;
import com.solvarix.newsfeed.core.model.Flag;
import com.solvarix.newsfeed.core.model.Post;
import com.solvarix.newsfeed.core.model.SingleComment;
import com.solvarix.uikit.widget.list.EndlessPresenter;

import app.resources.LayoutStyle;

import java.util.List;

/**
 * Presenter that manages all logic associated with showing a post in detail, this includes.
 * Handling and showing comments, flagging and showing flags associated with a post, as well as
 * deleting posts and comments, liking posts and comments and adding comments.
 * <p/>
 * This Class is a {@link EndlessPresenter} which means it can be used to show endless scrolling
 */
public class PostDetailPresenter<T extends PostDetailView> extends EndlessPresenter<T> {

    private final String postId;
    private Post post;
    private Comments comments;
    private List<Flag> flags;
    private NewsfeedAPI api;

    private NewsfeedParams postParams;
    private NewsfeedParams commentParams;
    private NewsfeedParams flagParams;


    public PostDetailPresenter(String postId, NewsfeedParams postParams, NewsfeedParams commentParams, NewsfeedParams flagParams) {
        super();
        this.postId = postId;
        this.postParams = postParams;
        if (this.postParams == null) {
            this.postParams = new NewsfeedParams.Builder().setLayout(LayoutStyle.Detail).build();
        }
        // Overwrites any id already in the supplied params and mutates the caller's object.
        // String.valueOf turns a null postId into the text "null".
        this.postParams.setId(String.valueOf(postId)); // make sure postId is set

        this.commentParams = commentParams;
        if (this.commentParams == null) {
            this.commentParams = new NewsfeedParams.Builder().setLayout(LayoutStyle.List).build();
        }
        // Comments are requested by post id; the page number is set later, in loadData and
        // startLoadingPage.
        this.commentParams.setId(String.valueOf(postId)); // make sure postId is set

        this.flagParams = flagParams;
        if (this.flagParams == null) {
            // No id is set on the flag params; the request uses whatever the caller supplied.
            this.flagParams = new NewsfeedParams.Builder().build();
        }
    }

    //region Private methods
    private void notifyIfLoaded() {
        // Post, comments and flags are requested in parallel, so the detail view is shown only
        // once all three have arrived, whatever order their responses come in.
        if (post != null && comments != null && flags != null) {
            onRefreshSuccess(null);
        }
    }
    //endregion

    //region Protected methods
    protected Listener<SuccessResponse> addCommentListener() {
        return new Listener<SuccessResponse>() {
            @Override
            public void failure(String error) {
                onAddCommentFailed(error);
            }

            @Override
            public void success(SuccessResponse response) {
                onAddCommentSuccess();
            }
        };
    }

    protected ListenerModel<BaseModel<Comments>, Comments> commentsListener() {
        return new ListenerModel<BaseModel<Comments>, Comments>(Comments.class) {
            @Override
            public void failure(String error) {
                // Failures go three ways: a refresh reports a refresh error, a page load reports a
                // page error, and anything else counts as the initial load failing.
                if (isRefreshing()) {
                    onCommentsRefreshFailed(error);
                } else if (isLoading()) {
                    onLoadError(error);
                } else {
                    onLoadFailed(error);
                }
            }

            @Override
            public void success(Comments loadedComments) {
                // A page requested through startLoadingPage is appended through onDataLoaded. Any
                // other response is the first page and joins the combined post, comments and flags
                // display.
                if (isLoading()) {
                    onDataLoaded(loadedComments);
                } else {
                    onCommentsLoaded(loadedComments);
                }
            }
        };
    }

    /**
     * commentId is captured so that both callbacks can tell the view which comment the result
     * belongs to.
     */
    protected ListenerModel<BaseModel<DeletedComment>, DeletedComment> deleteCommentListener(final int commentId) {
        return new ListenerModel<BaseModel<DeletedComment>, DeletedComment>(DeletedComment.class) {
            @Override
            public void failure(String error) {
                onDeleteCommentFailed(error, commentId);
            }

            @Override
            public void success(DeletedComment deleted) {
                onCommentDeleted(commentId, deleted);
            }
        };
    }

    protected ListenerModel<BaseModel<Post>, Post> deletePostListener() {
        return new ListenerModel<BaseModel<Post>, Post>(Post.class) {
            @Override
            public void failure(String error) {
                onDeletePostFailed(error);
            }

            @Override
            public void success(Post post) {
                onPostDeleted(post);
            }
        };
    }

    protected Listener<SuccessResponse> flagCommentListener(final int commentId) {
        return new Listener<SuccessResponse>() {
            @Override
            public void failure(String error) {
                onCommentActionFailed(error, commentId);
            }

            @Override
            public void success(SuccessResponse response) {
                onFlagCommentSuccess(commentId); // we need to refresh this comment
            }
        };
    }

    protected Listener<SuccessResponse> flagPostListener() {
        return new Listener<SuccessResponse>() {
            @Override
            public void failure(String error) {
                onFlagPostFailed(error);
            }

            @Override
            public void success(SuccessResponse response) {
                onFlagPostSuccess(); // we need to refresh the post
            }
        };
    }

    protected Listener<BaseGenericModel<List<Flag>>> flagsListener() {
        return new Listener<BaseGenericModel<List<Flag>>>() {
            @Override
            public void failure(String error) {
                // Flags are loaded only with the first page, never while paging, so there is no
                // page-error branch here.
                if (isRefreshing()) {
                    onFlagsRefreshFailed(error);
                } else {
                    onLoadFailed(error);
                }
            }

            @Override
            public void success(BaseGenericModel<List<Flag>> list) {
                onFlagsLoaded(list.getData());
            }
        };
    }

    protected Listener<SuccessResponse> likeCommentListener(final int commentId) {
        return new Listener<SuccessResponse>() {
            @Override
            public void failure(String error) {
                onLikeCommentFailed(error, commentId);
            }

            @Override
            public void success(SuccessResponse response) {
                onLikeCommentSuccess(commentId);
            }
        };
    }

    protected Listener<SuccessResponse> likePostListener() {
        return new Listener<SuccessResponse>() {
            @Override
            public void failure(String error) {
                onLikePostFailed(error);
            }

            @Override
            public void success(SuccessResponse response) {
                onLikePostSuccess();
            }
        };
    }

    /**
     * Created lazily on first use; subclasses can override this to supply their own API instance.
     */
    protected NewsfeedAPI getApi() {
        if (api == null) {
            api = new NewsfeedAPI();
        }
        return api;
    }

    protected ListenerModel<BaseModel<SingleComment>, SingleComment> singleCommentListener() {
        return new ListenerModel<BaseModel<SingleComment>, SingleComment>(SingleComment.class) {
            @Override
            public void failure(String error) {
                getView().showGenericError(error);
            }

            @Override
            public void success(SingleComment comment) {
                getView().showComment(comment);
            }
        };
    }

    protected ListenerModel<BaseModel<Post>, Post> postListener() {
        return new ListenerModel<BaseModel<Post>, Post>(Post.class) {
            @Override
            public void failure(String error) {
                if (isRefreshing()) {
                    onPostRefreshFailed(error);
                } else {
                    onLoadFailed(error);
                }
            }

            @Override
            public void success(Post post) {
                onPostLoaded(post);
            }
        };
    }

    /**
     * Unlike postListener, this shows the post straight to the view. It never stores it in the
     * post field or joins the combined display, and a null post is ignored.
     */
    protected ListenerModel<BaseModel<Post>, Post> postLoadListener() {
        return new ListenerModel<BaseModel<Post>, Post>(Post.class) {
            @Override
            public void failure(String error) {
                if (isRefreshing()) {
                    onPostRefreshFailed(error);
                } else {
                    onLoadFailed(error);
                }
            }

            @Override
            public void success(Post loadedPost) {
                if (loadedPost != null) {
                    getView().showPost(loadedPost);
                }
            }
        };
    }

    protected Listener<SuccessResponse> unlikeCommentListener(final int commentId) {
        return new Listener<SuccessResponse>() {
            @Override
            public void failure(String error) {
                onUnlikeCommentFailed(error, commentId);
            }

            @Override
            public void success(SuccessResponse response) {
                onUnlikeCommentSuccess(commentId);
            }
        };
    }

    /**
     * Called if deleting a comment fails
     *
     * @param error     the error that occurred
     * @param commentId the ID of the comment that was being deleted
     */
    protected void onDeleteCommentFailed(String error, int commentId) {
        getView().showGenericError(error);
    }

    /**
     * Called when a comment has been deleted
     *
     * @param commentId Comment ID that was deleted
     * @param deleted   Container containing the deleted comments details
     */
    protected void onCommentDeleted(int commentId, DeletedComment deleted) {
        getView().showCommentDeleted(commentId);
    }

    /**
     * Called if deleting the post failed
     *
     * @param error the error that occurred
     */
    protected void onDeletePostFailed(String error) {
        getView().showGenericError(error);
    }

    /**
     * Called when a post has been deleted
     *
     * @param deleted the deleted Post
     */
    protected void onPostDeleted(Post deleted) {
        getView().showPostDeleted();
    }

    /**
     * Called when an action performed on a comment fails
     *
     * @param error     the error that occurred
     * @param commentId the comment ID that was being performed on
     */
    protected void onCommentActionFailed(String error, int commentId) {
        getView().showCommentError(error, commentId);
    }

    /**
     * Called when a comment was successfully flagged by the current user
     *
     * @param commentId Comment ID that has been flagged
     */
    protected void onFlagCommentSuccess(int commentId) {
        // The flagged comment is fetched again, and the view gets its updated state through
        // showComment.
        reloadComment(commentId);
    }

    /**
     * Called if there was an error flagging the post
     *
     * @param error error that occurred
     */
    protected void onFlagPostFailed(String error) {
        getView().showPostError(error);
    }

    /**
     * Called when the post was successfully flagged by the current user
     */
    protected void onFlagPostSuccess() {
        fetchPost();
    }

    /**
     * Called when the flags for a post failed to fetch
     *
     * @param error the error that occurred
     */
    protected void onFlagsRefreshFailed(String error) {
        onRefreshFailed(error);
    }

    /**
     * Called when the flags for a post was fetched successfully
     *
     * @param newFlags the list of flags that were fetched
     */
    protected void onFlagsLoaded(List<Flag> newFlags) {
        if (newFlags != null) {
            flags = newFlags;
            notifyIfLoaded();
        } else {
            // A success response with no data is treated as a load failure, with an empty error
            // message.
            onLoadFailed("");
        }
    }

    /**
     * Called when there was an error liking a comment
     *
     * @param error     error that occurred
     * @param commentId comment ID that was tried to be liked
     */
    protected void onLikeCommentFailed(String error, int commentId) {
        getView().showCommentError(error, commentId);
    }

    /**
     * Called when a comment was liked successfully
     *
     * @param commentId comment ID that was liked
     */
    protected void onLikeCommentSuccess(int commentId) {
        reloadComment(commentId);
    }

    /**
     * Called when there was an error liking the post
     *
     * @param error the error that occurred
     */
    protected void onLikePostFailed(String error) {
        getView().showPostError(error);
    }

    /**
     * Called when the post was liked successfully in the Newsfeed
     */
    protected void onLikePostSuccess() {
        fetchPost();
    }

    /**
     * Called when there was an error adding a comment
     *
     * @param error the error that occurred
     */
    protected void onAddCommentFailed(String error) {
        getView().showGenericError(error);
        // Only the failure path hides loading; on success the view handles it in showCommentAdded.
        getView().hideLoading();
    }

    /**
     * Called when a comment was successfully added to the post
     */
    protected void onAddCommentSuccess() {
        getView().showCommentAdded();
    }

    /**
     * Called if there was an error fetching  post comments
     *
     * @param error the error that occurred
     */
    protected void onCommentsRefreshFailed(String error) {
        onRefreshFailed(error);
    }

    /**
     * Called when the post comments have been successfully fetched
     *
     * @param newComments container with the newly fetched comments and total count
     */
    protected void onCommentsLoaded(Comments newComments) {
        if (newComments != null) {
            comments = newComments;
            notifyIfLoaded();
        } else {
            // A success response with no data is treated as a load failure, with an empty error
            // message.
            onLoadFailed("");
        }
    }

    /**
     * Called if there was an error refreshing the post
     *
     * @param error the error that occurred
     */
    protected void onPostRefreshFailed(String error) {
        onRefreshFailed(error);
    }

    /**
     * Called when a post has been successfully loaded
     *
     * @param newPost the newly loaded post
     */
    protected void onPostLoaded(Post newPost) {
        if (newPost != null) {
            // The previous post's link preview is copied onto the new one, so a refresh keeps a
            // preview that was loaded earlier.
            if (this.post != null) {
                // we re-add the link preview as we may have previously loaded it
                newPost.setLinkPreview(this.post.getLinkPreview());
            }
            this.post = newPost;
            notifyIfLoaded();
        } else {
            // A success response with no data is treated as a load failure, with an empty error
            // message.
            onLoadFailed("");
        }
    }

    /**
     * Called if there was an error unliking a comment
     *
     * @param error     the error that occurred
     * @param commentId the ID of the comment that was tried to be unliked
     */
    protected void onUnlikeCommentFailed(String error, int commentId) {
        getView().showCommentError(error, commentId);
    }

    /**
     * Called when a comment was successfully unliked in the Newsfeed
     *
     * @param commentId comment ID that was unliked
     */
    protected void onUnlikeCommentSuccess(int commentId) {
        reloadComment(commentId);
    }
    //endregion

    //region Public methods
    public void addComment(String message) {
        addComment(message, null, null);
    }

    public void addComment(String message, NewsfeedParams params, NewsfeedFields fields) {
        if (params == null) {
            params = new NewsfeedParams.Builder().build();
        }
        // Always attaches the comment to this post, overwriting any id in a caller-supplied params
        // object.
        params.setId(postId);

        if (fields == null) {
            fields = new NewsfeedFields.Builder().build();
        }
        // Overwrites any message already in a caller-supplied fields object.
        fields.setMessage(message);

        getApi().addComment(params, fields, addCommentListener());
    }

    /**
     * Fetches a comment from the Newsfeed
     *
     * @param commentId the ID comment that should be fetched
     */
    public void fetchComment(int commentId, NewsfeedParams params) {
        if (params == null) {
            params = new NewsfeedParams.Builder().build();
        }
        params.setId(postId);
        // The post id and the comment id are both set, so a comment is always looked up within
        // this post.
        params.setCommentId(String.valueOf(commentId));
        getApi().getComment(params, true, singleCommentListener());
    }

    /**
     * Fetches the post from the Newsfeed.
     */
    public void fetchPost() {
        // The fetched post goes to showPost only; the stored post used by showPostDetails is not
        // updated.
        getApi().getPost(postParams, true, postLoadListener());
    }

    public void flagComment(int commentId, String flag) {
        flagComment(commentId, flag, null, null);
    }

    public void flagComment(int commentId, String flag, NewsfeedParams params, NewsfeedFields fields) {
        if (params == null) {
            params = new NewsfeedParams.Builder().build();
        }
        params.setId(String.valueOf(postId));
        params.setCommentId(String.valueOf(commentId));

        if (fields == null) {
            fields = new NewsfeedFields.Builder().build();
        }
        fields.setFlag(flag);

        getApi().flagComment(params, fields, flagCommentListener(commentId));
    }

    /**
     * Flags the post with the given flag
     *
     * @param flag the flag associated with the post
     */
    public void flagPost(String flag) {
        flagPost(flag, null, null);
    }

    public void flagPost(String flag, NewsfeedParams params, NewsfeedFields fields) {
        if (params == null) {
            params = new NewsfeedParams.Builder().build();
        }
        params.setId(postId);
        if (fields == null) {
            fields = new NewsfeedFields();
        }
        fields.setFlag(flag);

        getApi().flagPost(params, fields, flagPostListener());
    }

    public void deletePost() {
        deletePost(null);
    }

    public void deletePost(NewsfeedParams params) {
        if (params == null) {
            params = new NewsfeedParams.Builder().build();
        }
        params.setId(postId);
        getApi().deletePost(params, deletePostListener());
    }

    public void deleteComment(int commentId) {
        deleteComment(commentId, null);
    }

    public void deleteComment(int commentId, NewsfeedParams params) {
        if (params == null) {
            params = new NewsfeedParams.Builder().build();
        }
        params.setId(postId);
        params.setCommentId(String.valueOf(commentId));
        getApi().deleteComment(params, deleteCommentListener(commentId));
    }

    /**
     * Like the post in the Newsfeed
     */
    public void likePost() {
        likePost(null);
    }

    public void likePost(NewsfeedParams params) {
        if (params == null) {
            params = new NewsfeedParams.Builder().build();
        }
        params.setId(postId);
        getApi().likePost(params, likePostListener());
    }

    /**
     * Like the comment in the Newsfeed
     *
     * @param commentId the commentId to like
     */
    public void likeComment(int commentId) {
        likeComment(commentId, null);
    }

    public void likeComment(int commentId, NewsfeedParams params) {
        if (params == null) {
            params = new NewsfeedParams.Builder().build();
        }
        params.setId(postId);
        params.setCommentId(String.valueOf(commentId));
        getApi().likeComment(params, likeCommentListener(commentId));
    }

    /**
     * Unlikes the post in the Newsfeed
     */
    public void unlikePost() {
        unlikePost(null);
    }

    public void unlikePost(NewsfeedParams params) {
        if (params == null) {
            params = new NewsfeedParams.Builder().build();
        }
        params.setId(postId);
        // Reuses the like listener, so unlike results arrive in onLikePostSuccess and
        // onLikePostFailed.
        getApi().unLikePost(params, likePostListener());
    }

    /**
     * Unlikes the comment in the Newsfeed
     *
     * @param commentId comment ID to unlike
     */
    public void unlikeComment(int commentId) {
        unlikeComment(commentId, null);
    }

    public void unlikeComment(int commentId, NewsfeedParams params) {
        if (params == null) {
            params = new NewsfeedParams.Builder().build();
        }
        params.setId(postId);
        params.setCommentId(String.valueOf(commentId));
        getApi().unlikeComment(params, unlikeCommentListener(commentId));
    }

    public void unflagComment(int commentId) {
        unflagComment(commentId, null);
    }

    public void unflagComment(int commentId, NewsfeedParams params) {
        if (params == null) {
            params = new NewsfeedParams.Builder().build();
        }
        params.setId(postId);
        params.setCommentId(String.valueOf(commentId));
        // Reuses the flag listener, so unflag results go to onFlagCommentSuccess and
        // onCommentActionFailed.
        getApi().unflagComment(params, flagCommentListener(commentId));
    }

    /**
     * Removes any flags from the current post by the current user
     */
    public void unflagPost() {
        unflagPost(null);
    }

    public void unflagPost(NewsfeedParams params) {
        if (params == null) {
            params = new NewsfeedParams.Builder().build();
        }
        params.setId(postId);
        // Reuses the flag listener, so unflag results go to onFlagPostSuccess and
        // onFlagPostFailed.
        getApi().unflagPost(params, flagPostListener());
    }

    /**
     * Refreshes the comment specified
     *
     * @param commentId the ID of the comment that needs refreshing
     */
    public void reloadComment(int commentId) {
        fetchComment(commentId, null);
    }

    @Override
    public void loadData() {
        getApi().getPost(postParams, true, postListener());

        // commentParams is shared with startLoadingPage, which leaves the last page number in it,
        // so the page must go back to 1 before reloading.
        commentParams.setPage(1);
        getApi().getComments(commentParams, true, commentsListener());
        getApi().getFlags(flagParams, true, flagsListener());
    }

    @Override
    public void startLoadingPage(int page) {
        super.startLoadingPage(page);
        // Reuses the shared commentParams, so the page set here stays until loadData or
        // refreshData resets it to 1.
        commentParams.setPage(page);
        getApi().getComments(commentParams, false, commentsListener());
    }
    //endregion

    //region Overridden methods
    @Override
    public void onDataLoaded(BaseData data) {
        super.onDataLoaded(data);

        if (data != null) {
            // Safe as long as this is fed only by commentsListener, whose payload is Comments.
            Comments newComments = (Comments) data;
            getView().showComments(newComments.getComments(), newComments.getTotalEntries());
        }
    }

    @Override
    public void onRefreshSuccess(BaseData data) {
        super.onRefreshSuccess(data);
        // Reads comments without a null check, so this expects to run only through notifyIfLoaded,
        // after all three fields are set.
        getView().showPostDetails(post, comments.getComments(), comments.getTotalEntries(), flags);
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // Only comments and flags are cleared; the old post is kept. If both arrive before the new
        // post, the details are shown with the old post, and shown again when the new post lands.
        comments = null;
        flags = null;
        getApi().getPost(postParams, true, postListener());
        // Same reset as in loadData, or the refresh would fetch the last page that was scrolled
        // to.
        commentParams.setPage(1);
        getApi().getComments(commentParams, true, commentsListener());
        getApi().getFlags(flagParams, true, flagsListener());
    }
    //endregion
}
