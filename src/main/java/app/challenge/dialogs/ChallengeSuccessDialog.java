/*
 * Shows a full-screen dialog that reports the points earned and their metric. newInstance stores
 * both values in the fragment's arguments, and onViewCreated reads them back to fill the
 * subheading. The close icon dismisses the dialog, and the continue button runs the caller's
 * listener, which must be set before the view is created.
 */
package app.challenge.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.olo.pritavel.R;

public class ChallengeSuccessDialog extends DialogFragment {
    public static String tag = "ChallengeSuccessDialog";

    View.OnClickListener continueListener;

    public static ChallengeSuccessDialog newInstance(double challengePoints, String metric) {
        ChallengeSuccessDialog fragment = new ChallengeSuccessDialog();
        Bundle args = new Bundle();
        // These keys must match the ones read in onViewCreated; a mismatch falls back to 0 points
        // and an empty metric.
        args.putDouble("challenge_points", challengePoints);
        args.putString("challenge_points_metric", metric);
        fragment.setArguments(args);
        return fragment;
    }

    public void setContinueListener(View.OnClickListener continueListener) {
        this.continueListener = continueListener;
    }

    @Override
    public int getTheme() {
        return R.style.FullScreenDialogTheme;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_challenge_success, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.imageView_dialog_close).setOnClickListener(v -> onCloseClicked(v));
        // The listener is captured here, once per view creation.
        view.findViewById(R.id.button_dialog_continue).setOnClickListener(continueListener);

        TextView textViewSubHeading = view.findViewById(R.id.textView_dialog_subheading);

        Bundle bundle = getArguments();
        // Instances made without newInstance have no arguments, so the subheading keeps the
        // layout's text.
        if (bundle != null) {
            // The int cast truncates toward zero rather than rounding: 12.9 shows as "12" and -0.5
            // as "0".
            String challengePoints = String.valueOf((int) bundle.getDouble("challenge_points", 0));
            String challengePointsMetric = bundle.getString("challenge_points_metric", "");
            textViewSubHeading.setText(getString(R.string.dialog_challengeSuccess_message, challengePoints, challengePointsMetric));
        }
    }

    private void onCloseClicked(View v) {
        dismiss();
    }

}
