/*
 * Scan screen fragment that shows the member's card as a QR barcode and hosts an offer list as a
 * child fragment. onViewCreated wires the swipe-to-refresh control and attaches the list, then
 * observes the activity-scoped profile. Each loaded profile triggers an asynchronous barcode
 * render. A refresh starts from a swipe or when the fragment becomes visible. The list calls back
 * through onListEmpty to stop the spinner.
 */
package app.scan;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nornelia.android.olo.ui.base.data.OloData;
import com.solvarix.profile.core.model.Profile;
import com.solvarix.uikit.architecture.refreshable.BaseRefreshableFragment;
import com.olo.pritavel.R;

import com.google.zxing.BarcodeFormat;

import app.offers.rewards.ProfileViewModel;

import app.util3.BarcodeGenerator;

import app.pritavel.util.AppUtil;

public class ScanFragment extends Fragment implements ScanListCallback {

    private SwipeRefreshLayout refreshLayout;
    private ScanOfferListFragment responseListFragment;
    private ProfileViewModel viewModel;

    private void observeViewModel() {
        // Activity-scoped ViewModel, so the profile is shared with other fragments of the same
        // activity. Observation is bound to the lifecycle of this fragment's view.
        viewModel = new ViewModelProvider(requireActivity()).get(ProfileViewModel.class);
        viewModel.getProfile().observe(getViewLifecycleOwner(), this::onProfileLoaded);
    }

    private void onProfileLoaded(OloData<Profile> data) {
        Profile profile;
        // A null wrapper or a wrapper without data is ignored, so an error result leaves the
        // current barcode in place.
        if (data != null && data.getData() != null && (profile = data.getData()) != null) {
            renderBarcode(profile);
        }
    }

    private void onRefreshRequested() {
        // Passes the swipe on to the child list's refresh through its refreshable base type.
        BaseRefreshableFragment baseRefreshableFragment = responseListFragment;
        if (baseRefreshableFragment != null) {
            baseRefreshableFragment.startRefresh();
        }
    }

    private static void showBarcode(ImageView barcodeView, TextView labelView, String cardId, Bitmap bitmap) {
        // A null bitmap leaves both the barcode view and the label unchanged.
        if (bitmap != null) {
            barcodeView.setImageBitmap(bitmap);
            barcodeView.setVisibility(View.VISIBLE);
            // Example: card id 12345 is labelled "#12345".
            labelView.setText("#" + cardId);
        }
    }

    private void renderBarcode(Profile profile) {
        // getView() is non-null while the observer delivers, because observation is tied to the
        // view lifecycle.
        ImageView imageView = (ImageView) getView().findViewById(R.id.barcode_image_view);
        TextView scanLabel = (TextView) getView().findViewById(R.id.scan_label);
        String cardId = profile.getAsString("card_id");
        // The same dimension is used for width and height, giving a square code.
        int barcodeSize = (int) getResources().getDimension(R.dimen.giftcard_barcode_height);
        BarcodeGenerator.generateAsyncDefaultColor(cardId, BarcodeFormat.QR_CODE, barcodeSize, barcodeSize,
                barcodeBitmap -> showBarcode(imageView, scanLabel, cardId, barcodeBitmap));
    }

    private void initViews(View view) {
        refreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(() -> onRefreshRequested());
        FragmentManager childFragmentManager = getChildFragmentManager();
        FragmentTransaction beginTransaction = childFragmentManager.beginTransaction();
        // Reusing the fragment found by tag keeps the existing list after recreation instead of
        // making a second one; replace then puts it back in the container under the same tag.
        responseListFragment = (ScanOfferListFragment) childFragmentManager.findFragmentByTag("ScanOfferResponseListFragment");
        if (responseListFragment == null) {
            responseListFragment = new ScanOfferListFragment(this);
        }
        beginTransaction.replace(R.id.offer_response_list_container, responseListFragment, "ScanOfferResponseListFragment").commit();
    }

    @Override
    public void onListEmpty() {
        SwipeRefreshLayout swipeRefreshLayout = refreshLayout;
        if (swipeRefreshLayout != null) {
            // Stops the spinner when the list reports that it has no items.
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scan, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The visibility hint keeps a resumed but hidden page from applying the scan theme.
        if (getUserVisibleHint()) {
            AppUtil.applyWindowTheme(getActivity(), R.string.screen_scan_fragment);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        observeViewModel();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        ScanOfferListFragment scanOfferListFragment;
        // Starts a list refresh each time the fragment becomes visible, unless one is already
        // running. Before initViews the list is null and nothing happens.
        if (isVisibleToUser && (scanOfferListFragment = responseListFragment) != null && !scanOfferListFragment.isListRefreshing()) {
            responseListFragment.startRefresh();
        }
    }
}
