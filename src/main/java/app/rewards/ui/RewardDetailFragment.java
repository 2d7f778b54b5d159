/*
 * Shows one reward in a dialog sized to the screen and lets the user start redeeming it.
 * onViewCreated finds the views, subscribes to the activity-scoped RewardsOffersViewModel and asks
 * it to load the reward whose id came in the arguments. The use button opens ConfirmDialog; when
 * that is dismissed, a RewardsFragment parent is refreshed, this dialog closes and
 * RedemptionSuccessDialog opens. A redeem result is acted on only while the view model holds a
 * pending redemption, and it then reaches the RedeemListener together with the list position.
 */
package app.rewards.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.nornelia.android.olo.ui.base.data.OloData;
import com.solvarix.rewards.core.model.Reward;
import com.olo.pritavel.R;

import app.attr.DateFormats;
import app.pritavel.util.AppUtil;
import app.offers.rewards.RewardsOffersViewModel;
import app.util3.ViewUtils;

public class RewardDetailFragment extends DialogFragment {

    private TextView headingText;
    private TextView bodyText;
    private TextView expiryText;
    private ImageView thumbImage;
    private View closeIcon;
    private View contentView;
    private View errorView;
    private View loadingView;
    private Button useButton;

    private RewardsOffersViewModel viewModel;
    /**
     * Read from the reward_id argument in observeViewModel, and stays 0 when no argument is given.
     * The retry and use buttons read it again later.
     */
    private int rewardId;
    /**
     * The last reward delivered by the view model; it is handed to the RedeemListener after a
     * successful redemption.
     */
    private Reward reward;
    /**
     * Set only by the two-argument constructor. A fragment recreated through the no-argument
     * constructor has no listener and position 0.
     */
    private RedeemListener redeemListener;
    private int position;

    public interface RedeemListener {
        void onRedeem(Reward reward, int position);
    }

    public RewardDetailFragment() {}

    public RewardDetailFragment(RedeemListener redeemListener, int position) {
        this.redeemListener = redeemListener;
        this.position = position;
    }

    /**
     * Does nothing unless attached to a context. Pending transactions are flushed before the
     * confirm dialog is added. The dismiss listener runs its follow-ups in a fixed order: refresh
     * a RewardsFragment parent if there is one, close this dialog, then show the success dialog
     * with the same id.
     */
    private void showConfirmDialog(int rewardId) {
        if (getContext() != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("reward_id", rewardId);
            FragmentManager fragmentManager = getParentFragmentManager();
            fragmentManager.executePendingTransactions();
            final ConfirmDialog fragment = new ConfirmDialog(new ConfirmDialog.DismissListener() {
                @Override
                public void onDismiss() {
                    if (getParentFragment() instanceof RewardsFragment)
                        ((RewardsFragment)getParentFragment()).startRefreshing();

                    dismiss();
                    showRedemptionSuccessDialog(rewardId);
                }
            });

            fragment.setArguments(bundle);
            fragment.setStyle(STYLE_NO_FRAME, 0);
            fragment.setCancelable(false);
            fragment.show(fragmentManager, "confirmDialog");
            fragment.setShowsDialog(true);
        }
    }

    private void showRedemptionSuccessDialog(int rewardId) {
        Bundle bundle = new Bundle();
        bundle.putInt("reward_id", rewardId);

        // Any exception while showing the dialog, such as one from getParentFragmentManager when
        // the fragment is no longer attached, is logged and swallowed, so the success dialog
        // simply does not appear.
        try {
            FragmentManager fragmentManager = getParentFragmentManager();
            fragmentManager.executePendingTransactions();
            final RedemptionSuccessDialog fragment = new RedemptionSuccessDialog(new RedemptionSuccessDialog.Callback() {

            });

            fragment.setArguments(bundle);
            fragment.setStyle(STYLE_NO_FRAME, 0);
            fragment.setCancelable(false);
            fragment.show(fragmentManager, "redemptionSuccessfulDialog");
            fragment.setShowsDialog(true);
        } catch (Exception e) {
            Log.e("RewardDetailFragment", e.getMessage());
        }
    }

    private void observeViewModel() {
        // The view model is scoped to the activity and so shared with its other fragments. The
        // observers use this dialog's view lifecycle as owner, so they are removed when its view
        // is destroyed.
        viewModel = new ViewModelProvider(requireActivity()).get(RewardsOffersViewModel.class);

        viewModel.getReward().observe(getViewLifecycleOwner(), this::onRewardLoaded);
        viewModel.getRedeemResult().observe(getViewLifecycleOwner(), this::onRedeemResult);

        // Without a reward_id argument, the field keeps its current value (0 on first creation),
        // and loadReward is still called.
        if (getArguments() != null && getArguments().containsKey("reward_id")) {
            rewardId = getArguments().getInt("reward_id");
        }

        viewModel.loadReward(rewardId);
    }

