/*
 * Sends order claim requests. The constructor builds the Retrofit interface once, and claim turns
 * the fields and parameter objects into maps, then enqueues the call asynchronously so the given
 * listener receives the result.
 */
package com.solvarix.orders.core.api;

import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.module.Controller;
import com.solvarix.corekit.models.module.ListenerModel;

import ordermodels.ClaimedOrder;

public class ClaimAPI extends Controller {

    private final ClaimInterface claimInterface;

    public ClaimAPI() {
        this.claimInterface = createRetrofitInterface(ClaimInterface.class);
    }

    public void claim(ClaimFields fields, ClaimParams queryParams,
                      ListenerModel<BaseModel<ClaimedOrder>, ClaimedOrder> searchCallBack) {
        claimInterface.claim(fields.getQueryMap(), queryParams.getQueryMap())
                .enqueue(searchCallBack);
    }
}
