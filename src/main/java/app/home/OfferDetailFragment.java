/*
 * Shows one offer in a dialog sized to part of the screen: its image, heading, subheading and
 * body, fetched by id through an activity-scoped RewardsOffersViewModel. A use button gets a label
 * and an action that depend on the offer's type and extra data. The dialog opens in a loading
 * state, the observer switches it to content or error, and tapping the error panel loads the same
 * id again. A tap on the use button opens the offer's url, starts the referral screen or sets a
 * tab index on the shared CountViewModel, then dismisses the dialog.
 */
package app.home;

import android.app.ActivityOptions;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.nornelia.android.olo.ui.base.data.OloData;
import com.solvarix.offers.core.model.Offer;
import com.tormelor.pritavel.PritaVelApplication;
import com.tormelor.pritavel.referral.ReferFriendActivity;
import com.google.gson.JsonObject;
import com.olo.pritavel.R;

import app.pritavel.util.AppUtil;
import app.offers.rewards.CountViewModel;
import app.offers.rewards.RewardsOffersViewModel;
import app.util3.ViewUtils;

/**
 * Offer carousel detail {@link DialogFragment} showing the offer loaded by {@link #loadOffer()}
 * and handling the click of {@link #useButton}: opening the offer url, the referral screen
 * or a tab through {@link CountViewModel#setCount(int)}.
 */
public class OfferDetailFragment extends DialogFragment {
    /**
     * Three state panels; showContent, showError and showLoading each leave exactly one of
     * contentView, loadingView and errorView visible.
     */
    private View contentView, loadingView, closeIcon, errorView;
    private ImageView thumbImage;
    private TextView headingText, subheadingText, bodyText;
    private Button useButton;
    /**
     * Stays 0 unless the arguments hold offer_id. At 0, onOfferLoaded ignores every result, so the
     * dialog stays in its loading state.
     */
    private int offerId;
    private RewardsOffersViewModel offerViewModel;
    private CountViewModel tabNavigator;

    private void hideImageAndText() {
        ViewUtils.setVisibleOrGone(thumbImage, false);
        ViewUtils.setVisibleOrGone(headingText, false);
        ViewUtils.setVisibleOrGone(subheadingText, false);
        ViewUtils.setVisibleOrGone(bodyText, false);
    }

    private void loadOffer() {
        // Both models come from the activity's provider, so a tab index set in handleOfferAction
        // is seen by whatever else in the activity observes that same model.
        tabNavigator = new ViewModelProvider(requireActivity())
                .get(CountViewModel.class);

        offerViewModel = new ViewModelProvider(requireActivity())
                .get(RewardsOffersViewModel.class);

        offerViewModel.getCarouselDetail().observe(getViewLifecycleOwner(), data -> onOfferLoaded(data));

        if (getArguments() != null && getArguments().containsKey("offer_id")) {
            offerId = getArguments().getInt("offer_id");
        }

        // Called with 0 when no id was passed; that result is then dropped in onOfferLoaded.
        offerViewModel.loadCarouselDetail(offerId);
    }

    private void onOfferLoaded(OloData data) {
        // The observer belongs to this dialog's view lifecycle; results are still dropped unless
        // the fragment is added.
        if (!isAdded() || offerId == 0) {
            return;
        }

        // A null wrapper or a null payload shows the error panel, and tapping that panel retries
        // the load.
        if (data != null && data.getData() != null) {
            bindOffer((Offer) data.getData());
            showContent();
        } else {
            showError();
        }
    }

    private void onUseClicked(Offer offer, View view) {
        handleOfferAction(offer);
    }

