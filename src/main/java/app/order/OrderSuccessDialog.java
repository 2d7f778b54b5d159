/*
 * Shows a non-cancelable result dialog whose image, texts and buttons come from the arguments:
 * resource ids where -1 means "not given", plus optional plain strings for the subheading and
 * message. A click on any button publishes a bundle under "add_address_request_key" on the parent
 * fragment manager with a click code and the caller's tag, then dismisses. The positive button
 * uses one code, and the negative and close buttons share another. The order-confirmation screen
 * view is tracked on positive or close only when the positive text is the order success string.
 * onResume applies a window theme from an analytics screen argument, and onStart makes the window
 * wrap its content on a transparent background.
 */
package app.order;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.olo.pritavel.R;

import app.pritavel.util.AppUtil;

public class OrderSuccessDialog extends DialogFragment {

    /**
     * Passing the layout here makes the inherited onCreateView inflate it.
     */
    public OrderSuccessDialog() {
        super(R.layout.dialog_fragment_order_success);
    }

    private void onPositiveClick(final int tag, boolean trackOrderView, boolean trackCheckInView, View v) {
        final Bundle bundle = new Bundle();
        // Listeners for the request key read button_click to tell the positive button (13579) from
        // negative or close (24680), and dialog_int_tag to tell which dialog sent it.
        bundle.putInt("button_click", 13579);
        bundle.putInt("dialog_int_tag", tag);
        // The result is set before dismiss, so it still goes out through this dialog's parent
        // fragment manager.
        getParentFragmentManager().setFragmentResult("add_address_request_key", bundle);
        if (trackOrderView) {
            AppUtil.trackScreenView("OrderConfirmation");
        }

        dismiss();
    }

    private void onNegativeClick(final int tag, View v) {
        final Bundle bundle = new Bundle();
        bundle.putInt("button_click", 24680);
        bundle.putInt("dialog_int_tag", tag);
        getParentFragmentManager().setFragmentResult("add_address_request_key", bundle);

        dismiss();
    }

    /**
     * Sends the same code as the negative button, so a listener cannot tell them apart, but unlike
     * negative it may track the confirmation screen.
     */
    private void onCloseClick(final int tag, boolean trackOrderView, View v) {
        final Bundle bundle = new Bundle();
        bundle.putInt("button_click", 24680);
        bundle.putInt("dialog_int_tag", tag);
        getParentFragmentManager().setFragmentResult("add_address_request_key", bundle);

        if (trackOrderView) {
            AppUtil.trackScreenView("OrderConfirmation");
        }
        dismiss();
    }

    private void initViews(final View view) {
        // -1 marks every id as absent; the getInt calls below use the same default, so a missing
        // key and no arguments behave alike.
        int image = -1;
        int title = -1;
        int subheading = -1;
        int message = -1;
        int positiveButtonText = -1;
        int negativeButtonText = -1;
        String subheadingMessage = null;
        String messageMessage = null;
        int tag = -1;

        if (getArguments() != null) {
            image = getArguments().getInt("dialog_image", -1);
            title = getArguments().getInt("dialog_title", -1);
            subheading = getArguments().getInt("dialog_subheading", -1);
            message = getArguments().getInt("dialog_message", -1);
            positiveButtonText = getArguments().getInt("dialog_positive_button_text", -1);
            negativeButtonText = getArguments().getInt("dialog_negative_button_text", -1);
            tag = getArguments().getInt("dialog_int_tag", -1);
            subheadingMessage = getArguments().getString("dialog_subheading_message");
            messageMessage = getArguments().getString("dialog_message_message");
        }

        if (image != -1) {
            ImageView imageView = view.findViewById(R.id.success_dialog_image);
            // Integer.MIN_VALUE is Glide's original-size value, so the image keeps its own
            // dimensions rather than being scaled to the view.
            Glide.with(getContext())
                    .load(image)
                    .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                    .into(imageView);
        }

        // Without a title id the layout's own text stays.
        if (title != -1) {
            ((TextView)view.findViewById(R.id.success_dialog_title)).setText(title);
        }

        final TextView subheadingTextView = view.findViewById(R.id.success_dialog_subheading);
        // A resource id wins over the plain string. For example, subheading -1 with
        // subheadingMessage "x" shows "x", and neither given hides the view.
        if (subheading != -1) {
            subheadingTextView.setText(subheading);
            subheadingTextView.setVisibility(View.VISIBLE);
        } else if (subheadingMessage != null) {
            subheadingTextView.setText(subheadingMessage);
            subheadingTextView.setVisibility(View.VISIBLE);
        } else {
            subheadingTextView.setVisibility(View.GONE);
        }

        // Unlike the subheading, the message view is never hidden: with neither value it keeps the
        // layout text.
        if (message != -1) {
            ((TextView)view.findViewById(R.id.success_dialog_message)).setText(message);
        }
        else if (messageMessage != null) {
            ((TextView)view.findViewById(R.id.success_dialog_message)).setText(messageMessage);
        }
        final Button positiveButton = view.findViewById(R.id.success_dialog_positive_button);
        if (positiveButtonText != -1) {
            positiveButton.setText(positiveButtonText);
            positiveButton.setVisibility(View.VISIBLE);
        } else {
            positiveButton.setVisibility(View.GONE);
        }
        // tag is reassigned above, so the lambdas need this effectively final copy.
        final int finalTag = tag;

        // Tracking is chosen by comparing the positive button's text id. For example, a dialog
        // opened with R.string.order_success_button_text tracks "OrderConfirmation" on positive
        // and on close.
        final boolean trackOrderView = positiveButtonText == R.string.order_success_button_text;
        final boolean trackCheckInView = positiveButtonText == R.string.order_checkin_confirmation_positive_button_text;
        positiveButton.setOnClickListener((View v) -> onPositiveClick(finalTag, trackOrderView, trackCheckInView, v));

        final TextView negativeButton = view.findViewById(R.id.success_dialog_negative_button);
        if (negativeButtonText != -1) {
            negativeButton.setText(negativeButtonText);
            negativeButton.setVisibility(View.VISIBLE);
        } else {
            negativeButton.setVisibility(View.GONE);
        }
        negativeButton.setOnClickListener((View v) -> onNegativeClick(finalTag, v));

        // The close button is wired in every case, even when both other buttons are hidden.
        view.findViewById(R.id.dialog_close_button).setOnClickListener((View v) -> onCloseClick(finalTag, trackOrderView, v));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews works on the inflated layout, so it runs here before the view is returned.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        initViews(v);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getArguments() != null) {
            // Falls back to R.string.screen_success when the key is missing; with no arguments at
            // all, no theme is applied.
            final int screenName = getArguments().getInt("ANALYTIC_SCREEN_NAME", R.string.screen_success);
            AppUtil.applyWindowTheme(getActivity(), screenName);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is sized in onStart, once the dialog exists; requireDialog throws if there is
        // none.
        requireDialog().getWindow().setLayout(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        requireDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back press and outside taps do not close it, so a button must be used and a result is
        // always published.
        requireDialog().setCancelable(false);
    }
}
