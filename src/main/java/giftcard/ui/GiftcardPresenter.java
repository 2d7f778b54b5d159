/*
 * Loads the giftcards and, when initial params are supplied, a client token, then hands the list
 * and the server's response date to a GiftcardView. loadData and refreshData fire both requests
 * independently. Each listener stores its result and calls notifyIfReady, which reports success
 * only once every needed value is present, so the order in which the responses arrive does not
 * matter. The giftcards listener also reads the HTTP Date header before the body is handled.
 * linkGiftcard is a separate flow whose callbacks go straight to the view's link methods without
 * reloading the list.
 */
package giftcard.ui;

import android.util.Log;

import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.data.BaseData;
import com.solvarix.corekit.models.module.ListenerModel;
import com.solvarix.giftcards.core.api.GiftcardFields;
import com.solvarix.giftcards.core.api.GiftcardParams;
import com.solvarix.giftcards.core.api.GiftcardsAPI;
import com.solvarix.giftcards.core.model.ClientToken;
import com.solvarix.giftcards.core.model.Giftcard;
import com.solvarix.giftcards.core.model.Giftcards;
import com.solvarix.uikit.architecture.refreshable.BaseRefreshablePresenter;

import app.resources.LayoutStyle;
import app.util3.DateHelper;

import retrofit2.Call;
import retrofit2.Response;

import java.text.ParseException;
import java.util.Date;
import java.util.List;

public class GiftcardPresenter<V extends GiftcardView> extends BaseRefreshablePresenter<V> {

    /**
     * When non-null, the presenter also fetches a client token and waits for it before reporting
     * success.
     */
    private final GiftcardParams initialParams;

    private String clientToken;
    private Date responseDate;
    private GiftcardsAPI giftcardsApi;
    private List<Giftcard> giftcards;
    /**
     * Request params for the list, defaulting to a List layout when null is given; loadData and
     * refreshData reset its page to 1, while reloadGiftcards keeps whatever page it holds.
     */
    private GiftcardParams params;

    public GiftcardPresenter() {
        this(null, null);
    }

    public GiftcardPresenter(GiftcardParams params, GiftcardParams initialParams) {
        this.initialParams = initialParams;

        this.params = params;

        if(params == null)
            this.params = new GiftcardParams.Builder().setLayout(LayoutStyle.List).build();
    }

    /**
     * Reports success once everything needed has been loaded: the giftcards, and the client
     * token as well when initial params were given.
     */
    private void notifyIfReady() {
        // With initial params, a giftcards response arriving first finds clientToken null and
        // reports nothing; the later token response then finds both set and reports success.
        // Passing null as data works because the override shows the stored fields rather than the
        // argument.
        if (initialParams != null) {
            if (clientToken != null && giftcards != null) {
                onRefreshSuccess(null);
            }
        } else {
            if(giftcards != null)
                onRefreshSuccess(null);
        }
    }

    public String getClientToken() {
        return clientToken;
    }

    ///////////////////////////////////////
    // Listeners
    ///////////////////////////////////////
    /**
     * Method returns Listener for Client Token
     */
    protected ListenerModel<BaseModel<ClientToken>, ClientToken> clientTokenListener() {
        return new ListenerModel<BaseModel<ClientToken>, ClientToken>(ClientToken.class) {
            @Override
            public void success(ClientToken object) {
                onClientTokenLoaded(object);
            }

            @Override
            public void failure(String message) {
                // Failures go to onRefreshFailed during a refresh and to onLoadFailed otherwise,
                // the same split used when a response arrives without a token.
                if (isRefreshing()) {
                    onRefreshFailed(message);
                } else {
                    onLoadFailed(message);
                }
            }
        };
    }

    /**
     * Method returns Listener for giftcard callbacks
     */
    protected ListenerModel<BaseModel<Giftcard>, Giftcard> giftcardListener() {
        // Used only by linkGiftcard; its outcomes update the link UI and never touch the stored
        // list or token.
        return new ListenerModel<BaseModel<Giftcard>, Giftcard>(Giftcard.class) {
            @Override
            public void success(Giftcard object) {
                onGiftcardLinked(object);
            }

            @Override
            public void failure(String message) {
                onGiftcardFailed(message);
            }
        };
    }

    /**
     * Created on first use and then reused for every request; being protected, it can be
     * overridden to supply another instance.
     */
    protected GiftcardsAPI getGiftcardsApi() {
        if (giftcardsApi == null) {
            giftcardsApi = new GiftcardsAPI();
        }
        return giftcardsApi;
    }

