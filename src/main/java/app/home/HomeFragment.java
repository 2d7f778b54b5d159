/*
 * Runs the home screen: a welcome line, a points count and a flame icon filled from the
 * activity-scoped summary, with four child fragments below for banners, a rewards carousel, the
 * earn-offer list and a location card. Each child reports through HomeLoadListener callbacks, and
 * each callback sets one or more of five loaded flags. A pull-to-refresh clears the flags and asks
 * the offer list, the banner and, when it implements Refreshable, the host activity to reload. The
 * spinner stops only once all five flags are set again. Children are found by tag before being
 * created, so instances the child manager still holds are reused and rewired.
 */
package app.home;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nornelia.android.olo.ui.base.data.OloData;
import com.solvarix.offers.core.api.OfferParams;
import com.solvarix.summary.core.model.Metric;
import com.solvarix.summary.core.model.Summary;
import com.solvarix.summary.core.model.SummaryMember;
import com.olo.pritavel.R;

import app.attr.Refreshable;
import app.carousel.OfferCarouselFragment;
import app.pritavel.util.AppUtil;
import app.pritavel.util.RewardTierHelper;
import app.location4.LocationFragment;
import app.offers.OffersListFragment;
import app.resources.LayoutStyle;
import carousel.CarouselView;
import home.banner.HomeBannerFragment;
import summary.SummaryViewModel;

/**
 * Home screen main {@link Fragment}
 * <p>
 * Showing user profile and achievement in {@link #welcomeText}, {@link #flameIcon}, and {@link #pointsText} and child fragments below
 * <p/>
 */
public class HomeFragment extends Fragment implements HomeLoadListener, CarouselView.CarouselSwipeListener {

    /**
     * Host activity when it implements Refreshable, set in onAttach; otherwise null, and a
     * pull-to-refresh then skips the activity reload.
     */
    private Refreshable listener;
    /**
     * Kept so resetLoadFlags can ask the offer list and the banner to reload; both are null until
     * setupChildFragments runs.
     */
    private OffersListFragment offersFragment;
    private HomeBannerFragment bannerFragment;
    private AppCompatTextView welcomeText;
    private AppCompatTextView pointsText;
    private AppCompatImageView flameIcon;
    private NestedScrollView scrollView;
    private SwipeRefreshLayout swipeRefresh;

    /**
     * One flag per data source, false by default. The callbacks set them, only resetLoadFlags
     * clears them (all five at once), and checkLoadComplete reads them together.
     */
    private boolean summaryLoaded, locationsLoaded, rewardsLoaded, tierLoaded, bannersLoaded;

    /**
     * The ViewModel is tied to the activity and the observer to this view. The summary is shared with the
     * activity's other fragments, and the observer lasts as long as this view, not the activity.
     */
    private void observeSummary() {
        ViewModelProvider provider = new ViewModelProvider(requireActivity());
        SummaryViewModel model = provider.get(SummaryViewModel.class);
        model.getSummaryLiveData().observe(getViewLifecycleOwner(), data -> handleSummary(data));
    }

