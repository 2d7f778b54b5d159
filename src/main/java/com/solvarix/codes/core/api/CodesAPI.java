/*
 * Sends code entries to the codes service through a Retrofit interface built by the Controller
 * base. Each call posts an empty body with the params' query map and hands the asynchronous result
 * to the listener.
 */
package com.solvarix.codes.core.api;

import com.solvarix.codes.core.model.CodeData;
import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.module.Controller;
import com.solvarix.corekit.models.module.Listener;

/**
 * Codes API
 */
public class CodesAPI extends Controller {

    /**
     * Codes service
     */
    private final CodesInterface mCodesInterface;

    public CodesAPI() {
        this.mCodesInterface = this.createRetrofitInterface(CodesInterface.class);
    }

    /**
     * Entering a code
     */
    public void enterCode(CodesParams params, Listener<BaseModel<CodeData>> listener) {
        // A null or empty id selects the route without a code id; otherwise the id goes into the
        // path segment.
        if(params.getId() == null
                || params.getId().isEmpty())
            this.mCodesInterface.enterCode(params.getQueryMap(), "").enqueue(listener);
        else this.mCodesInterface.enterCode(params.getId(), params.getQueryMap(), "").enqueue(listener);
    }

    /**
     * Entering a lottery code
     */
    public void enterLotteryCode(CodesParams params, Listener<BaseModel<CodeData>> listener) {
        this.mCodesInterface.enterLotteryCode(params.getQueryMap(), "").enqueue(listener);
    }

}
