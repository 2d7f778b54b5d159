/*
 * Loads the paged message list, handles dismissals and decides where a tapped message leads,
 * reporting every result to a MessageListView. All list requests share one MessagesParams:
 * loadData and refreshData reset its page to 1, and startLoadingPage sets it. All of them use a
 * listener from createMessagesListener, which hands success to onDataLoaded or onRefreshSuccess
 * according to isLoading(). Taps go through onMessageClicked, which parses the attachment type and
 * either opens a detail screen at once or first fetches an offer or award. The API clients are
 * created lazily on first use and then reused.
 */
package app.messages;

import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.data.BaseData;
import com.solvarix.corekit.models.module.Listener;
import com.solvarix.corekit.models.module.ListenerModel;
import com.solvarix.corekit.models.responses.SuccessResponse;
import com.solvarix.messages.core.api.MessagesAPI;
import com.solvarix.messages.core.api.MessagesParams;
import com.solvarix.messages.core.model.Attachment;
import com.solvarix.messages.core.model.AttachmentTypes;
import com.solvarix.messages.core.model.Message;
import com.solvarix.messages.core.model.Messages;
import com.solvarix.offers.core.api.OfferParams;
import com.solvarix.offers.core.api.OffersAPI;
import com.solvarix.offers.core.model.Offer;
import com.solvarix.offers.core.model.OfferResponse;
import com.solvarix.rewards.core.api.RewardParams;
import com.solvarix.rewards.core.api.RewardsAPI;
import com.solvarix.rewards.core.model.Award;
import com.solvarix.uikit.widget.list.EndlessPresenter;

import app.resources.LayoutStyle;

import java.util.ArrayList;
import java.util.Locale;

public class MessageListPresenter<T extends MessageListView> extends EndlessPresenter<T> {
    private MessagesAPI messagesApi;
    private OffersAPI offersApi;
    /**
     * When true, an offer tap opens its detail screen directly; when false, the offer is fetched
     * first and its URL may be opened instead.
     */
    private boolean openOfferUrlInDetail = true;
    private MessagesParams params;
    private RewardsAPI rewardsApi;

    public MessageListPresenter() {
        this(null);
    }

    /**
     * Null params, passed by the no-argument constructor or by a fragment without arguments, are
     * replaced with list-layout defaults.
     */
    public MessageListPresenter(MessagesParams params) {
        this.params = params;
        if (this.params == null) {
            this.params = new MessagesParams.Builder().setLayout(LayoutStyle.List).build();
        }
    }

    @Override
    public void loadData() {
        this.params.setPage(1);
        getMessagesApi().getMessages(this.params, true, createMessagesListener());
    }

    @Override
    public void refreshData() {
        super.refreshData();
        // Each refresh restarts at page 1, so pages loaded earlier are replaced through
        // showRefreshedMessages rather than extended.
        this.params.setPage(1);
        getMessagesApi().getMessages(this.params, true, createMessagesListener());
    }

    @Override
    public void onDataLoaded(BaseData dataType) {
        super.onDataLoaded(dataType);
        // Null data appends nothing; otherwise the page and the server total go to the view.
        if (dataType != null) {
            Messages messages = (Messages) dataType;
            ((MessageListView) getView()).appendMessages(messages.getMessages(), messages.getTotalEntries());
        }
    }

    @Override
    public void onRefreshSuccess(BaseData dataType) {
        super.onRefreshSuccess(dataType);
        if (dataType != null) {
            Messages messages = (Messages) dataType;
            ((MessageListView) getView()).showRefreshedMessages(messages.getMessages(), messages.getTotalEntries());
            return;
        }
        ((MessageListView) getView()).showRefreshedMessages(new ArrayList(), 0);
    }

    public void dismissMessage(int messageId) {
        dismissMessageRequest(messageId, null, null);
    }

    /**
     * A null listener or null params get defaults: the default listener reports success with
     * onMessageDismissed for the same id and failure with showDismissError. The id is sent as a
     * string, for example 42 becomes "42".
     */
    public void dismissMessageRequest(final int messageId, MessagesParams params, Listener<SuccessResponse> listener) {
        if (listener == null) {
            listener = new Listener<SuccessResponse>() { 
                @Override
                public void success(SuccessResponse data) {
                    ((MessageListView) MessageListPresenter.this.getView()).onMessageDismissed(messageId);
                }

                @Override
                public void failure(String message) {
                    ((MessageListView) MessageListPresenter.this.getView()).showDismissError();
                }
            };
        }
        if (params == null) {
            MessagesParams.Builder builder = new MessagesParams.Builder();
            params = builder.build();
        }
        params.setId(Integer.toString(messageId));
        getMessagesApi().dismissMessage(params, listener);
    }