    /**
     * The tags passed to findFragmentByTag must match those in the replace calls at the end, or a
     * child the manager still holds would be missed and a second instance created. Listeners are
     * set on found and new instances alike.
     */
    private void setupChildFragments() {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();

        bannerFragment = (HomeBannerFragment) fragmentManager.findFragmentByTag("HomeBannerFragment");
        if (bannerFragment == null) {
            bannerFragment = new HomeBannerFragment();
        }
        bannerFragment.setBannerListener(this);

        // Create or find home location fragment
        LocationFragment locationFragment = (LocationFragment) fragmentManager.findFragmentByTag("HomeLocationFragment");
        if (locationFragment == null) {
            locationFragment = new LocationFragment();
        }
        locationFragment.setListener(this);

        // Arguments are built only for a new instance; a found one keeps the arguments it was
        // created with.
        offersFragment = (OffersListFragment) fragmentManager.findFragmentByTag("OffersListFragment");
        if (offersFragment == null) {
            offersFragment = new OffersListFragment();
            Bundle args = new Bundle();
            OfferParams params = new OfferParams.Builder().build();
            params.setLayout(LayoutStyle.List);
            params.setResultWithCategories(true);
            params.setPlacement("mobile_earn");
            params.setRespondable(true);
            params.setShowTarget(true);
            params.setItemsPerPage(1000);
            args.putParcelable("primary_params", params);
            args.putBoolean("offer_is_clipping_enabled", false);

            offersFragment.setArguments(args);
        }
        offersFragment.setListener(this);

        OfferCarouselFragment carouselFragment;
        carouselFragment = (OfferCarouselFragment) fragmentManager.findFragmentByTag("RewardsCarouselFragment");
        if (carouselFragment == null) {
            carouselFragment = new OfferCarouselFragment();
        }
        carouselFragment.setCallback(this);

        // All four replaces go into one transaction and are committed together; commit only
        // schedules the change, so the children are not yet attached when this method returns.
        ft.replace(R.id.banner_fragment, bannerFragment, "HomeBannerFragment");
        ft.replace(R.id.profile_fragment, carouselFragment, "RewardsCarouselFragment");
        ft.replace(R.id.reward_fragment, offersFragment, "OffersListFragment");
        ft.replace(R.id.location_fragment, locationFragment, "HomeLocationFragment").commit();
    }

    /**
     * A null wrapper or a null payload leaves the texts and icon as they were; a non-null payload
     * is taken to be a Summary by the cast.
     */
    private void handleSummary(OloData data) {
        if (data != null && data.getData() != null) {
            Summary summary = (Summary) data.getData();

            if (summary != null) {
                updateWelcome(summary);
                updatePoints(summary);
                updateFlame(summary);
            }
        }
    }

    /**
     * Flags are cleared before the reloads are triggered, so a callback fired while a reload runs
     * still counts toward the new round. The carousel and the location card get no direct call
     * here.
     */
    private void resetLoadFlags() {
        summaryLoaded = false;
        bannersLoaded = false;
        tierLoaded = false;
        locationsLoaded = false;
        rewardsLoaded = false;

        if (listener != null) {
            listener.refresh();
        }
        if (offersFragment != null) {
            offersFragment.reload();
        }
        if (bannerFragment != null) {
            bannerFragment.refreshOffers();
        }
    }

    /**
     * This method only ever stops the spinner. Example: with four flags set and locationsLoaded
     * still false, the spinner keeps turning until onLocationsLoaded, onLocationsRefreshed,
     * onLocationShown or onProfileUnavailable arrives.
     */
    private void checkLoadComplete() {
        if (summaryLoaded && tierLoaded && bannersLoaded && locationsLoaded && rewardsLoaded) {
            swipeRefresh.setRefreshing(false);
        }
    }

    private void updateFlame(Summary summary) {
        if (summary != null) {
            flameIcon.setImageDrawable(
                    ContextCompat.getDrawable(getContext(), RewardTierHelper.flameDrawableRes(summary))
            );
        }
    }

    /**
     * The primary metric's name from the tiers is the key into the metrics. No tiers, an empty
     * name, no metrics or no matching entry all give 0. The balance is cast to int, which
     * truncates: 1250.9 shows as 1250 and -3.7 as -3.
     */
    private void updatePoints(Summary summary) {
        Metric primaryMetric;
        double points = 0;

        if (summary.getTiers() != null && !TextUtils.isEmpty(summary.getTiers().getPrimaryMetricName())) {
            primaryMetric = summary.getMetrics() != null
                    ? summary.getMetrics().get(summary.getTiers().getPrimaryMetricName())
                    : null;
            points = primaryMetric != null
                    ? primaryMetric.getBalance()
                    : 0;

        }

        pointsText.setText(
                String.format(
                        getString(R.string.points_format),
                        (int) points
                )
        );
    }

