/*
 * Lists the user's usable pending and clipped offer responses, one per offer, with clipped ones
 * first, and turns the user's choices into clip and unclip requests on the shared
 * RewardsOffersViewModel. The base OfferResponseFragment's presenter loads up to 1000 responses in
 * one page. showOfferResponses then dedupes and sorts them, hands them to the ScanOffersAdapter,
 * and setEmptyState switches between the list and the empty views. The "from_ordering" argument
 * picks one of two modes: an activity-scoped rewards layout, or an order-graph-scoped layout that
 * navigates up after a successful clip. Choosing an offer while others are clipped starts a batch:
 * every other offer is unclipped, and only after all of those succeed is batchId clipped at
 * batchPosition. Results arrive through LiveData observed in onViewCreated, and a progress dialog
 * covers each request.
 */
package app.scan;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.navigation.NavController;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import app.pritavel.util.AppUtil;
import app.pritavel.util.NavControllerFinder;
import app.offers.OfferResponseAdapter;
import app.offers.OfferResponseClipListener;
import app.offers.OfferResponseFragment;
import app.offers.OfferResponsePresenter;
import app.offers.OfferResponseView;
import app.offers.rewards.CountViewModel;
import app.offers.rewards.RewardsOffersViewModel;
import app.order.OrderHostFragment;
import app.resources.LayoutStyle;
import app.util3.ViewUtils;

