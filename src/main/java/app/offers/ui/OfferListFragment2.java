/*
 * Shows a list of offers through the OffersListFragment base and reports its loading result to an
 * optional HomeLoadListener. The presenter is built from a JSON offer list in the arguments when
 * one is given, and otherwise from parcelable query params. Its punch-card variant is used when
 * the enable_punch_cards resource is set. Before display, offers whose internal URL has the
 * challenge scheme take their heading, subheading and image from the embedded challenge. Tapping
 * an offer opens a referral, challenge-details or punch-card screen chosen by that URL's scheme.
 */
package app.offers.ui;

import android.app.ActivityOptions;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import app.home.HomeLoadListener;
import app.offers.OfferAdapter;
import app.offers.OfferClipListener;
import app.offers.OffersListFragment;
import app.offers.OffersListPresenter;
import app.offers.OffersListView;
import app.offers.punchcard.PunchcardOffersPresenter;
import app.offers.rewards.ProfileViewModel;
import app.util3.ViewUtils;
import offer.navigation.OfferActionRouter;

import com.solvarix.challenges.core.model.Challenge;
import com.solvarix.offers.core.api.OfferParams;
import com.solvarix.offers.core.model.Offer;
import com.tormelor.pritavel.challenge.PritaVelChallengeDetails;
import com.tormelor.pritavel.zallavex.PunchCardDetailsActivity;
import com.tormelor.pritavel.referral.ReferFriendActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.olo.pritavel.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class OfferListFragment2 extends OffersListFragment<OfferAdapter, OffersListView, OffersListPresenter<OffersListView>> {

    private ProfileViewModel viewModel;
    private View titleView;
    private HomeLoadListener listener;

    private boolean openUrlDetail = true;

    public OfferListFragment2() {
    }

    /**
     * The anonymous TypeToken subclass captures the generic List<Offer> type for Gson. A null
     * string yields null, which sends createPresenter to the params branch.
     */
    private List<Offer> parseOffers(String offersJson) {
        Type listType = new TypeToken<List<Offer>>() {
        }.getType();
        return new Gson().fromJson(offersJson, listType);
    }

    /**
     * Only a non-empty internal URL whose scheme is exactly "challenge" is handled; other offers
     * are left untouched.
     */
    private void fillFromChallenge(Offer offer) {
        if (offer.getInternalUrl() != null && !offer.getInternalUrl().isEmpty()) {
            Uri internalUri = Uri.parse(offer.getInternalUrl());
            String uriScheme = internalUri.getScheme();

            if ("challenge".equals(uriScheme)) {

                if (offer.getTargetObject() != null) {
                    // The "sections" entry is removed from the offer's own target object, so the
                    // change persists on the offer and not only in the parsed copy.
                    offer.getTargetObject().remove("sections");
                    Challenge challenge = new Gson().fromJson(offer.getTargetObject().toString(), Challenge.class);

                    offer.setHeading(challenge.getHeading());
                    offer.setSubheading(challenge.getSubheading());
                    offer.setImageUrl(challenge.getImageUrl());
                }
            }
        }
    }

    @Override
    protected OfferAdapter createAdapter(OfferActionRouter router, OfferClipListener clipListener) {
        // The adapter routes taps through its own router, which picks the screen from the scheme
        // of the offer's internal URL.
        OfferAdapter adapter = new OfferAdapter(new ArrayList<>(), new OfferActionRouter() {
            @Override
            public void onOfferAction(Offer offer, View view, int position) {
                if (offer.getInternalUrl() != null && !offer.getInternalUrl().isEmpty()) {
                    Uri internalUri = Uri.parse(offer.getInternalUrl());
                    String uriScheme = internalUri.getScheme();

                    if ("challenge".equals(uriScheme)) {

                        if (offer.getTargetObject() != null) {
                            offer.getTargetObject().remove("sections");
                            Challenge challenge = new Gson().fromJson(offer.getTargetObject().toString(), Challenge.class);

                            // A challenge whose response type is "referral" opens the
                            // refer-a-friend screen; any other challenge opens its details page.
                            if ("referral".equals(challenge.getResponseType())) {
                                // Referral challenges open the "Refer a Friend" screen with a transition animation
                                Intent intent = new Intent(getContext(), ReferFriendActivity.class);
                                startActivity(intent, ActivityOptions.makeSceneTransitionAnimation(requireActivity()).toBundle());
                            } else {
                                // Other challenges open the challenge details with the member's email
                                String memberEmail = null;

                                // Each link of the profile chain is checked, so the email stays
                                // null when the profile has not loaded yet and is passed as a null
                                // extra.
                                if (viewModel.getProfile() != null && viewModel.getProfile().getValue() != null && viewModel.getProfile().getValue().getData() != null) {
                                    memberEmail = viewModel.getProfile().getValue().getData().getAsString("email");
                                }

                                Intent intent = new Intent(requireActivity(), PritaVelChallengeDetails.class);
                                intent.putExtra(PritaVelChallengeDetails.EXTRA_CHALLENGE_ID, challenge.getId());
                                intent.putExtra(PritaVelChallengeDetails.EXTRA_CHALLENGE_EMAIL, memberEmail);
                                requireActivity().startActivity(intent);
                            }
                        }
                    } else if ("punchcard".equalsIgnoreCase(uriScheme)) {
                        Intent intent = new Intent(getContext(), PunchCardDetailsActivity.class);
                        // An offer id of 0 sends the campaign id as the punch-card type. For
                        // example, id 0 with campaign 17 sends "17" under punch_card_type_id,
                        // while id 5 sends "5" under punch_card_id.
                        if (offer.getId() == 0) {
                            intent.putExtra("punch_card_type_id", String.valueOf(offer.getCampaignId()));
                        } else {
                            intent.putExtra("punch_card_id", String.valueOf(offer.getId()));
                        }
                        startActivity(intent);
                    }
                }
            }
        }, clipListener);
        adapter.setCustomEmptyMessageResource(R.string.empty_offers);
        return adapter;
    }

    @Override
    protected OffersListPresenter createPresenter() {
        OfferParams params = null;
        List<Offer> offers = null;
        if (getArguments() != null) {
            // The JSON list is parsed when it is present; a missing key gives a null list.
            String list = getArguments().getString("offers_list");
            offers = parseOffers(list);

            // The flag defaults to true when the argument is absent.
            openUrlDetail = getArguments().getBoolean("open_url_detail", true);
            getArguments().getBoolean("offer_filter_on", false);
            params = (OfferParams) getArguments().getParcelable("primary_params");
        }

        OffersListPresenter presenter;
        // An explicit offer list takes precedence over params. Params stay null when there are no
        // arguments at all.
        if (offers != null) {
            if (!getResources().getBoolean(R.bool.enable_punch_cards))
                presenter = new OffersListPresenter(offers);
            else presenter = new PunchcardOffersPresenter(offers);
        } else {
            if (!getResources().getBoolean(R.bool.enable_punch_cards))
                presenter = new OffersListPresenter(params);
            else presenter = new PunchcardOffersPresenter(params);
        }

        return presenter;
    }

    public void setListener(HomeLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void onLoadFailed(String error) {
        super.onLoadFailed(error);

        // Let the listener know that no content could be loaded
        if (this.listener != null) {
            this.listener.onContentLoadFailed();
        }
    }

    @Override
    public void onRefreshFailed(String error) {
        super.onRefreshFailed(error);

        // Only a failure during the first load is reported; later refresh failures do not notify
        // the listener.
        if (this.mInitialLoad) {
            // Let the listener know that no content could be loaded
            if (this.listener != null) {
                this.listener.onContentLoadFailed();
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.titleView = view.findViewById(R.id.title_text_view);

        // The profile view model is scoped to the activity, and its value is read at tap time to
        // get the member's email.
        viewModel = new ViewModelProvider(requireActivity()).get(ProfileViewModel.class);
    }

    @Override
    public void showRefreshedOffers(List<Offer> offers, int totalEntries) {
        // A null or empty result hides both the title and the list.
        if (offers != null && offers.size() > 0) {
            ViewUtils.setVisibleOrGone(this.titleView, true);

            for (Offer offer : offers) {
                // Special checks for challenge URLs
                fillFromChallenge(offer);
            }

            super.showRefreshedOffers(offers, totalEntries);

            ViewUtils.setVisibleOrGone(this.mContentView, true);
        } else {
            // Hide (collapse) list items and titles because all of the items were filtered out
            // or the refresh returned no results

            ViewUtils.setVisibleOrGone(this.titleView, false);
            ViewUtils.setVisibleOrGone(this.mContentView, false);
        }

        // The listener is told the content loaded even when the result was empty and the list was
        // hidden.
        if (this.listener != null) {
            this.listener.onContentLoaded();
        }
    }
}
