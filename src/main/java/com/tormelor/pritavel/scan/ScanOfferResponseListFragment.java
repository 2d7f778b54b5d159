/*
 * Shows the user's usable offer responses with status pending or clipped as a list, and lets the
 * user select offers and load a reward. The "from_ordering" argument, read in onCreate, picks the
 * layout, the set of views that are toggled and where the view models come from. Adapter callbacks
 * and the detail dialog call selectOffer or loadReward on OfferResponseViewModel. The results come
 * back through LiveData observers registered in onViewCreated, which update the adapter, show
 * toasts and drive one shared progress dialog. The pending fields carry state from
 * restoreSelection to handleRewardUpdate, so a reward load is issued only after the last queued
 * selection result arrives.
 */
package com.tormelor.pritavel.scan;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.DividerItemDecoration;

import offerlist.OfferResponseAdapter;
import offerlist.OfferResponseDetailDialog;
import offerlist.OfferSelectionListener;

import com.nornelia.android.olo.ui.base.data.OloData;
import com.solvarix.offers.core.api.OfferParams;
import com.solvarix.offers.core.model.OfferResponse;
import com.tormelor.pritavel.olo.order.PritaVelOrderActivity;
import com.olo.pritavel.R;

import baselist.BaseListAdapter;
import baselist.BaseListArguments;
import baselist.BaseListFragment;
import baselist.OfferResponsePresenter;

import display.LayoutType;

import order.OrderContainerFragment;

import rewards.OfferResponseViewModel;
import rewards.RewardsViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ui.ViewUtils;

import util.ApiErrorLogger;
import util.NavigationUtils;

public class ScanOfferResponseListFragment extends BaseListFragment implements OfferSelectionListener, View.OnClickListener {
    private OfferResponseAdapter offerAdapter;
    private View rewardsHeadingTextView;
    private View clearSelectionTextView;
    private View rewardsEmptyHeadingTextView;
    private View viewOffersButton;
    private View loadingView;
    private RewardsViewModel rewardsViewModel;
    private OfferResponseViewModel offerResponseViewModel;
    private ProgressDialog progressDialog;
    /**
     * Position and section of the reward to load once queued selections finish; -1 means no load
     * is waiting.
     */
    private int pendingPosition;
    private int pendingSection;
    /**
     * Number of selectOffer results still expected; handleRewardUpdate decrements it and hides the
     * progress dialog once it reaches zero.
     */
    private int pendingCount;
    /**
     * Null when the no-argument constructor is used, in which case onListUpdated is simply not
     * sent.
     */
    private ScanListener listener;

    /**
     * Stays false when the fragment has no arguments, which selects the plain scan layout.
     */
    private boolean fromOrdering;
    private NavController navController;
    private View loadedRewardContainer;
    private View emptyLoadedRewardContainer;
    private View orderHeadingMessage;

    public ScanOfferResponseListFragment(ScanListener scanListener) {
        super();
        listener = scanListener;
    }

    public ScanOfferResponseListFragment(){}

    /**
     * Stores the clicked offer in the view model's offer-detail LiveData before showing the
     * dialog, which gets the position and the flow flag as arguments. Because it is not
     * cancelable, back presses and outside taps do not close it.
     */
    @Override
    public void onOfferClick(OfferResponse offerResponse, int position) {
        Bundle extras = new Bundle();
        extras.putInt("offer_position", position);
        extras.putBoolean("from_ordering", fromOrdering);
        offerResponseViewModel.getOfferDetail().setValue(new OloData<>(offerResponse));
        FragmentManager fm = getParentFragmentManager();
        OfferResponseDetailDialog dialog = new OfferResponseDetailDialog(this);
        dialog.setArguments(extras);
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        dialog.setCancelable(false);
        dialog.show(fm, "scanOfferResponseDetailFragment");
        dialog.setShowsDialog(true);

    }

    /**
     * Clears the pending state so the coming handleRewardUpdate call issues no reward load, and
     * with pendingCount at zero that first result hides the progress dialog.
     */
    @Override
    public void onItemChanged(int position, int section) {
        showProgress(true);
        pendingPosition = -1;
        pendingSection = -1;
        pendingCount = 0;
        offerResponseViewModel.selectOffer(position, section);
    }

