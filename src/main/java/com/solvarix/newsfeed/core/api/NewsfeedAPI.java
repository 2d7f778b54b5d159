package com.solvarix.newsfeed.core.api;

import com.solvarix.corekit.models.BaseGenericModel;
import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.module.Controller;
import com.solvarix.corekit.models.module.Listener;
import com.solvarix.corekit.models.module.ListenerModel;
import com.solvarix.corekit.models.responses.SuccessResponse;
import com.solvarix.newsfeed.core.model.Comments;
import com.solvarix.newsfeed.core.model.DeletedComment;
import com.solvarix.newsfeed.core.model.Feeds;
import com.solvarix.newsfeed.core.model.Flag;
import com.solvarix.newsfeed.core.model.NewPost;
import com.solvarix.newsfeed.core.model.Newsfeed;
import com.solvarix.newsfeed.core.model.Post;
import com.solvarix.newsfeed.core.model.SingleComment;

import okhttp3.MultipartBody;

import java.util.List;

/**
 * Newsfeed requests. Each call is enqueued and its result goes to the listener passed in.
 */
public class NewsfeedAPI extends Controller {

    private final NewsfeedInterface mNewsfeedInterface = createRetrofitInterface(NewsfeedInterface.class);

    /**
     * Get a list of the newsfeed's available feeds.
     *
     * @param params   Query params, see {@link NewsfeedParams} for the specific options.
     * @param listener Listener that will receive the {@link Feeds} model.
     */
    public void getFeeds(NewsfeedParams params, boolean isFullRefresh, ListenerModel<BaseModel<Feeds>, Feeds> listener) {
        // Cache keys mirror the matching GET paths in NewsfeedInterface; keep the two in step if a
        // path changes.
        if (isFullRefresh) {
            removeResponsesFromCache(NewsfeedInterface.FEEDS_ENDPOINT);
        }
        mNewsfeedInterface.getFeeds(params.getQueryMap()).enqueue(listener);
    }

    /**
     * Get a list of the newsfeed's available flags.
     *
     * @param params   Query params, see {@link NewsfeedParams} for the specific options.
     * @param listener Listener that will receive the list of {@link Flag}s.
     */
    public void getFlags(NewsfeedParams params, boolean isFullRefresh, Listener<BaseGenericModel<List<Flag>>> listener) {
        if (isFullRefresh) {
            // Must match the flags GET path, ENDPOINT + "/flags".
            removeResponsesFromCache(NewsfeedInterface.ENDPOINT + "/flags");
        }
        mNewsfeedInterface.getFlags(params.getQueryMap()).enqueue(listener);
    }

    // Newsfeed: /api/news_feed2

    /**
     * Get the newsfeed
     *
     * @param params   Query params, see {@link NewsfeedParams} for the specific options.
     * @param listener Listener that will receive the {@link Newsfeed} model.
     */
    public void getNewsfeed(NewsfeedParams params, boolean isFullRefresh, ListenerModel<BaseModel<Newsfeed>, Newsfeed> listener) {
        // Clears by the base path ENDPOINT, which the single-post and comment responses also share
        // as a prefix.
        if (isFullRefresh) {
            removeResponsesFromCache(NewsfeedInterface.ENDPOINT);
        }
        mNewsfeedInterface.getNewsfeed(params.getQueryMap()).enqueue(listener);
    }

    /**
     * Create a new post and publish it to the newsfeed.
     *
     * @param params   Query params, see {@link NewsfeedParams} for the specific options.
     * @param listener Listener that will receive the new {@link NewPost} model.
     */
    public void addPost(NewsfeedParams params, NewsfeedFields fields, List<MultipartBody.Part> files, ListenerModel<BaseModel<NewPost>, NewPost> listener) {
        // Multipart form: the body field is added first, then the files in list order.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);

        // The body field is always sent, so fields must carry a body, even for a post with only
        // files.
        builder.addPart(MultipartBody.Part.createFormData(NewsfeedApiConstants.BODY, fields.getBody()));

        // A null files list gives a text-only post, the same as an empty list.
        if (files != null) {
            for (MultipartBody.Part file : files) {
                builder.addPart(file);
            }
        }
        mNewsfeedInterface.addPost(params.getQueryMap(), builder.build()).enqueue(listener);
    }

