/*
 * Shows one offer response in a fixed-size dialog (image, heading, body and expiry date) and lets
 * the user either report a clip-state change or ask for an unclip. The data comes from a shared
 * RewardsOffersViewModel. Either the opener has already put the response into the detail LiveData,
 * or an "offer_response_id" argument makes the dialog request it by id. The view model is scoped
 * to the order navigation graph when "from_ordering" is set, and to the activity otherwise, so the
 * dialog shares state with the list that opened it. The loading, content and error views act as
 * three exclusive states, and tapping the error view retries the load. Button taps go to the
 * OfferItemListener given to the constructor, and dismiss clears the shared detail value.
 */
package app.scan;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.navigation.NavController;

import app.attr.DateFormats;
import app.pritavel.util.AppUtil;
import app.pritavel.util.NavControllerFinder;
import app.offers.rewards.RewardsOffersViewModel;
import app.order.OrderHostFragment;
import app.util3.ViewUtils;

import com.bumptech.glide.Glide;
import com.nornelia.android.olo.ui.base.data.OloData;
import com.solvarix.offers.core.model.Offer;
import com.solvarix.offers.core.model.OfferResponse;
import com.olo.pritavel.R;

public class ScanOfferDetailFragment extends DialogFragment {
    private View contentView;
    private View loadingView;
    private View errorView;
    private View closeIcon;
    private TextView expiredDateText;
    private TextView useAnotherTimeText;


    private ImageView thumbImage;
    private TextView headingText;
    private TextView bodyText;

    private Button useButton;



    private RewardsOffersViewModel offersViewModel;
    private OfferResponse offerResponse;

    /**
     * Stays -1 when no "offer_position" argument is given; it is passed back unchanged to the
     * listener.
     */
    private int offerPosition = -1;
    /**
     * -1 means the dialog was not asked to load by id; any larger value is preferred over the
     * loaded response's own id in the retry and button handlers.
     */
    private int offerResponseId = -1;
    private boolean fromOrdering;
    /**
     * Null when the no-argument constructor is used, as on framework recreation; the buttons then
     * only dismiss.
     */
    private OfferItemListener listener;

    public ScanOfferDetailFragment() {}

    public ScanOfferDetailFragment(OfferItemListener listener) {
        super();
        this.listener = listener;
    }
    /**
     * Must run after initViews, because showLoading and the observer touch the views. Arguments
     * are read first, so fromOrdering picks the view model scope.
     */
    private void setUpViewModel() {
        boolean loadById = false;
        if (getArguments() != null) {
            if (getArguments().containsKey("offer_position")) {
                offerPosition = getArguments().getInt("offer_position");
            }
            if (getArguments().containsKey("offer_response_id")) {
                offerResponseId = getArguments().getInt("offer_response_id");
                showLoading();
                loadById = true;
            }
            fromOrdering = getArguments().getBoolean("from_ordering", false);
        }

        ViewModelStoreOwner vmOwner;
        // The order graph's store is used only when a NavController is found under
        // OrderHostFragment; otherwise the dialog falls back to its own store.
        if (fromOrdering) {
            NavController navController = NavControllerFinder.findNavController(this,
                    OrderHostFragment.class,
                    R.id.nav_host_fragment_container);
            vmOwner = (navController != null)
                    ? navController.getViewModelStoreOwner(R.id.pritavel_order_nav_graph)
                    : null;
            if (vmOwner == null) {
                vmOwner = this;
            }
        } else {
            vmOwner = requireActivity();
        }

        offersViewModel = new ViewModelProvider(vmOwner).get(RewardsOffersViewModel.class);

        // The offer can only be requested once the view model exists
        if (loadById) {
            offersViewModel.loadOfferResponse(offerResponseId);
        }

        // The owner here is the view lifecycle, so the observer is removed with the dialog's view.
        // onOfferLoaded still checks that the fragment is added.
        offersViewModel.getOfferResponseDetail().observe(getViewLifecycleOwner(), offerData -> {
            onOfferLoaded(offerData);
        });
    }
    /**
     * Null values are ignored, including the null that dismiss writes. Content is shown only when
     * the response has an offer; otherwise bindOffer has already switched to the error view.
     */
    private void onOfferLoaded(OloData offerData) {
        if (!isAdded() || offerData == null || offerData.getData() == null) {
            return;
        }

        offerResponse = (OfferResponse) offerData.getData();
        bindOffer();
        if (offerResponse.getOffer() != null) {
            showContent();
        }
    }