    /**
     * Method returns Listener for Giftcards callbacks
     */
    protected ListenerModel<BaseModel<Giftcards>, Giftcards> giftcardsListener() {
        return new ListenerModel<BaseModel<Giftcards>, Giftcards>(Giftcards.class) {
            @Override
            public void success(Giftcards object) {
                onGiftcardsLoaded(object);
            }

            @Override
            public void failure(String message) {
                if (isRefreshing()) {
                    onRefreshFailed(message);
                } else {
                    onLoadFailed(message);
                }
            }

            @Override
            public void onResponse(Call<BaseModel<Giftcards>> call, Response<BaseModel<Giftcards>> response) {
                // The Date header is read before super.onResponse, so responseDate is already
                // updated when the base listener goes on to process the body.
                onGiftcardsResponse(call, response);
                super.onResponse(call, response);
            }
        };
    }


    /**
     * Method initiates the linkGiftcard API call via GiftcardsAPI
     */
    public void linkGiftcard(String id, String pin) {
        linkGiftcard(id, pin, null, null);
    }

    /**
     * Method initiates the linkGiftcard API call via GiftcardsAPI
     */
    public void linkGiftcard(String id, String pin, GiftcardFields fields, GiftcardParams params) {
        // Caller-supplied params and fields are changed in place, because the id and pin are
        // written into them.
        if (params == null) {
            params = new GiftcardParams.Builder().build();
        }

        params.setId(id);
        if (fields == null) fields = new GiftcardFields.Builder().build();

        fields.setPin(pin);

        getGiftcardsApi().linkGiftcard(params, fields, giftcardListener());
    }

    protected void onClientTokenLoaded(ClientToken object) {
        // Both the object and its token must be non-null; either being null counts as a failure.
        if (object != null && object.getClientToken() != null) {
            clientToken = object.getClientToken();
            notifyIfReady();
        } else {
            // A missing token clears the stored one and reports a failure.
            clientToken = null;
            if (isRefreshing()) {
                onRefreshFailed("Missing client token");
            } else {
                onLoadFailed("Missing client token");
            }
        }
    }

    protected void onGiftcardsLoaded(Giftcards object) {
        // An empty list still counts as success; only a null wrapper or a null list fails.
        if (object != null && object.getGiftcards() != null) {
            giftcards = object.getGiftcards();

            notifyIfReady();
        } else {
            // A missing list clears the stored one and reports a failure.
            giftcards = null;
            if (isRefreshing()) {
                onRefreshFailed("Missing giftcards");
            } else {
                onLoadFailed("Missing giftcards");
            }
        }
    }

    /**
     * Reads the response date from the "Date" header of the giftcards response.
     */
    protected void onGiftcardsResponse(Call<BaseModel<Giftcards>> call, Response<BaseModel<Giftcards>> response) {
        // A null response or null headers leaves the previous responseDate in place, to be shown
        // with the new list; a header that fails to parse sets it to null.
        if (response != null && response.headers() != null )
        {
            String responseGMTDate = response.headers().get("Date");
            try { responseDate = DateHelper.parseHttpDate(responseGMTDate);} catch (ParseException e) {
                responseDate = null;
                Log.e("GCPresenter", "Failed to Parse GMT Date. Setting Response Date to NULL.");
            }
        }
        if(responseDate == null) Log.e("GCPresenter", "Problem acquiring Response Received Date");
    }

    /**
     * Failure hides the general progress through hideProgress, while success uses
     * hideLinkProgress.
     */
    protected void onGiftcardFailed(String message) {
        getView().hideProgress();
        getView().showLinkError(message);
    }

    protected void onGiftcardLinked(Giftcard object) {
        getView().hideLinkProgress();
        getView().showLinkSuccess();
        getView().showLinkedContent();
    }

    @Override
    public void loadData() {
        // The token and list requests go out back to back without waiting on each other; loadData
        // passes false as the second getGiftcards argument, where refreshData and reloadGiftcards
        // pass true.
        if (initialParams != null) {
            getGiftcardsApi().getGiftcardsClientToken(initialParams, true, clientTokenListener());
        }
        params.setPage(1);
        getGiftcardsApi().getGiftcards(params, false, giftcardsListener());
    }

    /**
     * Keeps the current page and does not fetch the client token again.
     */
    public void reloadGiftcards() {
        getGiftcardsApi().getGiftcards(params, true, giftcardsListener());
    }

    @Override
    public void onRefreshSuccess(BaseData object) {
        // Shows whatever giftcards and responseDate are stored at the time of the call; the data
        // argument is not used here.
        super.onRefreshSuccess(object);

        getView().showGiftcards(giftcards, responseDate);
    }

    /**
     * Reloads the client token, when initial params were given, and the first page of
     * giftcards through {@link #getGiftcardsApi()}.
     */
    @Override
    public void refreshData() {
        super.refreshData();
        if (initialParams != null) {
            getGiftcardsApi().getGiftcardsClientToken(initialParams, true, clientTokenListener());
        }
        params.setPage(1);
        getGiftcardsApi().getGiftcards(params, true, giftcardsListener());
    }
}
