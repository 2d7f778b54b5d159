/*
 * Shown after a receipt is saved. onCreateView inflates dialog_receipt_saved, and onViewCreated
 * makes the window background transparent and wires the close icon and the action button. Both
 * buttons lead to openHistory.
 */
package app.receipt;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.tormelor.pritavel.activities.HistoryActivity;
import com.olo.pritavel.R;

public class ReceiptSavedDialog extends DialogFragment {
    private void openHistory() {
        Intent intent = new Intent(getContext(), HistoryActivity.class);
        // With CLEAR_TOP and SINGLE_TOP together, an existing HistoryActivity in the task is
        // brought forward and the activities above it are finished, instead of a second copy being
        // stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    private void onCloseClicked(View ignore) {
        openHistory();
    }

    private void onDoneClicked(View ignore) {
        openHistory();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_receipt_saved, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Makes the window transparent so that only the layout's own background is visible around
        // its content.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        view.findViewById(R.id.close_icon).setOnClickListener(this::onCloseClicked);
        view.findViewById(R.id.action_button).setOnClickListener(this::onDoneClicked);
    }
}
