/*
 * Gives callers one asynchronous method per profile endpoint: each converts its ProfileParams to a
 * query map, and where present its ProfileFields to form fields, then enqueues the matching
 * ProfileInterface call with the caller's listener. The three read methods take an invalidate flag
 * that clears cached responses for their endpoint path before the request is enqueued. No call
 * blocks; results arrive only through the callbacks.
 */
package com.solvarix.profile.core.api;

import com.solvarix.corekit.models.BaseGenericModel;
import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.data.BaseData;
import com.solvarix.corekit.models.module.Controller;
import com.solvarix.corekit.models.module.Listener;
import com.solvarix.corekit.models.module.ListenerModel;
import com.solvarix.corekit.models.responses.SuccessResponse;
import com.solvarix.profile.core.model.Avatar;
import com.solvarix.profile.core.model.Identity;
import com.solvarix.profile.core.model.MemberAttributes;
import com.solvarix.profile.core.model.Metadata;
import com.solvarix.profile.core.model.Profile;

import okhttp3.MultipartBody;

import java.util.List;

public class ProfileAPI extends Controller {
    /**
     * Retrofit proxy built once by the inherited createRetrofitInterface; every method sends
     * through it.
     */
    private final ProfileInterface mProfileInterface;

    public ProfileAPI() {
        mProfileInterface = createRetrofitInterface(ProfileInterface.class);
    }

    public void changePassword(ProfileParams params, ProfileFields fields, ListenerModel<BaseModel<BaseData>, BaseData> callback) {
        // Params become the query string and fields the form-encoded body.
        mProfileInterface.changePassword(params.getQueryMap(), fields.getQueryMap()).enqueue(callback);
    }

    public void connectIdentity(String provider, ProfileParams params, ProfileFields fields, Listener<SuccessResponse> callback) {
        // The provider string fills the {provider} segment of the connect path.
        mProfileInterface.connectIdentity(provider, params.getQueryMap(), fields.getQueryMap()).enqueue(callback);
    }

    public void deleteAccount(ProfileParams params, ProfileFields fields, Listener<SuccessResponse> callback) {
        mProfileInterface.deleteAccount(params.getQueryMap(), fields.getQueryMap()).enqueue(callback);
    }

    public void disconnectIdentity(String provider, ProfileParams params, ProfileFields fields, Listener<SuccessResponse> callback) {
        mProfileInterface.disconnectIdentity(provider, params.getQueryMap(), fields.getQueryMap()).enqueue(callback);
    }

    public void getConnectedIdentities(ProfileParams params, boolean invalidate, Listener<BaseGenericModel<List<Identity>>> callback) {
        // Invalidation is keyed by the endpoint path and runs before enqueue, so the removal
        // precedes the new request.
        if (invalidate) removeResponsesFromCache(ProfileInterface.ENDPOINT_IDENTITIES);

        mProfileInterface.getConnectedIdentities(params.getQueryMap()).enqueue(callback);
    }

    public void getProfile(ProfileParams params, boolean invalidate, Listener<Profile> callback) {
        // Uses the bare profile endpoint path, the same one updateProfile and deleteAccount
        // target.
        if (invalidate) removeResponsesFromCache(ProfileInterface.ENDPOINT);

        mProfileInterface.getProfile(params.getQueryMap()).enqueue(callback);
    }

    public void getProfileMetadata(ProfileParams params, boolean invalidate, Listener<BaseGenericModel<List<Metadata>>> callback) {
        if (invalidate) removeResponsesFromCache(ProfileInterface.ENDPOINT_METADATA);

        mProfileInterface.getProfileMetadata(params.getQueryMap()).enqueue(callback);
    }

    public void requestOtpCode(ProfileParams params, Listener<SuccessResponse> callback) {
        mProfileInterface.requestOtpCode(params.getQueryMap()).enqueue(callback);
    }

    public void submitReferralCode(ProfileParams params, Listener<SuccessResponse> callback) {
        // The body is an empty string; the code itself goes in the query map, set through
        // ProfileParams.setReferralCode.
        mProfileInterface.submitReferralCode(params.getQueryMap(), "").enqueue(callback);
    }

    public void trackActive(ProfileParams params, ListenerModel<BaseModel<BaseData>, BaseData> callback) {
        mProfileInterface.trackActive(params.getQueryMap()).enqueue(callback);
    }

    public void updateAvatar(ProfileParams params, MultipartBody.Part body, ListenerModel<BaseModel<Avatar>, Avatar> callback) {
        // The avatar file goes as a single multipart part, while params still go in the query
        // string.
        mProfileInterface.updateAvatar(params.getQueryMap(), body).enqueue(callback);
    }

    public void updateProfile(ProfileParams params, ProfileFields fields, ListenerModel<BaseModel<MemberAttributes>, MemberAttributes> callback) {
        mProfileInterface.updateProfile(params.getQueryMap(), fields.getQueryMap()).enqueue(callback);
    }
}