    private void bindOffer() {
        Offer offer = offerResponse.getOffer();
        if (offer != null) {
            Glide.with(getActivity())
                    .load(offer.getImageUrl())
                    .placeholder(R.color.white)
                    .into(thumbImage);

            ViewUtils.setHtmlTextOrHide(headingText, offer.getHeading());
            ViewUtils.setHtmlTextOrHide(bodyText, offer.getBody());

            String usageEndDateStr = null;
            if (offerResponse.getUsageEndDate() != null) {
                // A present end date becomes a line such as "Expires: " followed by the short-date
                // text; a null date leaves the string null, so the view is hidden.
                usageEndDateStr = "Expires: " + DateFormats.shortDateFormat.format(offerResponse.getUsageEndDate());
            }
            ViewUtils.setHtmlTextOrHide(expiredDateText, usageEndDateStr);


        } else {
            showError();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scan_offerresponse_detail, container);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Get screen width and height in pixels
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Example: a 1080 by 2400 pixel display gives a dialog of 972 by 1920 pixels.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int deviceWidth = displayMetrics.widthPixels;
        int deviceHeight = displayMetrics.heightPixels;
        // Size the dialog to 90% of the screen width and 80% of its height
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Copying the current attributes first keeps the window's other settings and changes only
        // width and height.
        layoutParams.copyFrom(getDialog().getWindow().getAttributes());
        layoutParams.width = (int) (deviceWidth * 0.9f);
        layoutParams.height = (int) (deviceHeight * 0.8f);
        getDialog().getWindow().setAttributes(layoutParams);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Transparent window background, so only the layout's own drawing shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Views are bound before the view model is set up, since a value already held in the
        // LiveData can be delivered to onOfferLoaded as soon as the observer is added.
        initViews(view);
        setUpViewModel();

        AppUtil.applyWindowTheme(getActivity(), R.string.screen_offer_response_detail);
    }

    private void initViews(View view) {
        contentView = view.findViewById(R.id.content_view);
        loadingView = view.findViewById(R.id.loading_view);
        thumbImage = (ImageView) view.findViewById(R.id.thumb_image_view);
        headingText = (TextView) view.findViewById(R.id.heading_text_view);
        bodyText = (TextView) view.findViewById(R.id.body_text_view);
        expiredDateText = (TextView) view.findViewById(R.id.expired_date_text_view);
        closeIcon = view.findViewById(R.id.close_icon);
        closeIcon.setOnClickListener(v -> dismiss());
        errorView = view.findViewById(R.id.error_view);
        errorView.setOnClickListener(v -> {
            showLoading();
            // Retries with the argument id if one was given, then with the loaded response's id,
            // else with 0.
            int id = offerResponseId > -1 ? offerResponseId : offerResponse != null ? offerResponse.getId() : 0;
            offersViewModel.loadOfferResponse(id);
        });
        useButton = (Button) view.findViewById(R.id.use_button);
        useButton.setOnClickListener(v -> {
            // The change is reported only when the shown response is not already "clipped"; the
            // dialog closes in every case.
            if (listener != null && !"clipped".equalsIgnoreCase(offerResponse.getProcessingStatus())) {
                if (offerResponseId > -1) {
                    listener.onClipStateChanged(offerResponseId, offerPosition);
                } else if (offerResponse != null) {
                    listener.onClipStateChanged(offerResponse.getId(), offerPosition);
                }
            }
            dismiss();
        });
        useAnotherTimeText = (TextView) view.findViewById(R.id.use_another_time_text_view);
        useAnotherTimeText.setOnClickListener(v -> {
            // The mirror of the use button: an unclip is requested only when the response is
            // "clipped", and the dialog always closes.
            if (listener != null && "clipped".equalsIgnoreCase(offerResponse.getProcessingStatus())) {
                if (offerResponseId > -1) {
                    listener.onUnclipRequested(offerResponseId, offerPosition);
                } else if (offerResponse != null) {
                    listener.onUnclipRequested(offerResponse.getId(), offerPosition);
                }
            }
            dismiss();
        });
        // The dialog starts in the loading state until a value with an offer arrives.
        showLoading();
    }

    private void showContent() {
        contentView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.INVISIBLE);
        errorView.setVisibility(View.INVISIBLE);
    }

    private void showError() {
        contentView.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.INVISIBLE);
        errorView.setVisibility(View.VISIBLE);
    }

    private void showLoading() {
        contentView.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.INVISIBLE);
    }

    /**
     * Clearing the shared value keeps it from being redelivered to a later observer, such as the
     * next dialog or the list's showOfferDetail; both ignore null.
     */
    @Override
    public void dismiss() {
        if (offersViewModel != null) {
            offersViewModel.getOfferResponseDetail().setValue(null);
        }
        super.dismiss();
    }
}
