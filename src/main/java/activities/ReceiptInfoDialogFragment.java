/*
 * Inflates the receipt-info layout in onCreateView, then in onViewCreated fills its text view from
 * the fragment arguments and sets the close button to dismiss the dialog. The lookups in
 * onViewCreated depend on the layout inflated in the first step.
 */
package activities;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.olo.pritavel.R;

/**
 * Explains a receipt field: shows the text passed as "RECEIPT_INFO_TEXT" with a button that
 * closes the dialog.
 */
public class ReceiptInfoDialogFragment extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.dialog_receipt_info, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView infoText = view.findViewById(R.id.receipt_info_text_view);
        // Without arguments the text view keeps the layout's own text. If the key is missing,
        // getString returns null and the view shows empty text.
        if (getArguments() != null) {
            infoText.setText(getArguments().getString("RECEIPT_INFO_TEXT"));
        }
        view.findViewById(R.id.receipt_info_close_button).setOnClickListener(v -> dismiss());
    }
}
