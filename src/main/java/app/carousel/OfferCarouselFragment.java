/*
 * Hosts the offer carousel and feeds it from activity-scoped view models. onViewCreated creates
 * the adapter over carouselItems and then registers LiveData observers. Profile and summary
 * results combine into one summary page, rewards and offers fill their own lists, and
 * refreshCarousel rebuilds the page order from those parts. Load outcomes go to an optional
 * HomeLoadListener, and pager drag state goes to the parent fragment when it implements
 * CarouselSwipeListener. As the adapter's listener, it turns taps into navigation: opening URLs,
 * the referral or challenge screens, an offer detail dialog, or a page change through
 * CountViewModel.
 */
package app.carousel;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.nornelia.android.olo.ui.base.data.OloData;
import com.solvarix.challenges.core.model.Challenge;
import com.solvarix.offers.core.model.Offer;
import com.solvarix.offers.core.model.Offers;
import com.solvarix.profile.core.model.Profile;
import com.solvarix.rewards.core.model.Reward;
import com.solvarix.rewards.core.model.Rewards;
import com.solvarix.summary.core.model.Summary;
import com.tormelor.pritavel.badges.BadgesActivity;
import com.tormelor.pritavel.challenge.PritaVelChallengeDetails;
import com.tormelor.pritavel.gift_cards.GiftCardsActivity;
import com.tormelor.pritavel.referral.ReferFriendActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.olo.pritavel.R;

import java.util.ArrayList;
import java.util.List;

import app.home.OfferDetailFragment;
import app.home.HomeLoadListener;
import app.offers.rewards.ProfileViewModel;
import app.offers.rewards.CountViewModel;
import app.offers.rewards.RewardsOffersViewModel;
import carousel.CarouselView;
import summary.SummaryViewModel;

public class OfferCarouselFragment extends Fragment implements OfferCarouselListener {

    /**
     * This is the list the adapter holds; refreshCarousel clears and refills it in place.
     */
    private final List<CarouselItem> carouselItems = new ArrayList<>();
    private final List<CarouselItem> rewardItems = new ArrayList<>();
    private final List<CarouselItem> offerItems = new ArrayList<>();

    /**
     * Built only once both the profile points and the Summary are present; it is null before that.
     */
    private CarouselItem summaryItem;
    private Summary summary;

    /**
     * -1 means no profile has arrived yet; a profile whose fields fail to read sets 0.
     */
    private int points = -1;
    private String tierEndDate;

    private CarouselAdapter adapter;
    private CarouselView carousel;
    private SummaryViewModel summaryModel;
    private ProfileViewModel profileModel;
    private RewardsOffersViewModel offersModel;
    private RewardsOffersViewModel rewardsModel;
    private CountViewModel navViewModel;

    private HomeLoadListener callback;

    /**
     * Set in onAttach only when the parent fragment implements the listener; otherwise swipe state
     * is not reported.
     */
    private CarouselView.CarouselSwipeListener host;

    /**
     * Must run after adapter and carousel are set, because the observers call refreshCarousel,
     * which uses both. Every model comes from the activity's ViewModelProvider and is shared with
     * that activity's other fragments. Observing with the view lifecycle owner ends delivery when
     * the view is destroyed.
     */
    private void initViewModels() {

        summaryModel = new ViewModelProvider(requireActivity()).get(SummaryViewModel.class);


        profileModel = new ViewModelProvider(requireActivity()).get(ProfileViewModel.class);
        profileModel.getProfile().observe(getViewLifecycleOwner(), this::onProfileLoaded);
        summaryModel.getSummaryLiveData().observe(getViewLifecycleOwner(), this::onSummaryLoaded);

        navViewModel = new ViewModelProvider(requireActivity()).get(CountViewModel.class);

        rewardsModel = new ViewModelProvider(requireActivity()).get(RewardsOffersViewModel.class);
        rewardsModel.getFeatureRewards().observe(getViewLifecycleOwner(), this::onRewardsLoaded);

        // Same class and same provider as rewardsModel, so this is the same instance; the two
        // fields name one object that serves two LiveData streams.
        offersModel = new ViewModelProvider(requireActivity()).get(RewardsOffersViewModel.class);
        offersModel.getCarouselOffers().observe(getViewLifecycleOwner(), this::onOffersLoaded);

        // A tag posted on the carousel detail LiveData opens the offer dialog for that id.
        rewardsModel.getCarouselDetail().observe(getViewLifecycleOwner(), this::onOfferTagClicked);

    }

    /**
     * Reads the period points and tier end date, then builds the summary item if the Summary is
     * already known. Example: a stored 1250.0 becomes 1250 through the double-then-int cast. Any
     * read error, such as a missing or non-numeric value, sets 0 and an empty date.
     */
    private void onProfileLoaded(OloData oloData) {

        if (oloData != null && oloData.getData() != null) {
            Profile profile = (Profile) oloData.getData();
            try {
                points = (int) (double) profile.get("total_points_in_period");
                tierEndDate = (String) profile.get("tierperiodenddate");
            } catch (Exception e) {
                points = 0;
                tierEndDate = "";
            }

        } else {
            // When data is missing, any earlier points are kept and the check below still runs.
            if (callback != null)
                callback.onLoadFailed();
        }

        // Either this method or onSummaryLoaded may run first; whichever sees both values creates
        // the summary item.
        if (points != -1 && summary != null && summary != null) {
            summaryItem = new CarouselItem("summary", summary, points, tierEndDate);
            refreshCarousel();
        }

    }

