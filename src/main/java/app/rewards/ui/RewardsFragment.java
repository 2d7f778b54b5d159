/*
 * Hosts the rewards screen: a tier fragment and two list fragments (rewards and offers) under two
 * tabs, with one swipe-to-refresh over all of them. It registers itself as the listener of both
 * lists. A refresh clears two loaded flags, and the spinner stops only after both lists have
 * reported back. An activity-scoped summary view model supplies the current tier, whose name sets
 * the info banner's color, and the info logo opens the overview screen with a transition.
 */
package app.rewards.ui;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.attr.Refreshable;
import app.pritavel.util.AppUtil;
import app.rewards.ui.RewardTierFragment;

import com.nornelia.android.olo.ui.base.data.OloData;
import com.solvarix.offers.core.api.OfferParams;
import com.solvarix.rewards.core.api.RewardParams;
import com.solvarix.rewards.core.model.Reward;
import com.solvarix.summary.core.model.Summary;
import com.tormelor.pritavel.rewards.offers.OfferListFragment;
import com.tormelor.pritavel.rewards.overview.OverviewActivity;
import com.google.android.material.tabs.TabLayout;
import com.olo.pritavel.R;

import summary.SummaryViewModel;

public class RewardsFragment extends Fragment implements RewardsListView {

    private TabLayout tabs;
    private Refreshable tierListener;
    private RewardsListFragment rewardListFragment;
    private OfferListFragment offerListFragment;
    private ImageView infoLogo;

    private SwipeRefreshLayout swipeRefresh;
    private boolean offersLoaded;
    private boolean rewardsLoaded;
    View infoBanner;

    SummaryViewModel summaryViewModel;

    /**
     * Compares the current tier's name with the string form of each known level. A missing summary
     * tier, a missing name or an unknown name falls back to apple_green. EPIC and SECRET share
     * epic_red.
     */
    private int getTierColor(Summary summary) {
        if (summary.getTiers() != null && summary.getTiers().getCurrentTier() != null) {
            String tierStr = summary.getTiers().getCurrentTier().getName();
            if (SauceTheme.SauceLevel.QUESO.toString().equals(tierStr)) {
                return ContextCompat.getColor(getContext(), R.color.apple_green);
            } else if (SauceTheme.SauceLevel.SCORCHO.toString().equals(tierStr)) {
                return ContextCompat.getColor(getContext(), R.color.black);
            } else if (SauceTheme.SauceLevel.INFERNO.toString().equals(tierStr)) {
                return ContextCompat.getColor(getContext(), R.color.inferno_orange);
            } else if (SauceTheme.SauceLevel.EPIC.toString().equals(tierStr)) {
                return ContextCompat.getColor(getContext(), R.color.epic_red);
            } else if (SauceTheme.SauceLevel.SECRET.toString().equals(tierStr)) {
                return ContextCompat.getColor(getContext(), R.color.epic_red);
            }
        }

        return ContextCompat.getColor(getContext(), R.color.apple_green);
    }

    private void observeSummary() {
        // Scoped to the host activity, so the summary is shared with other fragments of that
        // activity. Observation stops when this fragment's view is destroyed.
        summaryViewModel = new ViewModelProvider(requireActivity()).get(SummaryViewModel.class);
        summaryViewModel.getSummaryLiveData().observe(getViewLifecycleOwner(), this::onSummaryChanged);
    }

    private void onSummaryChanged(OloData<Summary> data) {
        // Empty or missing summaries leave the banner color unchanged.
        if(data == null || data.getData() == null) return;

        Summary summary = data.getData();

        if (summary != null) {
            infoBanner.setBackgroundColor(getTierColor(summary));
        }
    }

    private void onSwipeRefreshed() {
        onRefresh();
    }

    /**
     * Both flags must be true. If rewards report first, the spinner keeps running until the offers
     * side reports too.
     */
    private void updateRefreshing() {
        if (rewardsLoaded && offersLoaded) {
            swipeRefresh.setRefreshing(false);
        }
    }