    protected MessagesAPI getMessagesApi() {
        if (this.messagesApi == null) {
            this.messagesApi = new MessagesAPI();
        }
        return this.messagesApi;
    }

    protected OffersAPI getOffersApi() {
        if (this.offersApi == null) {
            this.offersApi = new OffersAPI();
        }
        return this.offersApi;
    }

    protected RewardsAPI getRewardsApi() {
        if (this.rewardsApi == null) {
            this.rewardsApi = new RewardsAPI();
        }
        return this.rewardsApi;
    }

    public void onMessageClicked(Message message) {
        // A message with no attachment has nowhere to lead, so the view's error is shown.
        if (message == null || message.getAttachment() == null) {
            ((MessageListView) getView()).showErrorView();
            return;
        }
        Attachment attachment = message.getAttachment();
        AttachmentTypes attachmentType = parseAttachmentType(attachment.getType());
        // Offers and awards may need a network fetch before navigation. Every other type maps
        // straight to a detail screen in routeAttachment, and NONE does nothing there.
        if (attachmentType == AttachmentTypes.OFFER) {
            openOffer(attachment.getId());
        } else if (attachmentType == AttachmentTypes.AWARD) {
            ((MessageListView) getView()).setLoading(true);
            fetchAward(attachment.getId());
        } else {
            routeAttachment(attachmentType, attachment.getId());
        }
    }

    public void fetchOffer(int offerId) {
        requestOffer(offerId, null, null);
    }

    /**
     * A null listener or null params get defaults. The default listener clears loading and passes
     * the offer to onOfferLoaded, or shows the offer load error on failure.
     */
    public void requestOffer(int offerId, OfferParams params, ListenerModel<BaseModel<Offer>, Offer> listener) {
        if (listener == null) {
            listener = new ListenerModel<BaseModel<Offer>, Offer>(Offer.class) { 
                @Override
                public void success(Offer data) {
                    ((MessageListView) MessageListPresenter.this.getView()).setLoading(false);
                    MessageListPresenter.this.onOfferLoaded(data);
                }

                @Override
                public void failure(String message) {
                    ((MessageListView) MessageListPresenter.this.getView()).setLoading(false);
                    ((MessageListView) MessageListPresenter.this.getView()).showOfferLoadError();
                }
            };
        }
        if (params == null) {
            OfferParams.Builder builder = new OfferParams.Builder();
            params = builder.build();
        }
        params.setId(String.valueOf(offerId));
        getOffersApi().getOffer(params, true, listener);
    }

    public void fetchAward(int awardId) {
        requestAward(awardId, null, null);
    }

    /**
     * Follows the same pattern as requestOffer, but the default params use the detail layout.
     * Success opens the award details, and failure only clears the loading state.
     */
    public void requestAward(int awardId, RewardParams params, ListenerModel<BaseModel<Award>, Award> listener) {
        if (listener == null) {
            listener = new ListenerModel<BaseModel<Award>, Award>(Award.class) { 
                @Override
                public void success(Award data) {
                    ((MessageListView) MessageListPresenter.this.getView()).setLoading(false);
                    ((MessageListView) MessageListPresenter.this.getView()).openAwardDetails(data);
                }

                @Override
                public void failure(String message) {
                    ((MessageListView) MessageListPresenter.this.getView()).setLoading(false);
                }
            };
        }
        if (params == null) {
            RewardParams.Builder builder = new RewardParams.Builder();
            params = builder.setLayout(LayoutStyle.Detail).build();
        }
        params.setId(Integer.toString(awardId));
        getRewardsApi().getAward(params, true, listener);
    }

    /**
     * Types without a case, such as NONE or AWARD, fall to default and open nothing.
     */
    private void routeAttachment(AttachmentTypes type, int id) {
        MessageListView view = (MessageListView) getView();
        switch (type) {
            case PERSON:
                view.openMemberDetails(id);
                return;
            case EVENT:
                view.openEventDetails(id);
                return;
            case OFFER:
                view.openOfferDetails(id);
                return;
            case OFFERRESPONSE:
                view.openOfferResponseDetails(id);
                return;
            case REWARD:
                view.openRewardDetails(id);
                return;
            case CHALLENGE:
                view.openChallengeDetails(id);
                return;
            case POST:
                view.openPostDetails(id);
                return;
            default:
                return;
        }
    }