    /**
     * Get a post based on its ID.
     *
     * @param params   Query params, see {@link NewsfeedParams} for the specific options.
     * @param listener Listener that will receive the {@link Post} model.
     */
    public void getPost(NewsfeedParams params, boolean isFullRefresh, ListenerModel<BaseModel<Post>, Post> listener) {
        // The same post id fills the path and forms the cache key, for example
        // "api/news_feed2/42".
        String postId = params.getId();

        if (isFullRefresh) {
            removeResponsesFromCache(NewsfeedInterface.ENDPOINT + "/" + postId);
        }

        // Retrofit rejects a null @Path value, so params must carry an id.
        mNewsfeedInterface.getPost(postId, params.getQueryMap()).enqueue(listener);
    }

    /**
     * Delete a post based on it's ID.
     *
     * @param params   Query params, see {@link NewsfeedParams} for the specific options.
     * @param listener Listener that will receive the {@link Post} model.
     */
    public void deletePost(NewsfeedParams params, ListenerModel<BaseModel<Post>, Post> listener) {
        mNewsfeedInterface.deletePost(params.getId(), params.getQueryMap()).enqueue(listener);
    }

    /**
     * Like a post based on it's ID.
     *
     * @param params   Query params, see {@link NewsfeedParams} for the specific options.
     * @param listener Listener that will receive a successful response {@link SuccessResponse}.
     */
    public void likePost(NewsfeedParams params, Listener<SuccessResponse> listener) {
        // Liking is a POST; the post id goes in the path and the body is empty.
        mNewsfeedInterface.like(params.getId(), params.getQueryMap(), "").enqueue(listener);
    }

    /**
     * Un-like a post based on it's ID.
     *
     * @param params   Query params, see {@link NewsfeedParams} for the specific options.
     * @param listener Listener that will receive a successful response {@link SuccessResponse}.
     */
    public void unLikePost(NewsfeedParams params, Listener<SuccessResponse> listener) {
        // Un-liking is a PUT to a separate path, not a DELETE on the like path.
        mNewsfeedInterface.unLike(params.getId(), params.getQueryMap(), "").enqueue(listener);
    }

    /**
     * Flag a post based on it's ID.
     *
     * @param params   Query params, see {@link NewsfeedParams} for the specific options.
     * @param listener Listener that will receive a successful response {@link SuccessResponse}.
     */
    public void flagPost(NewsfeedParams params, NewsfeedFields fields, Listener<SuccessResponse> listener) {
        // Flag fields go in a form-encoded body; params stay in the query string.
        mNewsfeedInterface.flagPost(params.getId(), params.getQueryMap(), fields.getQueryMap()).enqueue(listener);
    }

    /**
     * Un-flag a post based on it's ID.
     *
     * @param params   Query params, see {@link NewsfeedParams} for the specific options.
     * @param listener Listener that will receive a successful response {@link SuccessResponse}.
     */
    public void unflagPost(NewsfeedParams params, Listener<SuccessResponse> listener) {
        // Un-flagging is a DELETE on the "/unflag" path.
        mNewsfeedInterface.unflagPost(params.getId(), params.getQueryMap()).enqueue(listener);
    }

    // Comments: /api/news_feed2/post_id/comments

    /**
     * Get comments of a post based on the post's ID.
     *
     * @param params   Query params, see {@link NewsfeedParams} for the specific options.
     * @param listener Listener that will receive the {@link Comments} model.
     */
    public void getComments(NewsfeedParams params, boolean isFullRefresh, ListenerModel<BaseModel<Comments>, Comments> listener) {
        String postId = params.getId();
        if (isFullRefresh) {
            // For example, post 42 gives the key "api/news_feed2/42/comments".
            removeResponsesFromCache(NewsfeedInterface.ENDPOINT + "/" + postId + "/comments");
        }
        mNewsfeedInterface.getComments(postId, params.getQueryMap()).enqueue(listener);
    }

