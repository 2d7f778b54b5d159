/*
 * Fetches punchcard types and punchcard instances, singly or as lists, and posts punches. Each
 * method turns a PunchcardParams into a Retrofit call on PunchcardInterface and enqueues it with
 * the caller's listener. Each fetch takes an isFinal flag; when it is set, cached responses stored
 * for the matching path are removed before the call goes out. Every method returns at once, and
 * results reach only the listener.
 */
package com.solvarix.zallavex.core.api;

import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.module.Controller;
import com.solvarix.corekit.models.module.ListenerModel;
import com.solvarix.zallavex.core.model.Punchcard;
import com.solvarix.zallavex.core.model.PunchcardInstance;
import com.solvarix.zallavex.core.model.PunchcardInstanceList;
import com.solvarix.zallavex.core.model.PunchcardList;

import retrofit2.Call;

public class PunchcardAPI extends Controller {

    /**
     * Built once in the constructor and shared by every request method.
     */
    private final PunchcardInterface mPunchcardInterface;

    public PunchcardAPI() {
        mPunchcardInterface = createRetrofitInterface(PunchcardInterface.class);
    }

    /**
     * The id from the params fills the {punchcard} path segment, and the params' query map is sent
     * with it as query options.
     */
    public void getPunchcard(PunchcardParams punchcardParams,
                                boolean isFinal,
                                ListenerModel<BaseModel<Punchcard>, Punchcard> listener) {

        String punchcardId = punchcardParams.getId();

        if (isFinal) {
            // When isFinal is set, cached responses for this exact path are dropped before the
            // request is enqueued. The path must match the @GET template: id "42" gives
            // "api/zallavex/types/42".
            removeResponsesFromCache(PunchcardInterface.PUNCHCARD_TYPE_ENDPOINT + "/" + punchcardId);
        }

        final Call<BaseModel<Punchcard>> call = mPunchcardInterface.getPunchcard(punchcardId, punchcardParams.getQueryMap());
        // enqueue runs the request off the caller's thread; the listener receives the response or
        // the failure.
        call.enqueue(listener);
    }

    public void getPunchcardInstance(PunchcardParams punchcardParams,
                                boolean isFinal,
                                ListenerModel<BaseModel<PunchcardInstance>, PunchcardInstance> listener) {

        String punchcardInstanceId = punchcardParams.getId();

        if (isFinal) {
            // Same rule as getPunchcard, applied to the instance path "api/zallavex/{id}".
            removeResponsesFromCache(PunchcardInterface.PUNCHCARD_INSTANCE_ENDPOINT + "/" + punchcardInstanceId);
        }

        final Call<BaseModel<PunchcardInstance>> call = mPunchcardInterface.getPunchcardInstance(punchcardInstanceId, punchcardParams.getQueryMap());
        call.enqueue(listener);
    }

    public void getPunchcardInstanceList(PunchcardParams punchcardParams,
                                   boolean isFinal,
                                   ListenerModel<BaseModel<PunchcardInstanceList>, PunchcardInstanceList> listener) {

        // Only the bare list path "api/zallavex" is passed to cache removal, the same string the
        // list @GET uses.
        if (isFinal) {
            removeResponsesFromCache(PunchcardInterface.PUNCHCARD_INSTANCE_ENDPOINT);
        }

        // Categories go out as repeated categories[] query parameters, separate from the query
        // map.
        final Call<BaseModel<PunchcardInstanceList>> call = mPunchcardInterface.getPunchcardInstanceList(punchcardParams.getCategories(), punchcardParams.getQueryMap());
        call.enqueue(listener);
    }

    public void getPunchcardList(PunchcardParams punchcardParams,
                                 boolean isFinal,
                                 ListenerModel<BaseModel<PunchcardList>, PunchcardList> listener) {

        // Clears the bare types path "api/zallavex/types" that the list request uses.
        if (isFinal) {
            removeResponsesFromCache(PunchcardInterface.PUNCHCARD_TYPE_ENDPOINT);
        }

        final Call<BaseModel<PunchcardList>> call = mPunchcardInterface.getPunchcardList(punchcardParams.getCategories(), punchcardParams.getQueryMap());
        call.enqueue(listener);
    }

    /**
     * There is no isFinal flag here, so no cached entries are removed before posting.
     */
    public void punch(PunchcardParams punchcardParams,
                                 ListenerModel<BaseModel<PunchcardInstance>, PunchcardInstance> listener) {

        // Every punch option travels in the query map; the request body is an empty string.
        final Call<BaseModel<PunchcardInstance>> call = mPunchcardInterface.punch(punchcardParams.getQueryMap(), "");
        call.enqueue(listener);
    }
}