    private void openUrl(Offer offer) {
        if (offer != null) {
            String url = "";
            if (offer.getUrl() != null) {
                url = offer.getUrl();
            }

            if (!url.startsWith("http://") && !url.startsWith("https://"))
                url = "http://" + url;
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(url));

            // resolveActivity returns null when no installed app handles the intent. A toast is
            // shown in that case instead of starting an activity that would throw
            // ActivityNotFoundException.
            if (browserIntent.resolveActivity(getActivity().getPackageManager()) != null) {
                startActivity(browserIntent);
            } else {
                Toast.makeText(getContext(), getResources().getString(R.string.no_app), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void bindOffer(Offer offer) {
        if (offer != null) {
            String action = offer.getAction();
            JsonObject edmJsonData = (JsonObject) offer.getExtraJson();
            // Three kinds get a visible button: url offers (default label learn_more), stellar
            // offers whose target has response_type referral (default label refer_today), and any
            // offer with a non-empty action and a page key in its extra JSON. Other offers keep an
            // invisible button that still holds its layout space. The referral test repeats the
            // one in handleOfferAction, so the label and the tap behaviour stay matched.
            if ("url".equals(offer.getType())) {
                useButton.setVisibility(View.VISIBLE);

                if (TextUtils.isEmpty(action)) {
                    action = PritaVelApplication.getAppContext().getResources().getString(R.string.learn_more);
                }
            } else if ("stellar".equals(offer.getType()) && offer.getTargetObject() != null && offer.getTargetObject().has("response_type") && !offer.getTargetObject().get("response_type").isJsonNull() && "referral".equals(offer.getTargetObject().get("response_type").getAsString())) {
                useButton.setVisibility(View.VISIBLE);

                if (TextUtils.isEmpty(action)) {
                    action = PritaVelApplication.getAppContext().getResources().getString(R.string.refer_today);
                }
            } else if (!TextUtils.isEmpty(action) && edmJsonData != null && edmJsonData.has("page")) {
                useButton.setVisibility(View.VISIBLE);
            } else {
                useButton.setVisibility(View.INVISIBLE);
            }
            // The label and the click listener are set even when the button is invisible.
            ViewUtils.setHtmlText(useButton, action);
            useButton.setOnClickListener(v -> onUseClicked(offer, v));

            Glide.with(getActivity())
                    .load(offer.getImageUrl())
                    .placeholder(R.color.white)
                    .into(thumbImage);

            ViewUtils.setVisibleOrGone(thumbImage, true);
            ViewUtils.setHtmlTextOrHide(headingText, offer.getHeading());
            ViewUtils.setHtmlTextOrHide(subheadingText, offer.getSubheading());
            ViewUtils.setHtmlTextOrHide(bodyText, offer.getBody());
        } else {
            showError();
        }
    }

    /**
     * Branches are checked in the same order as in bindOffer. A page value maps case-insensitively
     * to a tab index: rewards to 1, scan to 2, order to 4, and any other page sets nothing. The
     * dialog is dismissed on every path, including when no branch matched.
     */
    private void handleOfferAction(Offer offer) {
        JsonObject edmData = offer.getExtraJson() != null
                ? (JsonObject) offer.getExtraJson()
                : null;
        if ("url".equals(offer.getType())) {
            openUrl(offer);
        } else if ("stellar".equals(offer.getType()) && offer.getTargetObject() != null && offer.getTargetObject().has("response_type") && !offer.getTargetObject().get("response_type").isJsonNull() && "referral".equals(offer.getTargetObject().get("response_type").getAsString())) {
            Intent referFriendIntent = new Intent(getContext(), ReferFriendActivity.class);
            Bundle options = ActivityOptions.makeSceneTransitionAnimation(requireActivity()).toBundle();
            startActivity(referFriendIntent, options);
        } else if (edmData != null && edmData.has("page")) {
            String edmPage = edmData.get("page").getAsString();
            if ("rewards".equalsIgnoreCase(edmPage)) {
                tabNavigator.setCount(1);
            } else if ("scan".equalsIgnoreCase(edmPage)) {
                tabNavigator.setCount(2);
            } else if ("order".equalsIgnoreCase(edmPage)) {
                tabNavigator.setCount(4);
            }
        }

        dismiss();
    }

    private void initViews(View view) {
        contentView = view.findViewById(R.id.content_view);
        loadingView = view.findViewById(R.id.loading_view);

        thumbImage = view.findViewById(R.id.thumb_image_view);
        headingText = view.findViewById(R.id.heading_text_view);
        subheadingText = view.findViewById(R.id.subheading_text_view);
        bodyText = view.findViewById(R.id.body_text_view);

        closeIcon = view.findViewById(R.id.close_icon);
        closeIcon.setOnClickListener(v -> dismiss());

        errorView = view.findViewById(R.id.error_view);
        // The retry reuses offerViewModel, which loadOffer assigns right after initViews in
        // onViewCreated, so it is set before any tap can arrive.
        errorView.setOnClickListener(v -> {
            showLoading();
            offerViewModel.loadCarouselDetail(offerId);
        });

        useButton = view.findViewById(R.id.use_button);

        // The dialog starts with the image and texts hidden and the loading panel showing until
        // the first result.
        hideImageAndText();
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

    @Override
    public void dismiss() {
        hideImageAndText();
        super.dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_carousel_detail, container);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The window is sized from the display's pixel size on each resume: a 1080 by 2340 display
        // gives a 972 by 1872 window. copyFrom keeps the dialog's other window attributes.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        WindowManager.LayoutParams window = new WindowManager.LayoutParams();
        window.copyFrom(getDialog().getWindow().getAttributes());
        window.width = (int) (width * 0.9f);
        window.height = (int) (height * 0.8f);

        getDialog().getWindow().setAttributes(window);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A transparent window background leaves only the inflated layout drawn behind the
        // content.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initViews(view);
        loadOffer();
        AppUtil.applyWindowTheme(getActivity(), R.string.screen_offer_carousel_detail_fragment);
    }
}