    /**
     * Posted from onDataLoaded so the content view lays itself out again after the visibility
     * changes.
     */
    private void refreshLayout(){
        mContentView.requestLayout();
    }

    @Override
    public void onDataLoaded(List list, int totalPages) {
        super.onDataLoaded(list, totalPages);
        // A null list counts as non-empty here: with list null the argument is false, so the
        // content stays visible and the empty views stay hidden.
        updateVisibility(list != null && list.isEmpty());
        mContentView.post(this::refreshLayout);
    }

    @Override
    public void onLoadFailed(String error) {
        super.onLoadFailed(error);
        ApiErrorLogger.logError("<SCAN_LIST>:api/offers/responses");
    }

    @Override
    public void onError(String error) {
        super.onError(error);
        ApiErrorLogger.logError("<SCAN_LIST++>:api/offers/responses");
    }

    /**
     * The ordering flow toggles its own containers. The scan flow toggles headings, the clear link
     * and the view-offers button, hides the loading view and notifies the listener, which happens
     * only outside ordering.
     */
    private void updateVisibility(final boolean isEmpty) {
        if (fromOrdering) {
            ViewUtils.setVisible(mContentView, !isEmpty);
            ViewUtils.setVisible(loadedRewardContainer, !isEmpty);
            ViewUtils.setVisible(orderHeadingMessage, !isEmpty);
            ViewUtils.setVisible(emptyLoadedRewardContainer, isEmpty);
        } else {
            ViewUtils.setVisible(rewardsHeadingTextView, !isEmpty);
            ViewUtils.setVisible(clearSelectionTextView, !isEmpty);
            ViewUtils.setVisible(mContentView, !isEmpty);
            ViewUtils.setVisible(rewardsEmptyHeadingTextView, isEmpty);
            ViewUtils.setVisible(viewOffersButton, isEmpty);
            ViewUtils.setVisible(loadingView, false);
            if (listener!=null)
                listener.onListUpdated();
        }
    }

    @Override
    public void showError() {
        super.showError();
        // In the ordering flow the heading message is hidden and the swipe refresh layout is
        // forced visible after the base class shows its error.
        if(fromOrdering) {
            orderHeadingMessage.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        Drawable divider = androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.divider_height, null);
        itemDecoration.setDrawable(divider);
        return itemDecoration;
    }

    @Override
    protected OfferResponsePresenter createPresenter() {
        // Asks for usable offers in pending or clipped status, grouped by category, with up to
        // 1000 items per page.
        OfferParams params = new OfferParams.Builder()
                .setLayout(LayoutType.List)
                .addProcessingStatus("pending", "clipped")
                .setUsable(true)
                .setItemsPerPage(1000)
                .setResultWithCategories(true)
                .build();
        return new OfferResponsePresenter(params);
    }

    @Override
    protected BaseListAdapter createAdapter(BaseListArguments args) {
        // Kept in a field because the result handlers and onItemUpdated call adapter-specific
        // methods; it starts empty.
        offerAdapter = new OfferResponseAdapter(new ArrayList(), this);
        return offerAdapter;
    }

    /**
     * Sends one selectOffer per entry, passing the key as position and the value as section. No
     * reward load is queued, because pendingPosition stays -1. With 3 entries pendingCount is 3
     * and the progress dialog stays until the third result arrives. With none, nothing is sent and
     * no progress is shown.
     */
    @Override
    public void onSelectionChanged(HashMap<Integer, Integer> selectedOfferIDs) {
        int total = selectedOfferIDs.size();
        pendingPosition = -1;
        pendingSection = -1;
        pendingCount = total;
        if (total != 0) {
            showProgress(true);
            for (Map.Entry<Integer, Integer> map : selectedOfferIDs.entrySet()) {
                offerResponseViewModel.selectOffer(map.getKey(), map.getValue());
            }
        }

    }

    /**
     * With selections, each one is sent and position and section are remembered. For example, 2
     * entries with position 4 and section 1 make handleRewardUpdate call loadReward(4, 1) after
     * the second result. With no selections the reward is loaded at once.
     */
    @Override
    public void restoreSelection(int position, HashMap<Integer, Integer> selectedOfferIDs, int sectionNumber) {
        showProgress(true);
        int total = selectedOfferIDs.size();
        if (total > 0){
            pendingPosition = position;
            pendingSection = sectionNumber;
            pendingCount = total;
            for (Map.Entry<Integer, Integer> map : selectedOfferIDs.entrySet()
                ) {
                offerResponseViewModel.selectOffer(map.getKey(), map.getValue());
            }
        }else{
            pendingPosition = -1;
            pendingSection = -1;
            pendingCount = 0;
           offerResponseViewModel.loadReward(position, sectionNumber);
        }
    }

