/*
 * Shows a full-screen dialog built from the cancelled-challenge layout. Callers create it with
 * newInstance, give it a continue listener, and then show it. The close icon dismisses the dialog.
 * The continue button runs only the caller's listener and does not dismiss the dialog itself.
 */
package app.challenge.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import com.olo.pritavel.R;

public class ChallengeCancelledDialog extends DialogFragment {
    View.OnClickListener continueListener;

    public static ChallengeCancelledDialog newInstance() {
        return new ChallengeCancelledDialog();
    }

    /**
     * The listener is read once in onViewCreated, so set it before the view is created; a later
     * call does not reach the button.
     */
    public void setContinueListener(View.OnClickListener continueListener) {
        this.continueListener = continueListener;
    }

    @Override
    public int getTheme() {
        return R.style.FullScreenDialogTheme;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_challenge_cancelled, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.imageView_dialog_close).setOnClickListener(v -> onCloseClicked(v));
        view.findViewById(R.id.button_dialog_continue).setOnClickListener(continueListener);
    }

    private void onCloseClicked(View v) {
        dismiss();
    }
}