import com.nornelia.android.olo.ui.base.data.OloData;
import com.solvarix.offers.core.api.OfferParams;
import com.solvarix.offers.core.model.OfferResponse;
import com.tormelor.pritavel.MainActivity;
import com.tormelor.pritavel.olo.order.PritaVelOrderActivity;
import com.olo.pritavel.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScanOfferListFragment extends OfferResponseFragment<OfferResponseAdapter, OfferResponseView, OfferResponsePresenter<OfferResponseView>> implements View.OnClickListener, OfferItemListener {
    private View loadingView;
    private View rewardsHeadingView;
    private View loadedRewardContainer;
    private View emptyLoadedRewardContainer;
    private View clearSelectionView;
    private View rewardsEmptyHeadingView;
    private View viewOffersButton;
    private RewardsOffersViewModel offersViewModel;
    private CountViewModel navigationViewModel;
    private ScanOffersAdapter offersAdapter;
    private ProgressDialog progressDialog;
    private ScanListCallback listener;
    /**
     * Offer to clip once a batch of unclips finishes; -1 means no clip is queued, or a batch
     * unclip failed.
     */
    private int batchId;
    /**
     * Adapter position for the queued clip; also reported as failed when an unclip fails.
     */
    private int batchPosition;
    /**
     * Number of batch unclip results still expected. It is 0 outside a batch, so
     * handleUnclipResult does no counting for single unclips.
     */
    private int pendingCount;
    private NavController navController;
    private boolean fromOrdering;
    private View orderHeadingMessage;

    public ScanOfferListFragment() {}

    public ScanOfferListFragment(ScanListCallback listener) {
        super();
        this.listener = listener;
    }

    /**
     * Keys by offer id, so several responses for one offer collapse to one. A clipped response
     * replaces an unclipped one, but never the reverse. Example: pending then clipped for offer 7
     * keeps the clipped one, while two clipped keep the first. The output follows HashMap order,
     * so the caller sorts. Each response must carry an offer, since its id is read without a null
     * check.
     */
    private List<OfferResponse> dedupeOffers(List<OfferResponse> offers) {
        if (offers == null) {
            return Collections.emptyList();
        }
        Map<Integer, OfferResponse> offerMap = new HashMap<>();

        for (OfferResponse offerResponse : offers) {
            int offerId = offerResponse.getOffer().getId();
            if (!offerMap.containsKey(offerId)) {
                offerMap.put(offerId, offerResponse);
            } else {
                // offer response already exists, so we only replace if status is clipped
                OfferResponse existingOfferResponse = offerMap.get(offerId);
                boolean newIsClipped = "clipped".equalsIgnoreCase(offerResponse.getProcessingStatus());
                boolean existingIsClipped = "clipped".equalsIgnoreCase(existingOfferResponse.getProcessingStatus());
                if (newIsClipped && !existingIsClipped) {
                    offerMap.put(offerId, offerResponse);
                }
            }
        }

        return new ArrayList<>(offerMap.values());
    }

    /**
     * Sets the support action bar title when the host activity has one.
     */
    private void updateToolbarTitle() {
        if (getActivity() != null) {
            // Called only from the ordering branch of onViewCreated, where the host is expected to
            // be PritaVelOrderActivity.
            PritaVelOrderActivity dta = (PritaVelOrderActivity) getActivity();

            ActionBar actionBar = dta.getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(R.string.loaded_reward_loaded_reward_toolbar_title);
            }
        }
    }

    /**
     * Acts only on values whose tag holds a response id. The dialog is then told to load that id
     * itself through "offer_response_id".
     */
    private void showOfferDetail(OloData offerData) {
        // In ordering mode, values that arrive while the fragment is not resumed are dropped.
        if (fromOrdering && !isResumed()) {
            return;
        }
        if (!isAdded() || offerData == null || offerData.getTag() == null) {
            return;
        }

        Bundle args = new Bundle();
        args.putInt("offer_response_id", (Integer) offerData.getTag());
        args.putBoolean("from_ordering", fromOrdering);

        FragmentManager fm = getParentFragmentManager();
        ScanOfferDetailFragment fragment = new ScanOfferDetailFragment(this);
        fragment.setArguments(args);
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        fragment.setCancelable(false);
        fragment.show(fm, "scanOfferResponseDetailFragment");
        fragment.setShowsDialog(true);
    }

    /**
     * The progress dialog is hidden before the resumed check, so it closes even when the result is
     * otherwise dropped. On failure the server message or a generic one is shown and the adapter
     * is told that the tagged position failed. On success the data is the offer id and the tag is
     * the position. Ordering mode then navigates up, while rewards mode asks MainActivity to
     * refresh its reward screen.
     */
    private void handleClipResult(Context context, OloData clipResultData) {
        showProgress(false);
        if (fromOrdering && !isResumed()) {
            return;
        }
        if (clipResultData == null || clipResultData.getData() == null) {
            if (isAdded() && context != null) { // ensure the fragment is in a valid state when showing the Toast.
                String message = clipResultData != null && !TextUtils.isEmpty(clipResultData.getErrorMessage()) ? clipResultData.getErrorMessage() : context.getString(R.string.error_generic);
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
            if (clipResultData != null) {
                offersAdapter.onClipResult(-1, (Integer) clipResultData.getTag(), false);
            }
        } else {
            int offerId = (Integer) clipResultData.getData();
            int position = (Integer) clipResultData.getTag();
            offersAdapter.onClipResult(offerId, position, true);
            if (fromOrdering && navController != null) {
                navController.navigateUp();
            }
        }
        if (!fromOrdering) {
            FragmentActivity activity = getActivity();
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).refreshRewardFragment();
            }
        }
    }

    /**
     * Example: clipping offer 5 at position 3 while two others are clipped sets pendingCount to 2.
     * The first success drops the count to 1. The second drops it to 0 and calls clipOffer(5, 3).
     * If either result fails, batchId becomes -1 and no clip is sent. Progress stays up until the
     * count reaches 0.
     */
    private void handleUnclipResult(Context context, OloData unclipResultData) {
        if (pendingCount > 0) {
            pendingCount = pendingCount - 1;
            if (unclipResultData == null || unclipResultData.getData() == null) {
                batchId = -1;
            }
            if (pendingCount == 0) {
                if (batchId > -1 && batchPosition > -1) {
                    offersViewModel.clipOffer(batchId, batchPosition);
                }
            }
        }

        if (pendingCount == 0) {
            showProgress(false);
        }

        if (fromOrdering && !isResumed()) {
            return;
        }

        if (unclipResultData == null || unclipResultData.getData() == null) {
            if (isAdded() && context != null) { // ensure the fragment is in a valid state when showing the Toast.
                String message = unclipResultData != null && !TextUtils.isEmpty(unclipResultData.getErrorMessage()) ? unclipResultData.getErrorMessage() : context.getString(R.string.error_generic);
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
            if (unclipResultData != null) {
                offersAdapter.onUnclipResult(-1, (Integer) unclipResultData.getTag(), false);
            }
            // Any failed unclip also reports the queued clip as failed at batchPosition, which is
            // -1 outside a batch.
            offersAdapter.onClipResult(-1, batchPosition, false);
        } else {
            offersAdapter.onUnclipResult((Integer) unclipResultData.getData(), (Integer) unclipResultData.getTag(), true);
        }
    }

    /**
     * Posted from showOfferResponses, so the layout pass runs after the adapter update.
     */
    private void requestContentLayout() {
        mContentView.requestLayout();
    }

    /**
     * Ordering mode swaps the list and its heading for the empty container. Rewards mode swaps the
     * heading, clear link and list for the empty heading and the view-offers button, and always
     * hides the loading view. In rewards mode the callback fires on every update, whether or not
     * the list is empty.
     */
    private void setEmptyState(boolean isEmpty) {
        if (fromOrdering) {
            ViewUtils.setVisibleOrGone(mContentView, !isEmpty);
            ViewUtils.setVisibleOrGone(loadedRewardContainer, !isEmpty);
            ViewUtils.setVisibleOrGone(orderHeadingMessage, !isEmpty);
            ViewUtils.setVisibleOrGone(emptyLoadedRewardContainer, isEmpty);
        } else {
            ViewUtils.setVisibleOrGone(rewardsHeadingView, !isEmpty);
            ViewUtils.setVisibleOrGone(clearSelectionView, !isEmpty);
            ViewUtils.setVisibleOrGone(mContentView, !isEmpty);
            ViewUtils.setVisibleOrGone(rewardsEmptyHeadingView, isEmpty);
            ViewUtils.setVisibleOrGone(viewOffersButton, isEmpty);
            ViewUtils.setVisibleOrGone(loadingView, false);
            if (listener != null) {
                listener.onListEmpty();
            }
        }
    }

    /**
     * The clear link clears the adapter's selection, and the view-offers button publishes 1 to the
     * shared CountViewModel.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.clear_selection_text_view) {
            if (offersAdapter != null) {
                offersAdapter.clearSelection();
            }
        } else if (viewId == R.id.view_offers_button) {
            if (navigationViewModel != null) {
                navigationViewModel.setCount(1);
            }
        }
    }

    /**
     * Unclips every entry, keyed by response id with the adapter position as value. No clip is
     * queued, so the batch just counts down to hiding the progress. An empty map sends nothing and
     * leaves progress untouched.
     */
    @Override
    public void onClippedPositionsSync(HashMap<Integer, Integer> clippedPositions) {
        int size = clippedPositions.size();
        batchId = -1;
        batchPosition = -1;
        pendingCount = size;

        if (size != 0) {
            showProgress(true);
            for (Map.Entry<Integer, Integer> entry : clippedPositions.entrySet()) {
                int offerResponseId = entry.getKey();
                int position = entry.getValue();
                offersViewModel.unclipOffer(offerResponseId, position);
            }
        }
    }

    /**
     * A single unclip: pendingCount 0 means its result hides the progress at once and triggers no
     * clip.
     */
    @Override
    public void onUnclipRequested(int offerResponseId, int position) {
        showProgress(true);
        batchId = -1;
        batchPosition = -1;
        pendingCount = 0;
        offersViewModel.unclipOffer(offerResponseId, position);
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        Drawable drawable = ResourcesCompat.getDrawable(getResources(), R.drawable.divider_height, null);
        dividerItemDecoration.setDrawable(drawable);
        return dividerItemDecoration;
    }

    @Override
    protected OfferResponseAdapter createAdapter(OfferResponseClipListener clipListener) {
        offersAdapter = new ScanOffersAdapter(new ArrayList<OfferResponse>(), this);
        return offersAdapter;
    }

    @Override
    protected OfferResponsePresenter createPresenter() {
        OfferParams offerParams = new OfferParams.Builder()
                .setLayout(LayoutStyle.List)
                .addProcessingStatus("pending", "clipped")
                .setUsable(true)
                .setItemsPerPage(1000)
                .setResultWithCategories(true)
                .build();
        return new OfferResponsePresenter<>(offerParams);
    }

    @Override
    public void showOfferResponses(List<OfferResponse> offerResponses, int totalCount) {
        // Collections.sort is stable, so clipped responses move to the front and the rest keep
        // their deduped order. The count passed on is the deduped size, not the server's
        // totalCount.
        offerResponses = dedupeOffers(offerResponses);
        Collections.sort(offerResponses, new Comparator<OfferResponse>() {
            @Override
            public int compare(OfferResponse o1, OfferResponse o2) {
                boolean isO1Clipped = "clipped".equalsIgnoreCase(o1.getProcessingStatus());
                boolean isO2Clipped = "clipped".equalsIgnoreCase(o2.getProcessingStatus());

                if (isO1Clipped && !isO2Clipped) {
                    return -1;
                } else if (!isO1Clipped && isO2Clipped) {
                    return 1;
                } else {
                    return 0;
                }
            }
        });
        super.showOfferResponses(offerResponses, offerResponses.size());
        setEmptyState(offerResponses.isEmpty());
        mContentView.post(this::requestContentLayout);
    }

    @Override
    protected int getContentLayoutId() {
        // fromOrdering is set in onCreate, which runs before any view callback, so this choice
        // sees the argument.
        return fromOrdering ? R.layout.fragment_order_scan_item_list : R.layout.fragment_scan_item_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            fromOrdering = getArguments().getBoolean("from_ordering", false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Paging is off because the presenter loads everything in one page.
        setLoadMoreEnabled(false);
        loadingView = view.findViewById(R.id.loading_view);
        rewardsHeadingView = view.findViewById(R.id.rewards_heading_text_view);
        clearSelectionView = view.findViewById(R.id.clear_selection_text_view);
        clearSelectionView.setOnClickListener(this);
        rewardsEmptyHeadingView = view.findViewById(R.id.rewards_empty_heading_text_view);
        viewOffersButton = view.findViewById(R.id.view_offers_button);
        viewOffersButton.setOnClickListener(this);

        ViewModelStoreOwner vmOwner;
        // Ordering mode keeps the NavController for navigateUp after a clip. It hides the
        // rewards-only views and sets the toolbar title after the view is laid out.
        if (fromOrdering) {
            navController = NavControllerFinder.findNavController(this,
                    OrderHostFragment.class,
                    R.id.nav_host_fragment_container);
            vmOwner = (navController != null)
                    ? navController.getViewModelStoreOwner(R.id.pritavel_order_nav_graph)
                    : null;
            if (vmOwner == null) {
                vmOwner = this;
            }
            loadedRewardContainer = view.findViewById(R.id.loaded_reward_container);
            emptyLoadedRewardContainer = view.findViewById(R.id.empty_loaded_reward_container);
            orderHeadingMessage = view.findViewById(R.id.order_heading_message);
            loadedRewardContainer.setVisibility(View.VISIBLE);
            rewardsHeadingView.setVisibility(View.GONE);
            clearSelectionView.setVisibility(View.GONE);
            rewardsEmptyHeadingView.setVisibility(View.GONE);
            viewOffersButton.setVisibility(View.GONE);
            view.post(() -> updateToolbarTitle());
        } else {
            vmOwner = requireActivity();
        }

        // Captured once, so the observers below build toasts with the context current at view
        // creation.
        final Context context = getContext();
        navigationViewModel = new ViewModelProvider(vmOwner).get(CountViewModel.class);
        offersViewModel = new ViewModelProvider(vmOwner).get(RewardsOffersViewModel.class);

        // Observed with the view lifecycle as owner and guarded in showOfferDetail with isAdded and
        // isResumed.
        offersViewModel.getOfferResponseDetail().observe(getViewLifecycleOwner(), offerData -> showOfferDetail(offerData));

        offersViewModel.getClipResult().observe(getViewLifecycleOwner(), clipResultData -> handleClipResult(context, clipResultData));

        offersViewModel.getUnclipResult().observe(getViewLifecycleOwner(), unclipResultData -> handleUnclipResult(context, unclipResultData));
    }

    /**
     * Example: clipping offer 12 at child 4 while the map holds two clipped entries sets batchId
     * 12, batchPosition 4 and pendingCount 2, then sends both unclips. handleUnclipResult clips 12
     * only after both succeed. An empty map clips directly.
     */
    @Override
    public void onClipRequested(int offerId, HashMap<Integer, Integer> clipRequestedPositions, int childPosition) {
        showProgress(true);
        int size = clipRequestedPositions.size();
        if (size > 0) {
            batchId = offerId;
            batchPosition = childPosition;
            pendingCount = size;

            for (Map.Entry<Integer, Integer> entry : clipRequestedPositions.entrySet()) {
                offersViewModel.unclipOffer(entry.getKey(), entry.getValue());
            }
        } else {
            batchId = -1;
            batchPosition = -1;
            pendingCount = 0;
            offersViewModel.clipOffer(offerId, childPosition);
        }
    }

    @Override
    public void onOfferClicked(OfferResponse offerResponse, int position) {
        Bundle args = new Bundle();
        args.putInt("offer_position", position);
        args.putBoolean("from_ordering", fromOrdering);
        offersViewModel.getOfferResponseDetail().setValue(new OloData(offerResponse));

        FragmentManager fm = getParentFragmentManager();
        ScanOfferDetailFragment fragment = new ScanOfferDetailFragment(this);
        fragment.setArguments(args);
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        fragment.setCancelable(false);
        fragment.show(fm, "scanOfferResponseDetailFragment");
        fragment.setShowsDialog(true);
    }

    /**
     * The cast assumes the presenter is the OfferResponsePresenter built in createPresenter.
     */
    public boolean isListRefreshing() {
        return ((OfferResponsePresenter) getPresenter()).isRefreshing();
    }

    @Override
    public void onLoadFailed(String errorMessage) {
        super.onLoadFailed(errorMessage);
        AppUtil.reportRequestFailure("<SCAN_LIST>:api/offers/responses");
    }

    @Override
    public void showError() {
        super.showError();
        if (fromOrdering) {
            orderHeadingMessage.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLoadError(String message) {
        super.showLoadError(message);
        AppUtil.reportRequestFailure("<SCAN_LIST++>:api/offers/responses");
    }

    @Override
    public void onClipStateChanged(int offerResponseId, int position) {
        if (offersAdapter != null) {
            offersAdapter.selectOffer(offerResponseId, position);
        }
    }

    /**
     * The dialog is created once, on first use. Show and dismiss run only when its state differs,
     * so repeated calls with the same value do nothing.
     */
    private void showProgress(boolean value) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(requireActivity(), android.R.style.Theme_Material_Dialog);
            progressDialog.setCancelable(false);
            progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        if (value && !progressDialog.isShowing()) {
            progressDialog.show();
        } else if (!value && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

}
