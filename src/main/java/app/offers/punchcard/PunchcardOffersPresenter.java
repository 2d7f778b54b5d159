/*
 * Extends the offers list presenter so that a refresh result is held back until the punchcard
 * service has been queried, and is then shown with each punchcard entry turned into an Offer.
 * onRefreshSuccess starts the request, and mergeZallavex or onZallavexError receives its outcome
 * on the Android main thread. Every such subscription goes into one CompositeDisposable, which
 * detachView disposes.
 */
package app.offers.punchcard;

import com.solvarix.corekit.models.data.BaseData;
import com.solvarix.offers.core.api.OfferParams;
import com.solvarix.offers.core.model.Offer;
import com.solvarix.offers.core.model.Offers;
import com.tormelor.api.zallavex.PunchcardService;
import com.tormelor.api.zallavex.model.PunchcardResponse;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import app.offers.OffersListPresenter;
import app.offers.OffersListView;

import java.util.ArrayList;
import java.util.List;

/**
 * After every successful refresh, zallavex are fetched and placed ahead of the regular offers.
 */
public class PunchcardOffersPresenter extends OffersListPresenter<OffersListView> {

    public PunchcardOffersPresenter(OfferParams offerParams) {
        super(offerParams);
    }

    public PunchcardOffersPresenter(List<Offer> offerList) {
        super(offerList);
    }

    /**
     * Collects each punchcard subscription this presenter starts. After detachView disposes it,
     * RxJava disposes any later add at once instead of letting it run, so the presenter cannot be
     * reused after detaching.
     */
    CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Runs on the main thread with the service result. A null offersData falls back to the
     * parent's handling of a null refresh. Otherwise the cast assumes the data is an Offers
     * instance, and an empty response list shows the offers unchanged.
     */
    private void mergeZallavex(BaseData offersData, List<PunchcardResponse> punchcardResponses){
        if (offersData!=null){

            Offers offers = (Offers)offersData;

            if (!punchcardResponses.isEmpty()){
                // Copies the current list, so the insertion does not modify the list that
                // getOffers returned; the copy is then stored back with setOffers.
                List<Offer> offerList = new ArrayList<>(offers.getOffers());
                List<Offer> punchcardOffers = new ArrayList<>();
                for (PunchcardResponse pc : punchcardResponses){

                    Offer punchcardOffer = new Offer();
                    punchcardOffer.setImageUrl(pc.getImageUrl());
                    punchcardOffer.setHeading(pc.getHeading());
                    punchcardOffer.setSubheading(pc.getSubheading());
                    punchcardOffer.setDescription(pc.getDescription());
                    punchcardOffer.setBody(pc.getBody());
                    punchcardOffer.setId(pc.getId());
                    punchcardOffer.setInternalUrl("punchcard://" + pc.getId());

                    punchcardOffer.setCampaignId(pc.getPunchcardType().getId());
                    punchcardOffers.add(punchcardOffer);
                }

                // Inserting at index 0 puts the zallavex first; the total then grows by the
                // number of zallavex added.
                offerList.addAll(0, punchcardOffers);

                offers.setOffers(offerList);
                // Example: 10 total entries plus 3 punchcard offers gives 13.
                offers.setTotalEntries(offers.getTotalEntries() + punchcardOffers.size());
            }
            // Shows the merged list directly through the view rather than through the parent's
            // success handler.
            getView().showRefreshedOffers(offers.getOffers(), offers.getTotalEntries());
        }
        else
            super.onRefreshSuccess(null);

    }

    /**
     * If fetching zallavex fails, the plain offers are shown and the error is dropped.
     */
    private void onZallavexError(BaseData offersData,Throwable throwable) {
        super.onRefreshSuccess(offersData);
    }

    @Override
    public void onRefreshSuccess(BaseData offersData) {
                // The data is not passed to the parent right away; the view is updated only when
                // the punchcard request finishes, on either the success or the error branch.
                disposables.add(PunchcardService.INSTANCE.getZallaVex()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(punchcardResponses -> mergeZallavex(offersData, punchcardResponses),
                                throwable -> onZallavexError(offersData, throwable)));


    }

    @Override
    public void detachView(boolean retainInstance) {
        // The fragment makes a new presenter for each view, so this one is done with: disposed, not cleared.
        disposables.dispose();
        super.detachView(retainInstance);
    }
}