    private void onSummaryLoaded(OloData oloData) {

        if (oloData != null && oloData.getData() != null) {
            summary = (Summary) oloData.getData();
            if (summary != null && points != -1) {
                summaryItem = new CarouselItem("summary", summary, points, tierEndDate);
                refreshCarousel();
            }
        } else {
            if (callback != null)
                callback.onLoadFailed();
        }


    }

    /**
     * Replaces the reward pages only on success. On failure the previous reward items stay, and
     * the carousel is still refreshed.
     */
    private void onRewardsLoaded(OloData oloData) {

        if (oloData != null && oloData.getData() != null) {
            rewardItems.clear();
            Rewards rewards = (Rewards) oloData.getData();

            List<Reward> rewardList = rewards.getRewards();

            for (Reward reward : rewardList) {
                rewardItems.add(new CarouselItem("reward", reward));
            }

            if (callback != null) {
                callback.onRewardsReady();
            }
        } else {
            if (callback != null) {
                callback.onLoadFailed();
            }
        }
        refreshCarousel();
    }

    /**
     * On success, offers are cleared even when the new list is null or empty, which leaves no
     * offer pages while onOffersReady still fires. On failure the old offer pages remain, and
     * onOffersFailed fires rather than onLoadFailed.
     */
    private void onOffersLoaded(OloData oloData) {

        if (oloData != null && oloData.getData() != null) {
            offerItems.clear();

            List<Offer> offers = ((Offers) oloData.getData()).getOffers();
            if (offers == null || offers.isEmpty()) {
                //do nothing
            } else {
                List<Offer> offerList = ((Offers) oloData.getData()).getOffers();

                for (Offer offer : offerList) {
                    offerItems.add(new CarouselItem("offer", offer));
                }
            }

            if (callback != null) {
                callback.onOffersReady();
            }
        } else {
            if (callback != null) {
                callback.onOffersFailed();
            }
        }
        refreshCarousel();
    }

    private void onOfferTagClicked(OloData oloData) {
        // getParentFragmentManager throws when the fragment is not attached to a manager, so
        // detached calls return first.
        if (!isAdded()) return;

        if (oloData != null && oloData.getTag() != null) {

            // The tag must be an Integer; any other type fails this cast.
            int val = (int) oloData.getTag();

            Bundle bundle = new Bundle();
            bundle.putInt("offer_id", val);
            FragmentManager fm = getParentFragmentManager();
            // Reuses a dialog already registered under this tag, or creates one; showOfferDetail
            // uses the same tag.
            OfferDetailFragment offerDetailFragment = (OfferDetailFragment) fm.findFragmentByTag("offerCarouselDetailFragment");

            if (offerDetailFragment == null) {
                offerDetailFragment = new OfferDetailFragment();
            }
            offerDetailFragment.setArguments(bundle);
            offerDetailFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
            offerDetailFragment.setCancelable(false);
            offerDetailFragment.show(fm, "offerCarouselDetailFragment");
            offerDetailFragment.setShowsDialog(true);

        }

    }

    /**
     * The page order is summary first, then every reward, then every offer. Example: with 2
     * rewards and 3 offers, rewards sit at positions 1-2 and offers at 3-5.
     */
    private void refreshCarousel() {
        carouselItems.clear();
        // Added even while summaryItem is still null, so position 0 is always kept for the
        // summary.
        carouselItems.add(summaryItem);
        carouselItems.addAll(rewardItems);
        carouselItems.addAll(offerItems);
        // carouselItems is the same list the adapter was built with, so this call serves to fire
        // notifyDataSetChanged; the indicators are refreshed afterwards to match the new count.
        adapter.setItems(carouselItems);
        carousel.refreshIndicators();
    }

