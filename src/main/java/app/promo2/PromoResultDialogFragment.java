/*
 * Dialog that shows the outcome of a promo code. The "is_success" argument chooses between the
 * success and the error content. On success, the order and redeem buttons finish the host activity
 * with result code 101 or 102. On error, the order button is removed and the redeem button only
 * dismisses the dialog. The close icon dismisses in both cases.
 */
package app.promo2;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.olo.pritavel.R;

public class PromoResultDialogFragment extends DialogFragment {

    private void onOrderClick(View view) {
        finishWithResult(101);
    }

    private void onRedeemClick(View view) {
        finishWithResult(102);
    }

    private void onErrorActionClick(View view) {
        this.dismiss();
    }

    private void onCloseClick(View view) {
        this.dismiss();
    }

    /**
     * Sets the result on the host activity and finishes it, so the activity that started the host
     * receives the code, and the dialog goes away with the activity.
     */
    private void finishWithResult(int code) {
        requireActivity().setResult(code);
        requireActivity().finish();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The two-argument inflate attaches the layout to container whenever container is not
        // null.
        return inflater.inflate(R.layout.dialog_promo_code_result, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A transparent background, so only the inflated layout shows, not the default dialog
        // frame.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView imageView = view.findViewById(R.id.image_view);
        TextView headingTextView = view.findViewById(R.id.heading_text_view);
        TextView bodyTextView = view.findViewById(R.id.body_text_view);
        Button orderButton = view.findViewById(R.id.order_button);
        Button redeemButton = view.findViewById(R.id.redeem_button);
        ImageView closeIcon = view.findViewById(R.id.close_icon);


        // False by default, so missing arguments or a missing key show the error content.
        // Bundle.getBoolean also returns false for an absent key.
        boolean isSuccess = false;

        Bundle args = getArguments();
        if (args != null) isSuccess = args.getBoolean("is_success");

        if (isSuccess) {

            imageView.setImageResource(R.drawable.check);
            headingTextView.setText(getString(R.string.promo_success_heading));
            bodyTextView.setText(getString(R.string.promo_success_body));

            orderButton.setVisibility(View.VISIBLE);
            orderButton.setText(getString(R.string.promo_success_order));
            // The order listener is attached only in the success branch, which is the only branch
            // that shows the button.
            orderButton.setOnClickListener(this::onOrderClick);

            redeemButton.setText(getString(R.string.promo_success_redeem));
            redeemButton.setOnClickListener(this::onRedeemClick);

        } else {

            imageView.setImageResource(R.drawable.x_mark);
            headingTextView.setText(getString(R.string.promo_error_heading));
            bodyTextView.setText(getString(R.string.promo_error_body));

            // GONE removes the button from the layout, so the redeem button stands alone in the
            // error state.
            orderButton.setVisibility(View.GONE);

            redeemButton.setText(getString(R.string.promo_error_action));
            // In the error state the redeem button is reused as a dismiss action, and the host
            // activity keeps running.
            redeemButton.setOnClickListener(this::onErrorActionClick);
        }

        closeIcon.setOnClickListener(this::onCloseClick);
    }
}