    public boolean isRefreshing2() {
        // The cast holds because createPresenter always returns an OfferResponsePresenter.
        return ((OfferResponsePresenter) getPresenter()).isRefreshing();
    }

    /**
     * Handles offer-detail LiveData changes. It needs a non-null tag, which is cast to int and
     * passed as "offer_response_id". The ordering flow skips the dialog while the fragment is not
     * resumed.
     */
    private void showOfferDetail(OloData data) {
        if (fromOrdering && !isResumed()) {
            return;
        }
        if (!isAdded() || data == null || data.getTag() == null) {
            return;
        }

        Bundle extras = new Bundle();
        extras.putInt("offer_response_id", (int) data.getTag());
        extras.putBoolean("from_ordering", fromOrdering);

        FragmentManager fm = getParentFragmentManager();
        OfferResponseDetailDialog dialog = new OfferResponseDetailDialog(this);
        dialog.setArguments(extras);
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        dialog.setCancelable(false);
        dialog.show(fm, "scanOfferResponseDetailFragment");
        dialog.setShowsDialog(true);
    }

    /**
     * Creates a single dialog lazily and reuses it. requireActivity throws if the fragment is not
     * attached. Showing an already showing dialog, or hiding a hidden one, does nothing.
     */
    private void showProgress(boolean show) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(requireActivity(), android.R.style.Theme_Material_Dialog);
            progressDialog.setCancelable(false);
            progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        if (show && !progressDialog.isShowing()) {
            progressDialog.show();
        } else if (!show && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected int getContentLayoutId() {
        if (fromOrdering) {
            return R.layout.fragment_order_scan_item_list;
        }
        return R.layout.fragment_scan_item_list;
    }

    @Override
    public void onItemUpdated(int position, int section) {
        // The adapter is null until createAdapter has run, so early updates are dropped.
        if (offerAdapter != null) {
            offerAdapter.updateItem(position, section);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.clear_selection_text_view) {
            if (offerAdapter != null) {
                offerAdapter.clearSelection();
            }
        } else if (id == R.id.view_offers_button) {
            if (rewardsViewModel != null) {
                // Switches the shared rewards view model to tab index 1.
                rewardsViewModel.selectTab(1);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            fromOrdering = arguments.getBoolean("from_ordering", false);
        }
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Pull-to-refresh is off for this list in both flows.
        setRefreshEnabled(false);
        loadingView = view.findViewById(R.id.loading_view);
        rewardsHeadingTextView = view.findViewById(R.id.rewards_heading_text_view);
        clearSelectionTextView = view.findViewById(R.id.clear_selection_text_view);
        // Both layouts must contain these ids, since the listeners are set without null checks.
        clearSelectionTextView.setOnClickListener(this);
        rewardsEmptyHeadingTextView = view.findViewById(R.id.rewards_empty_heading_text_view);
        viewOffersButton = view.findViewById(R.id.view_offers_button);
        viewOffersButton.setOnClickListener(this);

        // In the ordering flow the owner comes from the nav controller for
        // pritavel_order_nav_graph. When that yields null, the fragment itself owns the view
        // models, so they are not shared beyond it. Outside ordering they are scoped to the
        // activity.
        ViewModelStoreOwner viewModelStoreOwner;
        if (fromOrdering) {
            NavController controller = NavigationUtils.findNavController(this, OrderContainerFragment.class, R.id.nav_host_fragment_container);
            navController = controller;
            viewModelStoreOwner = navController != null ? navController.n(R.id.pritavel_order_nav_graph) : null;
            if (viewModelStoreOwner == null)
                viewModelStoreOwner=(this);
            loadedRewardContainer = view.findViewById(R.id.loaded_reward_container);
            emptyLoadedRewardContainer = view.findViewById(R.id.empty_loaded_reward_container);
            orderHeadingMessage = view.findViewById(R.id.order_heading_message);
            loadedRewardContainer.setVisibility(View.VISIBLE);
            rewardsHeadingTextView.setVisibility(View.GONE);
            clearSelectionTextView.setVisibility(View.GONE);
            rewardsEmptyHeadingTextView.setVisibility(View.GONE);
            viewOffersButton.setVisibility(View.GONE);
            // Deferred to the view's message queue rather than run during view creation.
            view.post(this::setActionBarTitle);
        } else {
            viewModelStoreOwner = requireActivity();
        }
        // Captured once here and passed to the result handlers for their toasts.
        Context context = getContext();

        // Both view models come from the same owner, so they are shared with every other user of
        // that owner.
        rewardsViewModel = new ViewModelProvider(viewModelStoreOwner).get(RewardsViewModel.class);

        offerResponseViewModel = new ViewModelProvider(viewModelStoreOwner).get(OfferResponseViewModel.class);

        // Observed with the view as lifecycle owner, so this observer is removed when the view
        // is destroyed. showOfferDetail returns early when the fragment
        // is not added.
        offerResponseViewModel.getOfferDetail().observe(getViewLifecycleOwner(), this::showOfferDetail);

        // Results of loadReward go to handleRewardResult.
        offerResponseViewModel.getLoadRewardResult().observe(getViewLifecycleOwner(), rewardResult -> handleRewardResult(context, rewardResult));

        // Results of selectOffer go to handleRewardUpdate.
        offerResponseViewModel.getSelectOfferResult().observe(getViewLifecycleOwner(), rewardResult -> handleRewardUpdate(context, rewardResult));

    }

    /**
     * Posted from onViewCreated. The cast requires the host to be a PritaVelOrderActivity whenever
     * fromOrdering is true.
     */
    private void setActionBarTitle() {
        if (getActivity() != null) {
            ActionBar actionBar = ((PritaVelOrderActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(R.string.loaded_reward_loaded_reward_toolbar_title);
            }
        }
    }

    private void handleRewardResult(Context context, OloData result) {
        // Hides progress before the resume check, so an early return does not leave the dialog
        // showing.
        showProgress(false);

        if (fromOrdering && !isResumed()) {
            return;
        }

        if (result != null && result.getData() != null) {
            // Update reward status in the adapter
            offerAdapter.onRewardLoaded((int) result.getData(), (int) result.getTag(), true);

            // In the ordering flow a successful load also calls the nav controller's u method.
            if (fromOrdering && navController != null) {
                navController.u();
            }
        } else {
            // Reward refresh failed
            if (isAdded() && context != null) {
                // Uses the result's own error message, or the generic error string when it is
                // empty.
                String error = TextUtils.isEmpty(result.getErrorMessage()) ? context.getString(R.string.error_generic) : result.getErrorMessage();
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }

            // Marks the load as failed in the adapter, with -1 as data and the result's tag.
            offerAdapter.onRewardLoaded(-1, (int) result.getTag(), false);
        }
    }

    private void handleRewardUpdate(Context context, OloData result){
        // With pendingCount 2 and pending position 4, section 1: the first result leaves 1 and the
        // progress stays. The second leaves 0, calls loadReward(4, 1) and then hides the progress
        // below, even though that load has just started.
        if (pendingCount > 0) {
            pendingCount--;
            // load the reward once the last pending selection has completed
            if (pendingCount == 0 && pendingPosition > -1 && pendingSection > -1) {
                offerResponseViewModel.loadReward(pendingPosition, pendingSection);
            }
        }
        // When onItemChanged or onSelectionChanged left nothing pending, a result arriving with
        // the count at zero hides the progress.
        if (pendingCount == 0) {
            showProgress(false);
        }
        if (fromOrdering && !isResumed()) {
            return;
        }
        if (result != null && result.getData() != null) {
            // Marks the selection as successful in the adapter, using the result's data and tag.
            offerAdapter.onOfferSelected((int) result.getData(), (int) result.getTag(), true);
        }else{
            if(isAdded() && context != null){
                String error = TextUtils.isEmpty(result.getErrorMessage()) ? context.getString(R.string.error_generic) : result.getErrorMessage();
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
            }
            // Reward selection failed
            offerAdapter.onOfferSelected(-1, (int) result.getTag(), false);
            // Roll back selection in case of error
            offerAdapter.onRewardLoaded(-1, pendingSection, false);
        }
    }
}