    /**
     * Opens the offer URL in whichever app handles ACTION_VIEW, and shows a no_app toast when none
     * can.
     */
    private void openOfferUrl(Offer offer) {

        if (offer != null) {

            String url = "";

            if (offer.getUrl() != null) {
                url = offer.getUrl();
            }

            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = "http://" + url;
            }

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));

            if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(intent);
            } else {
                Toast.makeText(getContext(), getResources().getString(R.string.no_app), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Optional; each load handler checks it for null before reporting.
     */
    public void setCallback(HomeLoadListener callback) {
        this.callback = callback;
    }

    /**
     * Page 1 is the same target that handleOfferAction uses for the "rewards" page.
     */
    @Override
    public void openRewards() {
        if(navViewModel != null) {
            navViewModel.setCount(1);
        }
    }

    /**
     * Picks the action with the same branches the adapter uses to show the button: url offers open
     * their link, stellar referral offers open the referral screen, and the rest navigate by the
     * "page" value in the extra JSON.
     */
    @Override
    public void handleOfferAction(Offer offer) {

        JsonObject json = null;

        if(offer.getExtraJson() != null)
            json = (JsonObject) offer.getExtraJson();

        if("url".equals(offer.getType())) {
            openOfferUrl(offer);
        } else if("stellar".equals(offer.getType())
                && offer.getTargetObject() != null
                && offer.getTargetObject().has("response_type")
                && !offer.getTargetObject().get("response_type").isJsonNull()
                && "referral".equals(offer.getTargetObject().get("response_type").getAsString())) {

            // Started with a scene transition animation built from the host activity.
            Intent intent = new Intent(getContext(), ReferFriendActivity.class);
            startActivity(intent, ActivityOptions
                    .makeSceneTransitionAnimation(requireActivity()).toBundle());
        } else {
            // With no extra JSON or no "page" key, the tap does nothing.
            if (json == null || !json.has("page")) {
                return;
            }

            // Matching below ignores case; a page name matching none of the five does nothing.
            String offerValue = json.get("page").getAsString();

            // Page indexes: 1 rewards, 2 scan, 4 order
            if ("rewards".equalsIgnoreCase(offerValue)){
                navViewModel.setCount(1);
            }else if("scan".equalsIgnoreCase(offerValue)){
                navViewModel.setCount(2);
            }else if("order".equalsIgnoreCase(offerValue)){
                navViewModel.setCount(4);
            }else if("badges".equalsIgnoreCase(offerValue)){
                Intent intent = new Intent(getContext(), BadgesActivity.class);
                startActivity(intent);
            }else if("giftcard".equalsIgnoreCase(offerValue)){
                Intent intent = new Intent(getContext(), GiftCardsActivity.class);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Only a parent that implements the interface receives swipe states.
        if (getParentFragment() instanceof CarouselView.CarouselSwipeListener) {
            host = ((CarouselView.CarouselSwipeListener) getParentFragment());
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_offer_carousel, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        carousel = view.findViewById(R.id.carousel);
        adapter = new CarouselAdapter(carouselItems, this);
        carousel.setAdapter(adapter);
        // Only the scroll state is used; the other two callbacks are empty.
        carousel.getViewPager().addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            // Dragging reports true, and idle and settling both report false, so the parent sees
            // true only while a finger is moving the pager.
            @Override
            public void onPageScrollStateChanged(int state) {
                if (host == null) return;
                switch (state) {
                    case ViewPager.SCROLL_STATE_DRAGGING:
                        host.onSwipeStateChanged(true);
                        break;
                    case ViewPager.SCROLL_STATE_IDLE:
                    case ViewPager.SCROLL_STATE_SETTLING:
                        host.onSwipeStateChanged(false);
                        break;
                }
            }
        });

        initViewModels();
    }

    /**
     * Challenge offers are recognised as in the adapter, by a challenge-scheme internal URL plus a
     * target object, and open the challenge details screen with the challenge id and profile
     * email. All other offers open the offer detail dialog by offer id.
     */
    @Override
    public void showOfferDetail(Offer offer) {

        if ((offer.getInternalUrl() != null && !offer.getInternalUrl().isEmpty()) && "challenge".equals(Uri.parse(offer.getInternalUrl()).getScheme())
                && offer.getTargetObject() != null) {
            offer.getTargetObject().remove("sections");
            Gson gson = new Gson();
            Challenge challenge = gson.fromJson(offer.getTargetObject().toString(), Challenge.class);

            // The email comes from the profile LiveData's current value and is null when no
            // profile data is loaded.
            String email = profileModel.getProfile() != null &&
                    profileModel.getProfile().getValue() != null &&
                    ((OloData) profileModel.getProfile().getValue()).getData() != null
                    ? ((Profile) ((OloData) profileModel.getProfile().getValue()).getData()).getAsString("email") : null;

            Intent intent = new Intent(requireActivity(), PritaVelChallengeDetails.class);
            intent.putExtra(PritaVelChallengeDetails.EXTRA_CHALLENGE_ID, challenge.getId());
            intent.putExtra(PritaVelChallengeDetails.EXTRA_CHALLENGE_EMAIL, email);

            requireActivity().startActivity(intent);
        } else {
            // Same dialog handling as onOfferTagClicked, keyed here by the tapped offer's own id.
            Bundle bundle = new Bundle();
            bundle.putInt("offer_id", offer.getId());
            FragmentManager fm = getParentFragmentManager();
            OfferDetailFragment offerDetailFragment = (OfferDetailFragment) fm.findFragmentByTag("offerCarouselDetailFragment");

            if (offerDetailFragment == null) {
                offerDetailFragment = new OfferDetailFragment();
            }
            offerDetailFragment.setArguments(bundle);
            offerDetailFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
            offerDetailFragment.setCancelable(false);
            offerDetailFragment.show(fm, "offerCarouselDetailFragment");
            offerDetailFragment.setShowsDialog(true);
        }
    }
}