    /**
     * Add a comment to a post based on the post's ID.
     *
     * @param params   Query params, see {@link NewsfeedParams} for the specific options.
     * @param listener Listener that will receive a successful response {@link SuccessResponse}.
     */
    public void addComment(NewsfeedParams params, NewsfeedFields fields, Listener<SuccessResponse> listener) {
        // Comment fields go in a form-encoded body; the post id comes from params.
        mNewsfeedInterface.postComment(params.getId(), params.getQueryMap(), fields.getQueryMap()).enqueue(listener);
    }

    /**
     * Get a single comment from a post based on the post's ID and the comment's ID.
     *
     * @param params   Query params, see {@link NewsfeedParams} for the specific options.
     * @param listener Listener that will receive the {@link SingleComment} model.
     */
    public void getComment(NewsfeedParams params, boolean isFullRefresh, ListenerModel<BaseModel<SingleComment>, SingleComment> listener) {
        String postId = params.getId();
        // Comment calls need both the post id and the comment id from params.
        String commentId = params.getCommentId();
        if (isFullRefresh) {
            // For example, post 42 and comment 7 give "api/news_feed2/42/comments/7".
            removeResponsesFromCache(NewsfeedInterface.ENDPOINT + "/" + postId + "/comments" + "/" + commentId);
        }
        mNewsfeedInterface.getCommentById(postId, commentId, params.getQueryMap()).enqueue(listener);
    }

    /**
     * Flag a comment based on the comment's ID.
     *
     * @param params   Query params, see {@link NewsfeedParams} for the specific options.
     * @param listener Listener that will receive a successful response {@link SuccessResponse}.
     */
    public void flagComment(NewsfeedParams params, NewsfeedFields fields, Listener<SuccessResponse> listener) {
        // Flags a comment with a form-encoded POST.
        mNewsfeedInterface.flagComment(params.getId(), params.getCommentId(), params.getQueryMap(), fields.getQueryMap()).enqueue(listener);
    }

    /**
     * Un-flag a comment based on the comment's ID.
     *
     * @param params   Query params, see {@link NewsfeedParams} for the specific options.
     * @param listener Listener that will receive a successful response {@link SuccessResponse}.
     */
    public void unflagComment(NewsfeedParams params, Listener<SuccessResponse> listener) {
        // Un-flags with a DELETE on the same path that flagging POSTs to.
        mNewsfeedInterface.unflagComment(params.getId(), params.getCommentId(), params.getQueryMap()).enqueue(listener);
    }

    /**
     * Like a comment based on the comment's ID.
     *
     * @param params   Query params, see {@link NewsfeedParams} for the specific options.
     * @param listener Listener that will receive a successful response {@link SuccessResponse}.
     */
    public void likeComment(NewsfeedParams params, Listener<SuccessResponse> listener) {
        // Liking a comment is a PUT with an empty body.
        mNewsfeedInterface.likeComment(params.getId(), params.getCommentId(), params.getQueryMap(), "").enqueue(listener);
    }

    /**
     * Un-like a comment based on the comment's ID.
     *
     * @param params   Query params, see {@link NewsfeedParams} for the specific options.
     * @param listener Listener that will receive a successful response {@link SuccessResponse}.
     */
    public void unlikeComment(NewsfeedParams params, Listener<SuccessResponse> listener) {
        // Un-liking a comment is a DELETE with no body.
        mNewsfeedInterface.unlikeComment(params.getId(), params.getCommentId(), params.getQueryMap()).enqueue(listener);
    }

    /**
     * Delete a comment based on the comment's ID.
     *
     * @param params   Query params, see {@link NewsfeedParams} for the specific options.
     * @param listener Listener that will receive the {@link DeletedComment} model.
     */
    public void deleteComment(NewsfeedParams params, ListenerModel<BaseModel<DeletedComment>, DeletedComment> listener) {
        // The response carries a DeletedComment.
        mNewsfeedInterface.deleteComment(params.getId(), params.getCommentId(), params.getQueryMap()).enqueue(listener);
    }
}
