/*
 * Wraps the Retrofit-generated ReferralInterface so callers can list referral codes, fetch code
 * suggestions and save a code. Each call runs asynchronously and delivers its result to the
 * listener passed in. A ReferralParams object supplies every request's query map. The two read
 * methods can first ask the inherited cache to drop responses stored under their endpoint path.
 */
package com.solvarix.referral.core.api;

import com.solvarix.corekit.models.BaseGenericModel;
import com.solvarix.corekit.models.module.Controller;
import com.solvarix.corekit.models.module.Listener;
import com.solvarix.corekit.models.responses.SuccessResponse;
import com.solvarix.referral.core.model.ReferralCode;

import java.util.List;

/**
 * referral json server api
 */

public class ReferralAPI extends Controller {

    private final ReferralInterface mReferralInterface;

    public ReferralAPI() {
        mReferralInterface = createRetrofitInterface(ReferralInterface.class);
    }

    public void getReferralCodes(final ReferralParams referralParams, boolean invalidate,
                                 Listener<BaseGenericModel<List<ReferralCode>>> listener) {
        if (invalidate) {
            // The cache is cleared before the call is enqueued, using the bare endpoint path as
            // the key.
            removeResponsesFromCache(ReferralInterface.ENDPOINT);
        }
        mReferralInterface.getReferralCodes(referralParams.getQueryMap()).enqueue(listener);
    }

    public void getReferralCodeSuggestions(final ReferralParams referralParams, boolean invalidate,
                                           Listener<BaseGenericModel<List<String>>> listener) {
        if (invalidate) {
            removeResponsesFromCache(ReferralInterface.ENDPOINT_SUGGESTION);
        }
        mReferralInterface.getReferralCodeSuggestions(referralParams.getQueryMap()).enqueue(listener);
    }

    public void saveReferralCode(final ReferralParams referralParams,
                                Listener<SuccessResponse> listener) {
        // Saving takes no invalidate flag and clears no cached entry. A caller that wants a fresh
        // list after a save passes invalidate to getReferralCodes.
        mReferralInterface.saveReferralCode(referralParams.getQueryMap(), "").enqueue(listener);
    }
}
