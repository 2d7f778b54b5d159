/*
 * Declares the Retrofit calls for feeds, posts and comments. Paths are built from shared
 * constants: ENDPOINT is the base, POST_ID_ENDPOINT adds the post id, and COMMENTS_ID_ENDPOINT
 * adds the post and comment ids. NewsfeedAPI builds its cache keys from the same constants, so
 * those keys line up with these paths. Every method takes a query map, and the write calls add
 * either an empty string body, a multipart body or form fields.
 */
package com.solvarix.newsfeed.core.api;

import com.solvarix.corekit.models.BaseGenericModel;
import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.responses.SuccessResponse;
import com.solvarix.newsfeed.core.model.Comments;
import com.solvarix.newsfeed.core.model.DeletedComment;
import com.solvarix.newsfeed.core.model.Feeds;
import com.solvarix.newsfeed.core.model.Flag;
import com.solvarix.newsfeed.core.model.NewPost;
import com.solvarix.newsfeed.core.model.Newsfeed;
import com.solvarix.newsfeed.core.model.Post;
import com.solvarix.newsfeed.core.model.SingleComment;

import retrofit2.Call;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

import java.util.List;
import java.util.Map;

interface NewsfeedInterface {

    /**
     * Cache keys in NewsfeedAPI are built by joining this base with "/", the ids and "/comments",
     * matching the paths below.
     */
    String ENDPOINT = "api/news_feed2";
    String FEEDS_ENDPOINT = "api/news_feeds";
    String POST_ID_ENDPOINT = "/{post_id}";
    /**
     * Expands to "/{post_id}/comments/{comment_id}", so with post "42" and comment "7" a request
     * under this path goes to "api/news_feed2/42/comments/7".
     */
    String COMMENTS_ID_ENDPOINT =  POST_ID_ENDPOINT + "/comments/{comment_id}";

    // Newsfeeds

    @GET(FEEDS_ENDPOINT)
    Call<BaseModel<Feeds>> getFeeds(@QueryMap Map<String, Object> params);

    /**
     * This path lies under the newsfeed base, while the feed list uses the separate
     * FEEDS_ENDPOINT.
     */
    @GET(ENDPOINT + "/flags")
    Call<BaseGenericModel<List<Flag>>> getFlags(@QueryMap Map<String, Object> params);

    // Newsfeed

    @GET(ENDPOINT)
    Call<BaseModel<Newsfeed>> getNewsfeed(@QueryMap Map<String, Object> params);

    /**
     * The multipart body already carries the "body" form part and any file parts assembled by
     * NewsfeedAPI.addPost.
     */
    @POST(ENDPOINT)
    Call<BaseModel<NewPost>> addPost(@QueryMap Map<String, Object> params, @Body MultipartBody body);

    /**
     * The single-post path "api/news_feed2/{post_id}" is also the GET target used as the cache key
     * in NewsfeedAPI.getPost.
     */
    @GET(ENDPOINT + POST_ID_ENDPOINT)
    Call<BaseModel<Post>> getPost(@Path("post_id") String postId, @QueryMap Map<String, Object> params);

    @DELETE(ENDPOINT + POST_ID_ENDPOINT)
    Call<BaseModel<Post>> deletePost(@Path("post_id") String postId, @QueryMap Map<String, Object> params);

    /**
     * Liking a post uses POST and unliking uses PUT. Both send the empty string NewsfeedAPI
     * supplies as the body.
     */
    @POST(ENDPOINT + POST_ID_ENDPOINT + "/like")
    Call<SuccessResponse> like(@Path("post_id") String postId, @QueryMap Map<String, Object> params, @Body String body);

    @PUT(ENDPOINT + POST_ID_ENDPOINT + "/unlike")
    Call<SuccessResponse> unLike(@Path("post_id") String postId, @QueryMap Map<String, Object> params, @Body String body);

    @FormUrlEncoded
    @POST(ENDPOINT + POST_ID_ENDPOINT + "/flag")
    Call<SuccessResponse> flagPost(@Path("post_id") String postId, @QueryMap Map<String, Object> params, @FieldMap Map<String, Object> fields);

    /**
     * Unflagging goes to a separate "/unflag" path using DELETE, rather than sending DELETE to the
     * "/flag" path.
     */
    @DELETE(ENDPOINT + POST_ID_ENDPOINT + "/unflag")
    Call<SuccessResponse> unflagPost(@Path("post_id") String postId, @QueryMap Map<String, Object> params);

    // Comments

    @GET(ENDPOINT + POST_ID_ENDPOINT + "/comments")
    Call<BaseModel<Comments>> getComments(@Path("post_id") String postId, @QueryMap Map<String, Object> params);

    /**
     * Comment text is sent as form fields, and the response carries only a success result, not the
     * new comment.
     */
    @FormUrlEncoded
    @POST(ENDPOINT + POST_ID_ENDPOINT + "/comments")
    Call<SuccessResponse> postComment(@Path("post_id") String postId, @QueryMap Map<String, Object> params, @FieldMap Map<String, Object> fields);

    /**
     * NewsfeedAPI.getComment takes both path values from the same params object, the post id and
     * the comment id.
     */
    @GET(ENDPOINT + COMMENTS_ID_ENDPOINT)
    Call<BaseModel<SingleComment>> getCommentById(@Path("post_id") String postId, @Path("comment_id") String commentId, @QueryMap Map<String, Object> params);

    /**
     * For comments, flagging and unflagging share the "/flag" path and differ only by method: POST
     * sets the flag and DELETE removes it.
     */
    @DELETE(ENDPOINT + COMMENTS_ID_ENDPOINT + "/flag")
    Call<SuccessResponse> unflagComment(@Path("post_id") String postId, @Path("comment_id") String commentId, @QueryMap Map<String, Object> params);

    @FormUrlEncoded
    @POST(ENDPOINT + COMMENTS_ID_ENDPOINT + "/flag")
    Call<SuccessResponse> flagComment(@Path("post_id") String postId, @Path("comment_id") String commentId, @QueryMap Map<String, Object> params, @FieldMap Map<String, Object> fields);

    /**
     * Liking a comment uses PUT with an empty string body. Unliking uses DELETE on the "/unlike"
     * path with no body.
     */
    @PUT(ENDPOINT + COMMENTS_ID_ENDPOINT + "/like")
    Call<SuccessResponse> likeComment(@Path("post_id") String postId, @Path("comment_id") String commentId, @QueryMap Map<String, Object> params, @Body String body);

    @DELETE(ENDPOINT + COMMENTS_ID_ENDPOINT + "/unlike")
    Call<SuccessResponse> unlikeComment(@Path("post_id") String postId, @Path("comment_id") String commentId, @QueryMap Map<String, Object> params);

    /**
     * Deletes the comment at the bare comment path and returns a DeletedComment model rather than
     * a plain success response.
     */
    @DELETE(ENDPOINT + COMMENTS_ID_ENDPOINT)
    Call<BaseModel<DeletedComment>> deleteComment(@Path("post_id") String postId, @Path("comment_id") String commentId, @QueryMap Map<String, Object> params);
}