    /**
     * Ignores null resources, null data and calls made after detaching; in those cases the loading
     * view stays on screen. The null that dismiss writes into the reward stream lands here and is
     * ignored.
     */
    private void onRewardLoaded(OloData rewardResource) {
        if (isAdded() && rewardResource != null && rewardResource.getData() != null) {
            reward = (Reward) rewardResource.getData();
            bindReward((Reward) rewardResource.getData());
            showContent();
        }
    }

    /**
     * The redeem result lives in a shared LiveData, which replays its last value to new observers.
     * The pending-redemption check keeps a result from being acted on unless that value is
     * non-null, and clearing it on success stops a repeat delivery from calling the listener
     * again. Null data while a redemption is pending shows the error view.
     */
    private void onRedeemResult(OloData rewardResource) {
        if (viewModel.getPendingRedemption().getValue() != null )
            if (isAdded() && rewardResource != null) {
                if (rewardResource.getData() != null) {
                    viewModel.getPendingRedemption().setValue(null);
                    if (redeemListener != null)
                        redeemListener.onRedeem(reward,position);
                    dismiss();
                } else {
                    showError();
                }
            }
    }

    /**
     * Fills the views from the reward; a null reward shows the error view instead.
     */
    private void bindReward(Reward reward) {
        if (reward != null) {

            Glide.with(getActivity())
                .load(reward.getImageUrl())
                .placeholder(R.color.white)
                .into(thumbImage);

            ViewUtils.setHtmlTextOrHide(headingText, reward.getHeading());
            ViewUtils.setHtmlTextOrHide(bodyText, reward.getBody());
            // With no end date, an empty string goes to setHtmlTextOrHide for the expiry field.
            String expiryMessage = "";
            if (reward.getEndDate() != null) {
                expiryMessage = "Expires: " + DateFormats.shortDateFormat.format(reward.getEndDate());
            }
            ViewUtils.setHtmlTextOrHide(expiryText, expiryMessage);

            // The use button is enabled only when the reward is respondable and its code is
            // neither 4403 nor 4402, the codes RewardViewHolder names OUT_OF_POINTS and EXPIRED.
            // getRespondableInfo is read only when isRespondable is true, and must then be
            // non-null or this throws.
            boolean respondable = reward.isRespondable() &&
                    (!"4403".equals(reward.getRespondableInfo().getCode())
                            && !"4402".equals(reward.getRespondableInfo().getCode()));

            useButton.setEnabled(respondable);

        }
        else
            showError();
    }

    /**
     * Runs before observeViewModel in onViewCreated, so the fields exist when any observer fires.
     * The retry handler reads viewModel, which is assigned only in observeViewModel.
     */
    private void initViews(View v) {

        contentView = v.findViewById(R.id.content_view);
        loadingView = v.findViewById(R.id.loading_view);
        thumbImage = v.findViewById(R.id.thumb_image_view);
        headingText = v.findViewById(R.id.heading_text_view);
        bodyText = v.findViewById(R.id.body_text_view);
        expiryText = v.findViewById(R.id.expired_date_text_view);

        closeIcon = v.findViewById(R.id.close_icon);
        closeIcon.setOnClickListener((clickedView) -> dismiss());

        errorView = v.findViewById(R.id.error_view);

        errorView.setOnClickListener((clickedView) -> {
                    showLoading();
                    viewModel.loadReward(rewardId);
                });

        useButton = v.findViewById(R.id.use_button);
        useButton.setOnClickListener(clickedView -> showConfirmDialog(rewardId));

        // Starts in the loading state until the first reward arrives.
        showLoading();
    }

    /**
     * The three state methods hide views with INVISIBLE, so the hidden views keep their space in
     * the layout.
     */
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
     * Clears the shared reward before closing, so the next detail dialog that uses this activity's
     * view model does not first show this reward. viewModel is still null if the dialog is
     * dismissed before onViewCreated.
     */
    @Override
    public void dismiss() {
        if (viewModel != null)
            viewModel.getReward().setValue(null);
        super.dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup group, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_reward_detail, group);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Sizes the window to 90% of the display width and 80% of its height, truncated to ints;
        // e.g. 1080 by 1920 pixels gives 972 by 1536. This repeats on every resume.
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(getDialog().getWindow().getAttributes());
        params.width = (int) (width * 0.9f);
        params.height = (int) (height * 0.8f);

        getDialog().getWindow().setAttributes(params);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Makes the window background transparent, so only the inflated layout draws.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        initViews(view);
        observeViewModel();
        AppUtil.applyWindowTheme(getActivity(), R.string.screen_reward_detail);
    }
}