    /**
     * With the flag off, the view is marked loading before fetchOffer, so taps stay blocked until
     * onOfferLoaded or the failure handler clears it.
     */
    private void openOffer(final int offerId) {
        if (this.openOfferUrlInDetail) {
            ((MessageListView) getView()).openOfferDetails(offerId);
            return;
        }
        ((MessageListView) getView()).setLoading(true);
        fetchOffer(offerId);
    }

    public void setOpenOfferUrlInDetail(boolean isEnabled) {
        this.openOfferUrlInDetail = isEnabled;
    }

    /**
     * An offer with a non-empty URL opens that URL and records a response through respondToOffer;
     * a null or empty URL falls back to the offer's detail screen. A null offer shows the load
     * error.
     */
    protected void onOfferLoaded(Offer offer) {
        if (offer != null) {
            ((MessageListView) getView()).setLoading(false);
            boolean useResponseApi = true;
            if (offer.getUrl() != null && !offer.getUrl().isEmpty()) {
                useResponseApi = false;
            }
            if (useResponseApi) {
                ((MessageListView) getView()).openOfferDetails(offer.getId());
                return;
            }
            ((MessageListView) getView()).openOfferUrl(offer.getUrl());
            respondToOffer(offer.getId());
            return;
        }
        ((MessageListView) getView()).showOfferLoadError();
    }

    protected void respondToOffer(int id) {
        sendOfferResponse(id, null, null);
    }

    /**
     * The default listener ignores both outcomes, so the view is not told whether the response was
     * recorded.
     */
    protected void sendOfferResponse(int id, OfferParams params, ListenerModel<BaseModel<OfferResponse>, OfferResponse> listener) {
        if (listener == null) {
            listener = new ListenerModel<BaseModel<OfferResponse>, OfferResponse>(OfferResponse.class) { 
                @Override
                public void success(OfferResponse data) {
                }

                @Override
                public void failure(String message) {
                }
            };
        }
        if (params == null) {
            OfferParams.Builder builder = new OfferParams.Builder();
            params = builder.build();
        }
        params.setId(String.valueOf(id));
        getOffersApi().respondToOffer(params, listener);
    }

    /**
     * A new listener is made for each request, and success with null data is dropped. Failure
     * checks isRefreshing() before isLoading(), so a failed refresh goes to onRefreshFailed even
     * if both are set. A failed load goes to onLoadError, and anything else to onLoadFailed.
     */
    protected ListenerModel<BaseModel<Messages>, Messages> createMessagesListener() {
        return new ListenerModel<BaseModel<Messages>, Messages>(Messages.class) { 
            @Override
            public void success(Messages data) {
                if (data != null) {
                    if (MessageListPresenter.this.isLoading()) {
                        MessageListPresenter.this.onDataLoaded(data);
                    } else {
                        MessageListPresenter.this.onRefreshSuccess(data);
                    }
                }
            }

            @Override
            public void failure(String message) {
                if (MessageListPresenter.this.isRefreshing()) {
                    MessageListPresenter.this.onRefreshFailed(message);
                } else if (MessageListPresenter.this.isLoading()) {
                    MessageListPresenter.this.onLoadError(message);
                } else {
                    MessageListPresenter.this.onLoadFailed(message);
                }
            }
        };
    }

    /**
     * Matches the type string to an enum constant after upper-casing it with Locale.US, so the
     * result does not depend on the device language. For example, "event" gives EVENT, while null
     * or an unknown string such as "video" gives NONE.
     */
    private AttachmentTypes parseAttachmentType(String input) {
        AttachmentTypes type = AttachmentTypes.NONE;
        if (input != null) {
            try {
                return AttachmentTypes.valueOf(input.toUpperCase(Locale.US));
            } catch (NullPointerException e) {
                return AttachmentTypes.NONE;
            } catch (IllegalArgumentException e) {
                return AttachmentTypes.NONE;
            }
        } else {
            return type;
        }
    }

    @Override
    public void startLoadingPage(int page) {
        // The shared params keep the requested page until the next load, refresh or page request
        // changes it.
        super.startLoadingPage(page);
        this.params.setPage(page);
        getMessagesApi().getMessages(this.params, true, createMessagesListener());
    }
}
