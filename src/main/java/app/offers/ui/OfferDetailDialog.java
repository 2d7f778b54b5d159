/*
 * Shows one offer in a dialog sized to 90% of the screen width and 80% of its height. When the
 * view is created, the dialog wires its views and reads offer_id and from_ordering from the
 * arguments. It then starts in the loading state, observes the activity-scoped
 * RewardsOffersViewModel and asks it to load the offer. A delivered offer switches the dialog to
 * its content, a missing one to the error view, and tapping the error view reloads. Dismissing or
 * cancelling clears the shared LiveData, so a later observer is not handed the previous offer.
 */
package app.offers.ui;

import android.content.DialogInterface;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import app.attr.DateFormats;
import app.pritavel.util.AppUtil;
import app.offers.rewards.RewardsOffersViewModel;
import app.util3.ViewUtils;

import com.bumptech.glide.Glide;
import com.nornelia.android.olo.ui.base.data.OloData;
import com.solvarix.offers.core.model.Offer;
import com.olo.pritavel.R;

public class OfferDetailDialog extends DialogFragment {

    private View contentView;
    private View loadingView;
    private View errorView;
    private ImageView thumbImage;
    private TextView headingText;
    private TextView bodyText;
    private TextView expiredDateText;
    private View closeIcon;
    private Button useButton;
    /**
     * Stays 0 when the arguments carry no offer_id; the same id is reused for every retry.
     */
    private int offerId;

    @Nullable
    private OfferDetailListener listener;
    private RewardsOffersViewModel viewModel;
    /**
     * Only changes the label of the use button; its click handler is the same either way.
     */
    private boolean fromOrdering;

    /**
     * The listener is held only by this instance; a dialog the framework recreates through the
     * no-arg constructor has none.
     */
    public OfferDetailDialog(@Nullable OfferDetailListener listener) {
        this.listener = listener;
    }

    private void observeOffer() {
        // The view model is scoped to the activity, so its offer value outlives this dialog, which
        // is why dismiss and onCancel reset it.
        viewModel = new ViewModelProvider(requireActivity()).get(RewardsOffersViewModel.class);
        // The dialog's view is the lifecycle owner, so this observer is removed with the view.
        // onOfferLoaded checks isAdded to skip updates after dismissal.
        viewModel.getOfferDetail().observe(getViewLifecycleOwner(), data -> {
            onOfferLoaded(data);
        });
        // The observer is registered before loading, so the result is delivered to it.
        viewModel.loadOffer(offerId);
    }

    private void onOfferLoaded(OloData<Offer> data) {
        if (isAdded()) {
            // A null value, as set by dismiss, leaves the current state on screen; a missing
            // offer shows the error view.
            if (data != null) {
                // bindOffer shows the error view itself for a null payload, so the content view is
                // revealed only for a real offer.
                bindOffer(data.getData());
                if (data.getData() != null) {
                    showContent();
                }
            }
        }
    }

    /**
     * Loads the image with a white placeholder and fills the heading, body and expiry texts as
     * HTML. The use button is enabled only when the offer is respondable.
     */
    private void bindOffer(Offer data) {
        if (data != null) {
            Glide.with(getActivity()).load(data.getImageUrl()).placeholder(R.color.white).into(thumbImage);

            ViewUtils.setHtmlTextOrHide(headingText, data.getHeading());

            ViewUtils.setHtmlTextOrHide(bodyText, data.getBody());

            // With no end date an empty string is passed on instead of an expiry line.
            String exp = "";
            if (data.getEndDate() != null) {
                exp = "Expires: " + DateFormats.shortDateFormat.format(data.getEndDate());
            }
            ViewUtils.setHtmlTextOrHide(expiredDateText, exp);

            useButton.setEnabled(data.isRespondable());
        } else {
            showError();
        }
    }

    /**
     * Must run before observeOffer: the observer writes to these views, and offerId has to be read
     * from the arguments before the first load.
     */
    private void initViews(View view) {
        contentView = view.findViewById(R.id.content_view);
        loadingView = view.findViewById(R.id.loading_view);

        thumbImage = view.findViewById(R.id.thumb_image_view);
        headingText = view.findViewById(R.id.heading_text_view);
        bodyText = view.findViewById(R.id.body_text_view);
        expiredDateText = view.findViewById(R.id.expired_date_text_view);
        closeIcon = view.findViewById(R.id.close_icon);
        closeIcon.setOnClickListener(v -> dismiss());
        errorView = view.findViewById(R.id.error_view);
        // viewModel is assigned in observeOffer right after this method returns, before any click
        // can arrive; the retry reloads the same offerId.
        errorView.setOnClickListener(v -> {
            showLoading();
            viewModel.loadOffer(offerId);
        });
        useButton = view.findViewById(R.id.use_button);
        useButton.setOnClickListener(v -> {
            dismiss();
        });

        // Missing keys keep the defaults, 0 for the id and false for the ordering flag.
        if (getArguments() != null) {
            if (getArguments().containsKey("offer_id")) {
                offerId = getArguments().getInt("offer_id");
            }
            if (getArguments().containsKey("from_ordering")) {
                fromOrdering = getArguments().getBoolean("from_ordering");
            }
        }

        if (fromOrdering)
            useButton.setText(R.string.continue_to_ordering);
        else useButton.setText(R.string.close);

        // The dialog stays in the loading state until the observer delivers an offer or the error
        // view is shown.
        showLoading();
    }

    /**
     * Each of these three methods makes exactly one of the content, loading and error views
     * visible and hides the other two.
     */
    private void showContent() {
        contentView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    private void showError() {
        contentView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    private void showLoading() {
        contentView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    /**
     * The framework needs this public no-arg constructor to recreate the fragment.
     */
    public OfferDetailDialog() {
    }

    @Override
    public void dismiss() {
        // viewModel is null if the dialog is dismissed before its view was created.
        if (viewModel != null) {
            viewModel.getOfferDetail().setValue(null);
        }
        super.dismiss();
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        // Cancelling, for example with the back key, comes through here rather than through
        // dismiss(), so the reset is repeated.
        if (viewModel != null) {
            viewModel.getOfferDetail().setValue(null);
        }
        super.onCancel(dialog);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_offer_detail, container);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The size is recomputed on every resume, so it follows the current display. For a 1080 by
        // 1920 screen the window becomes 972 by 1536 pixels.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Copying the current attributes first keeps everything except the width and height
        // unchanged.
        params.copyFrom(getDialog().getWindow().getAttributes());
        params.width = (int) (screenWidth * 0.9f);
        params.height = (int) (screenHeight * .8f);
        getDialog().getWindow().setAttributes(params);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Makes the window background transparent, so only what the layout itself draws is
        // visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initViews(view);
        observeOffer();
        AppUtil.applyWindowTheme(getActivity(), R.string.screen_offer_detail);
    }

    public interface OfferDetailListener {
    }
}
