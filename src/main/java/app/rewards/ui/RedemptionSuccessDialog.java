/*
 * After a redemption, shows a success dialog sized to 90% of the display width and 80% of its
 * height. Its text comes from string resources. Tapping the scan text or the order button writes a
 * result code (2 or 4) into the activity-scoped CountViewModel and then dismisses the dialog. The
 * close icon only dismisses. Whoever observes that view model reacts to the code, so the codes
 * must stay in step with that observer.
 */
package app.rewards.ui;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.olo.pritavel.R;

import app.util3.ViewUtils;

import app.offers.rewards.CountViewModel;

import app.pritavel.util.AppUtil;

public class RedemptionSuccessDialog extends DialogFragment {

    public interface Callback {

    }

    Callback listener;

    private TextView headingView;
    private TextView bodyView;
    private TextView scanView;
    private View closeIcon;
    private Button orderButton;
    private boolean isOffer;

    private CountViewModel viewModel;

    public RedemptionSuccessDialog() {
    }

    public RedemptionSuccessDialog(Callback listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_redemption_success_dialog, container);
    }

    @Override
    public void onResume() {
        super.onResume();
        DisplayMetrics metrics = new DisplayMetrics();
        // Reads the display size each time the dialog resumes, so the dialog is sized again when
        // it returns to the front.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int displayWidth = metrics.widthPixels;
        int displayHeight = metrics.heightPixels;
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // Copies the window's current attributes first, so only the width and height change and
        // the other window settings are kept.
        layoutParams.copyFrom(getDialog().getWindow().getAttributes());
        // For example, a 1080×2400 display gives a 972×1920 dialog window; the casts drop any
        // fractional pixel.
        int dialogWindowWidth = (int) (displayWidth * 0.9f);
        int dialogWindowHeight = (int) (displayHeight * 0.8f);
        layoutParams.width = dialogWindowWidth;
        layoutParams.height = dialogWindowHeight;
        getDialog().getWindow().setAttributes(layoutParams);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Makes the window's own background transparent, so only the inflated layout's background
        // is drawn around the content.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        if (getArguments() != null) {
            if (getArguments().containsKey("reward_id")) {
                isOffer = false;
            }
            // This check runs after the reward_id check, so offer_id wins when the arguments carry
            // both keys; with neither key, isOffer keeps its default of false.
            if (getArguments().containsKey("offer_id")) {
                isOffer = true;
            }
        }

        initViews(view);
        // Runs after initViews, which only registers the click handlers; the handlers read
        // viewModel when a click happens, not when they are set up.
        initViewModel();
        AppUtil.applyWindowTheme(getActivity(), R.string.screen_confirm_dialog);
    }

    private void initViews(View view) {
        headingView = view.findViewById(R.id.heading_text_view);
        bodyView = view.findViewById(R.id.body_text_view);
        closeIcon = view.findViewById(R.id.close_icon);
        closeIcon.setOnClickListener(clickedView -> onCloseClicked(clickedView));
        scanView = view.findViewById(R.id.scan_text_view);
        scanView.setOnClickListener(clickedView -> {
            notifyResult(2);
            dismiss();
        });
        orderButton = view.findViewById(R.id.order_button);
        orderButton.setOnClickListener(clickedView -> {
            notifyResult(4);
            dismiss();
        });
        ViewUtils.setHtmlTextOrHide(headingView, getString(R.string.redemption_successful));
        ViewUtils.setHtmlTextOrHide(bodyView, getString(R.string.redemption_successful_message));
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    private void notifyResult(int flag) {
        // Without a view model the click still dismisses the dialog, but no result is reported.
        if (viewModel != null) {
            viewModel.setCount(flag);
        }
    }

    public void initViewModel() {
        // Scoped to the activity, so other screens in the same activity that get CountViewModel
        // share this instance and see the code set here.
        viewModel = new ViewModelProvider(requireActivity()).get(CountViewModel.class);
    }
}