    /**
     * Prefers the first name, falls back to the last name, and upper-cases whichever is chosen.
     * With no member, or with both names empty, an empty string goes into the welcome format.
     */
    private void updateWelcome(Summary summary) {
        String name = "";

        if (summary.getSummaryMember() != null) {
            SummaryMember member = summary.getSummaryMember();
            if (!TextUtils.isEmpty(member.getFirstName())) {
                name = member.getFirstName().toUpperCase();
            } else if (!TextUtils.isEmpty(member.getLastName())) {
                name = member.getLastName().toUpperCase();
            }
        }

        welcomeText.setText(
                String.format(
                        getString(R.string.welcome_message),
                        name
                )
        );
    }

    @Override
    public void onTierLoaded() {
        tierLoaded = true;
        checkLoadComplete();
    }

    @Override
    public void onRewardsLoaded() {
        rewardsLoaded = true;
        checkLoadComplete();
    }

    @Override
    public void onSummaryLoaded() {
        summaryLoaded = true;
        checkLoadComplete();
    }

    @Override
    public void onTierRefreshed() {
        tierLoaded = true;
        checkLoadComplete();
    }

    @Override
    public void onSwipeStateChanged(boolean isSwiping) {
        // Passing the inverse of isSwiping keeps vertical scrolling and pull-to-refresh off while
        // the carousel is being dragged, so neither takes over the drag, and turns both back on
        // when the drag ends.
        scrollView.setNestedScrollingEnabled(!isSwiping);
        swipeRefresh.setEnabled(!isSwiping);
    }

    @Override
    public void onBannersLoaded() {
        bannersLoaded = true;
        checkLoadComplete();
    }

    @Override
    public void onRewardsRefreshed() {
        rewardsLoaded = true;
        checkLoadComplete();
    }

    @Override
    public void onBannersRefreshed() {
        bannersLoaded = true;
        checkLoadComplete();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // If the host does not implement Refreshable, listener stays null and a refresh skips the
        // activity.
        if (context instanceof Refreshable) {
            listener = (Refreshable) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // getUserVisibleHint is true unless a parent has set it false, so a fragment shown
        // normally applies the window theme on every resume.
        if (getUserVisibleHint()) {
            AppUtil.applyWindowTheme(getActivity(), R.string.screen_home_fragment);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views are bound before the child fragments and the summary observer are set up, since
        // their callbacks write to these fields.
        welcomeText = view.findViewById(R.id.welcome_text_view);
        pointsText = view.findViewById(R.id.points_text_view);
        flameIcon = view.findViewById(R.id.flame_icon);
        scrollView = view.findViewById(R.id.content_scroll_view);
        swipeRefresh = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setOnRefreshListener(() -> {
            resetLoadFlags();
        });

        setupChildFragments();
        // Observing last means handleSummary finds the text views already bound when the current
        // summary is delivered.
        observeSummary();
    }

    @Override
    public void onLocationsLoaded() {
        locationsLoaded = true;
        checkLoadComplete();
    }

    @Override
    public void onLocationsRefreshed() {
        locationsLoaded = true;
        checkLoadComplete();
    }

    @Override
    public void onSummaryRefreshed() {
        summaryLoaded = true;
        checkLoadComplete();
    }

    /**
     * The child fragments report under these names. A failed source counts as finished, so a
     * failure does not keep the refresh spinner running: the carousel stands for rewards and tier,
     * the banner for banners, the location card for locations and the earn list for the summary.
     */
    @Override
    public void onLoadFailed() {
        // Sets rewardsLoaded directly and routes tier through onTierLoaded, whose completion check
        // then covers both flags.
        rewardsLoaded = true;
        onTierLoaded();
    }

    @Override
    public void onRewardsReady() {
        onRewardsLoaded();
    }

    @Override
    public void onOffersReady() {
        onTierLoaded();
    }

    @Override
    public void onOffersFailed() {
        onTierLoaded();
    }

    @Override
    public void onBannerLoaded() {
        onBannersLoaded();
    }

    @Override
    public void onBannerLoadFailed() {
        onBannersLoaded();
    }

    @Override
    public void onLocationShown() {
        onLocationsLoaded();
    }

    @Override
    public void onProfileUnavailable() {
        onLocationsLoaded();
    }

    @Override
    public void onContentLoaded() {
        onSummaryLoaded();
    }

    @Override
    public void onContentLoadFailed() {
        onSummaryLoaded();
    }
}
