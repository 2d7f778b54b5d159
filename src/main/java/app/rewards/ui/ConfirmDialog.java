/*
 * Asks the user to confirm saving one reward or one offer, sends that request through a view
 * model, and closes itself 3000 ms after a successful response. The "reward_id" and "offer_id"
 * arguments choose which request the use button sends and which heading, body and image are shown.
 * The dialog switches among three panels (content, loading and error), and a tap on the error
 * panel sends the same request again. After success it calls the optional DismissListener, then
 * sends a local broadcast with action "confirm_dialog_dismiss", and then dismisses if it is still
 * attached.
 */
package app.rewards.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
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
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.pritavel.util.AppUtil;
import app.offers.rewards.RewardsOffersViewModel;
import app.util3.ViewUtils;

import com.nornelia.android.olo.ui.base.data.OloData;
import com.solvarix.offers.core.model.OfferResponse;
import com.solvarix.rewards.core.model.Response;
import com.olo.pritavel.R;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class ConfirmDialog extends DialogFragment {

    /**
     * Null unless the one-argument constructor supplied it; both onDismissed helpers check for
     * null before calling it.
     */
    DismissListener dismissListener = null;

    private View contentView;
    private View loadingView;
    private View errorView;
    private ImageView thumbImage;
    private TextView headingText;
    private TextView bodyText;
    private Button useButton;
    private TextView useAnotherTimeText;

    /**
     * Each id is meaningful only when its has-flag is true. With neither key present both ids stay
     * 0; with both keys present both requests are sent on each tap.
     */
    private int rewardId;
    private int offerId;
    private boolean hasReward;
    private boolean hasOffer;

    private View closeIcon;

    public interface DismissListener {
        void onDismiss();
    }

    private RewardsOffersViewModel viewModel;

    public ConfirmDialog() {
    }

    public ConfirmDialog(DismissListener _dismissListener) {
        dismissListener = _dismissListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_confirm_dialog, container);

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sizes the window to a share of the display each time the dialog resumes, e.g. 1080 x
        // 2340 px gives 972 x 1872 px (90% width, 80% height).
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        // Starts from the window's current attributes so that only width and height change.
        lp.copyFrom(getDialog().getWindow().getAttributes());

        lp.width = (int) ((float) width * 0.9f);
        lp.height = (int) ((float) height * 0.8f);

        getDialog().getWindow().setAttributes(lp);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Replaces the default dialog window background, so only the inflated layout's own
        // background is drawn.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Must come before initViews: it reads the arguments and sets hasOffer, which initViews
        // uses to pick the texts and the image.
        observeViewModel();

        initViews(view);

        observeViewModel();

        AppUtil.applyWindowTheme(getActivity(), R.string.screen_confirm_dialog);
    }


    private void observeViewModel() {
        // Scoped to this dialog, so the view model and its responses live only as long as the
        // dialog.
        viewModel = new ViewModelProvider(this).get(RewardsOffersViewModel.class);

        // The dialog is the lifecycle owner, so this observer is removed when it is destroyed. The
        // isAdded check below keeps late callbacks from acting on it.
        viewModel.getRespondResponse().observe(this, new Observer<OloData<OfferResponse>>() {

            @Override
            public void onChanged(OloData<OfferResponse> offerResponse) {
                // Reads the live data's current value rather than the parameter, so the callback
                // fired by the setValue(null) reset below returns here without acting.
                if (viewModel.getRespondResponse().getValue() == null) return;
                if (!ConfirmDialog.this.isAdded()) return;

                // A missing response or missing data shows the error panel; tapping that panel
                // retries the request.
                if (offerResponse == null || offerResponse.getData() == null) {
                    showError();
                } else {
                    // Clears the stored success so a later observer of this live data does not
                    // receive it again and schedule another close.
                    viewModel.getRespondResponse().setValue(null);
                    // The dialog stays open for 3000 ms, then closes. The Handler is bound to the
                    // thread that runs this callback. The broadcast manager is taken while the
                    // dialog is attached, so the intent still goes out if it was closed sooner.
                    LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(requireContext());
                    new Handler().postDelayed(() -> onDismissed(broadcastManager), 3000);
                }
            }

            // The listener and broadcast run even if the user already closed the dialog during the
            // delay. Only dismiss() is guarded by isAdded.
            private void onDismissed(LocalBroadcastManager broadcastManager) {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }

                broadcastManager.sendBroadcast(new Intent("confirm_dialog_dismiss"));
                if (!ConfirmDialog.this.isAdded()) return;
                ConfirmDialog.this.dismiss();
            }
        });

        // Handles redeem results for rewards exactly as the respond observer above handles offer
        // results, with the same reset, delay and broadcast.
        viewModel.getRedeemResponse().observe(this, new Observer<OloData<Response>>() {
            @Override
            public void onChanged(OloData<Response> redeemResponse) {
                // Filters out the null that the reset below writes, as in the offer observer.
                if (viewModel.getRedeemResponse().getValue() == null) return;
                if (!ConfirmDialog.this.isAdded()) return;

                if (redeemResponse == null || redeemResponse.getData() == null) {
                    showError();
                } else {
                    viewModel.getRedeemResponse().setValue(null);
                    LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(requireContext());
                    // The broadcast manager is captured while attached, and the 3000 ms delay
                    // matches the offer path.
                    new Handler().postDelayed(() -> onDismissed(broadcastManager), 3000);
                }
            }

            private void onDismissed(LocalBroadcastManager broadcastManager) {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }

                broadcastManager.sendBroadcast(new Intent("confirm_dialog_dismiss"));
                if (!ConfirmDialog.this.isAdded()) return;
                ConfirmDialog.this.dismiss();
            }
        });

        // Get bundle objects
        if (getArguments() != null) {
            if (getArguments().containsKey("reward_id")) {
                rewardId = getArguments().getInt("reward_id");
                hasReward = true;
            }
            if (getArguments().containsKey("offer_id")) {
                offerId = getArguments().getInt("offer_id");
                hasOffer = true;
            }
        }
    }


    private void onCloseClicked(View v) {
        this.dismiss();
    }

    /**
     * Logs the event, then starts the redeem request. The result arrives through the redeem
     * observer, which shows an error or schedules the close.
     */
    private void onSaveRewardClicked() {
        AppUtil.logEvent("dt_save_reward", null);
        viewModel.redeemReward(rewardId);
    }

    /**
     * Same as the reward path, but the result arrives through the respond observer.
     */
    private void onSaveOfferClicked() {
        AppUtil.logEvent("dt_save_offer", null);
        viewModel.respondToOffer(offerId);
    }


    /**
     * Relies on hasOffer already being set, and ends on the content panel.
     */
    private void initViews(View view) {
        contentView = view.findViewById(R.id.content_view);
        loadingView = view.findViewById(R.id.loading_view);

        thumbImage = view.findViewById(R.id.thumb_image_view);
        headingText = view.findViewById(R.id.heading_text_view);
        bodyText = view.findViewById(R.id.body_text_view);

        closeIcon = view.findViewById(R.id.close_icon);
        closeIcon.setOnClickListener(this::onCloseClicked);

        useAnotherTimeText = view.findViewById(R.id.use_another_time_text_view);
        useAnotherTimeText.setOnClickListener(v -> ConfirmDialog.this.dismiss());

        errorView = view.findViewById(R.id.error_view);
        // A retry shows loading first, so the panel switches before the request's result can
        // arrive.
        errorView.setOnClickListener(v -> {
            showLoading();
            if (hasReward) onSaveRewardClicked();
            if (hasOffer) onSaveOfferClicked();
        });

        useButton = view.findViewById(R.id.use_button);
        useButton.setOnClickListener(v -> {
            showLoading();
            if (hasReward) onSaveRewardClicked();
            if (hasOffer) onSaveOfferClicked();
        });


        // Apply value
        ViewUtils.setHtmlTextOrHide(headingText, hasOffer ? getString(R.string.are_you_sure_offer) : getString(R.string.are_you_sure));
        // Like the heading, the body uses the offer text whenever hasOffer is true, so with both
        // ids present the offer wording wins.
        ViewUtils.setHtmlTextOrHide(bodyText, hasOffer ? getString(R.string.confirm_dialog_offer_body) : getString(R.string.confirm_dialog_reward_body));

        Drawable saveOfferDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_saved_confirm_dialog, null);
        Drawable saveRewardsDrawable = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_redeem_confirm_dialog, null);

        // Follows the same rule: the offer image when hasOffer is true, otherwise the reward
        // image.
        thumbImage.setImageDrawable(hasOffer ? saveOfferDrawable : saveRewardsDrawable);
        showContent();
    }

    /**
     * Each show method makes exactly one panel visible. INVISIBLE keeps the hidden panels' space,
     * so the dialog does not resize. Calls made before initViews has run do nothing because of the
     * null check.
     */
    private void showContent() {
        if (contentView == null || loadingView == null || errorView == null) return;

        contentView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.INVISIBLE);
        errorView.setVisibility(View.INVISIBLE);
    }

    private void showError() {
        if (contentView == null || loadingView == null || errorView == null) return;

        contentView.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.INVISIBLE);
        errorView.setVisibility(View.VISIBLE);
    }

    private void showLoading() {
        if (contentView == null || loadingView == null || errorView == null) return;

        contentView.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.INVISIBLE);
    }
}