    private void initViews(View view) {
        infoBanner = view.findViewById(R.id.info_banner);

        infoLogo = view.findViewById(R.id.info_logo);
        infoLogo.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), OverviewActivity.class), ActivityOptions.makeSceneTransitionAnimation(RewardsFragment.this.requireActivity()).toBundle());
            getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
        });

        // Existing children are looked up by the same tags used in the replace below. A fragment
        // restored after recreation is therefore reused with its own arguments, and only new
        // instances get fresh params.
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // Get fragments
        RewardTierFragment tierFragment = (RewardTierFragment) fragmentManager.findFragmentByTag("RewardsTierFragment");
        if (tierFragment == null) {
            tierFragment = new RewardTierFragment();
        }

        rewardListFragment = (RewardsListFragment) fragmentManager.findFragmentByTag("PritaVelRewardsListFragment");
        if (rewardListFragment == null) {
            rewardListFragment = new RewardsListFragment();

            // Rewards in the "mobile_reward" category, sorted ascending by required metric, up to
            // 1000 per page.
            RewardParams params = new RewardParams.Builder().build();
            params.addCategory("mobile_reward");
            params.setSortBy("required_metric");
            params.setItemsPerPage(1000);
            params.addParam("sort_dir", "asc");

            Bundle bundle = new Bundle();
            bundle.putParcelable("primary_params", params);
            rewardListFragment.setArguments(bundle);
        }
        // Set on both reused and new instances, since a lookup by tag may return a restored
        // fragment.
        rewardListFragment.setListener(this);

        offerListFragment = (OfferListFragment) fragmentManager.findFragmentByTag("OfferListFragment");
        if (offerListFragment == null) {
            Bundle bundle = new Bundle();

            OfferParams params = new OfferParams.Builder().build();
            // Offers are sorted ascending by metric amount.
            params.setSortBy("metric_amount");
            params.addParam("sort_dir", "asc");

            bundle.putParcelable("primary_params", params);
            offerListFragment = new OfferListFragment();
            offerListFragment.setArguments(bundle);
        }
        offerListFragment.setListener(this);

        transaction.replace(R.id.tier_fragment, tierFragment, "RewardsTierFragment")
                .replace(R.id.offer_list_fragment, offerListFragment, "OfferListFragment")
                .replace(R.id.reward_list_fragment, rewardListFragment, "PritaVelRewardsListFragment")
                .commit();


        // Select list view
        View rewardListView = view.findViewById(R.id.reward_list_fragment);
        View offerListView = view.findViewById(R.id.offer_list_fragment);

        // Init tab
        tabs = view.findViewById(R.id.tabs);
        // The rewards tab is added first (index 0) and the offers tab second (index 1);
        // openOfferForReward depends on that order.
        final TabLayout.Tab yourRewards = tabs.newTab();
        yourRewards.setText(getString(R.string.your_rewards));

        final TabLayout.Tab yourOffers = tabs.newTab();
        yourOffers.setText(getString(R.string.your_offers));

        tabs.addTab(yourRewards);
        tabs.addTab(yourOffers);
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Both list containers stay in the layout. Switching tabs only toggles their
                // visibility, so neither list fragment is recreated.
                if (tab == yourRewards) {
                    rewardListView.setVisibility(View.VISIBLE);
                    offerListView.setVisibility(View.GONE);
                } else if (tab == yourOffers) {
                    rewardListView.setVisibility(View.GONE);
                    offerListView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Swipe refresh
        swipeRefresh = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefresh.setOnRefreshListener(RewardsFragment.this::onSwipeRefreshed);
    }

    /**
     * Clears both flags before starting the reloads so updateRefreshing waits for fresh callbacks
     * from both lists. The tier refresh goes through the host activity only when it implements
     * Refreshable.
     */
    private void onRefresh() {
        offersLoaded = false;
        rewardsLoaded = false;

        if (tierListener != null) {
            tierListener.refresh();
        }

        if (rewardListFragment != null) {
            rewardListFragment.startRefresh();
        }

        if (offerListFragment != null) {
            offerListFragment.startRefresh();
        }
    }

    @Override
    public void hideLoading() {
        rewardsLoaded = true;
        updateRefreshing();
    }

    /**
     * Needs initViews to have run, since it uses the tabs and the offer list. It switches to the
     * offers tab at index 1, then passes the reward to the offer list.
     */
    public void openOfferForReward(Reward reward) {
        TabLayout.Tab offerTab = tabs.getTabAt(1);
        if (offerTab != null) {
            offerTab.select();
        }

        offerListFragment.redeemReward(reward);
    }

    public void refreshTierData() {
        if (tierListener != null) {
            tierListener.refresh();
        }
    }

    /**
     * Posted to the layout's message queue, so the spinner is shown and the refresh starts after
     * the current pass rather than at once.
     */
    public void startRefreshing() {
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(true);
                RewardsFragment.this.onRefresh();
            }
        });
    }


    // --- RewardsListView
    @Override
    public void showEmptyState() {
        // showEmptyState and showLoadingState both mark the offers side as done, while onDataReady
        // and hideLoading mark the rewards side.
        offersLoaded = true;
        updateRefreshing();
    }

    @Override
    public void onDataReady() {
        rewardsLoaded = true;
        updateRefreshing();
    }

    @Override
    public void showLoadingState() {
        offersLoaded = true;
        updateRefreshing();
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Without a Refreshable host, tierListener stays null and tier refreshes are skipped.
        if (context instanceof Refreshable) {
            tierListener = (Refreshable) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_reward, container, false);

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            AppUtil.applyWindowTheme(getActivity(), R.string.screen_rewards_fragment);
        }

        // After super.onResume this reloads tier, rewards and offers on each resume, clearing both
        // loaded flags.
        if (this.isResumed()) {
            this.onRefresh();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initViews must run first so infoBanner is assigned before the observer's first summary,
        // which LiveData may deliver as soon as observation starts.
        initViews(view);
        observeSummary();
    }
}
