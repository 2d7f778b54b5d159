/*
 * Loads the member's referral code once the view exists and passes it to onReferralLoaded, which
 * by default shows the code, keeps the share text and enables the share button. referralBody is
 * the state shared between onReferralLoaded and shareReferral. A subclass that overrides
 * onReferralLoaded without calling super therefore leaves the text empty and the button disabled.
 * Both callbacks check isAdded before they touch resources or views.
 */
package app.referral;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solvarix.corekit.models.BaseGenericModel;
import com.solvarix.corekit.models.module.Listener;
import com.solvarix.referral.core.api.ReferralAPI;
import com.solvarix.referral.core.api.ReferralParams;
import com.solvarix.referral.core.model.ReferralCode;
import com.olo.pritavel.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Refer-a-friend content: loads the member's referral code (GET api/referral_codes), shows it and
 * shares the referral text. Subclasses change how the loaded referral is shown (onReferralLoaded)
 * and how it is shared (shareReferral).
 */
public class ReferralBaseFragment extends Fragment {

    private TextView codeText;
    private View shareButton;
    /**
     * Empty until a code loads; shareReferral sends whatever it holds.
     */
    private String referralBody = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_referral, container, false);
        codeText = view.findViewById(R.id.referral_code_text);
        shareButton = view.findViewById(R.id.share_referral_button);
        // Disabled until onReferralLoaded runs, so a tap cannot share the empty starting text.
        shareButton.setEnabled(false);
        shareButton.setOnClickListener(v -> shareReferral());
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts only here, after codeText and shareButton are found, since both callbacks
        // write to them.
        loadReferral();
    }

    private void loadReferral() {
        new ReferralAPI().getReferralCodes(new ReferralParams.Builder().build(), true,
                new Listener<BaseGenericModel<List<ReferralCode>>>() {
                    @Override
                    public void success(BaseGenericModel<List<ReferralCode>> response) {
                        List<ReferralCode> codes = response == null ? null : response.getData();
                        // The response may arrive after the fragment is detached, when getString
                        // would throw; a null or empty list leaves the screen as it is.
                        if (!isAdded() || codes == null || codes.isEmpty()) {
                            return;
                        }
                        // Only the first code is used; when two codes come back, the second is
                        // ignored.
                        String code = codes.get(0).getCode();
                        String body = getString(R.string.referral_share_body, code);
                        JSONObject json = new JSONObject();
                        try {
                            json.put("referral_code", code);
                            json.put("referral_body", body);
                            // The subheading text is built from the same code as the share body.
                            json.put("referral_subheading", getString(R.string.referral_subheading, code));
                        } catch (JSONException e) {
                            // values are plain strings
                        }
                        onReferralLoaded(code, body, json.toString());
                    }

                    @Override
                    public void failure(String error) {
                        if (isAdded()) {
                            // The error text takes the place of the code, and the share button
                            // stays disabled.
                            codeText.setText(error);
                        }
                    }
                });
    }

    /**
     * The member's code, the text to share and the referral as JSON (referral_code,
     * referral_body, referral_subheading).
     */
    public void onReferralLoaded(String code, String body, String json) {
        // Stored before the button is enabled, so the first tap already shares this text.
        referralBody = body;
        codeText.setText(code);
        shareButton.setEnabled(true);
    }

    /** Shares the referral text through the system share sheet. */
    public void shareReferral() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, referralBody);
        startActivity(Intent.createChooser(share, getString(R.string.refer_a_friend)));
    }
}
