/*
 * Shows referral text and shares it with other apps. When a referral loads, its JSON is kept as an
 * object and the "referral_subheading" value fills the body text. Sharing copies the
 * "referral_body" text to the clipboard and opens a share chooser that leaves out every app whose
 * package name contains "facebook". On Android N and later those apps are excluded from the
 * chooser. Older versions instead build an explicit intent per remaining app.
 */
package app.referral.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.referral.ReferralBaseFragment;

import com.olo.pritavel.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReferralFragment extends ReferralBaseFragment {
    TextView bodyText;
    private JSONObject referralData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        bodyText = view.findViewById(R.id.referral_body);
        return view;
    }

    /**
     * Returns an empty string when no data has loaded, the key is absent or the value can't be
     * read. For example, {"referral_body":"Hi"} gives "Hi" for "referral_body" and "" for any
     * other key.
     */
    private String getReferralString(String key) {
        String value = "";

        if (referralData != null && referralData.has(key)) {
            try {
                value = referralData.getString(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return value;
    }

    @Override
    public void shareReferral() {
        List targetedShareIntents = new ArrayList<>();
        String shareBody = getReferralString("referral_body");

        // The text is copied to the clipboard before the chooser opens, so it stays copied even if
        // sharing is cancelled.
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Sample Brand Referral", shareBody);
        clipboard.setPrimaryClip(clip);

        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        // EXTRA_EXCLUDE_COMPONENTS is honoured from API 24, which is why older versions build
        // their own list of targets.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Intent chooserIntent = Intent.createChooser(shareIntent, "Choose app to share");
            ArrayList<ComponentName> excludeComponents = new ArrayList<>();
            PackageManager packageManager = requireActivity().getPackageManager();
            List<ResolveInfo> resInfos = packageManager.queryIntentActivities(shareIntent, 0);
            for (ResolveInfo resolveInfo : resInfos) {
                String packageName = resolveInfo.activityInfo.packageName;
                // The match ignores case and looks for a substring anywhere in the package name.
                if (packageName.toLowerCase().contains("facebook")) {
                    excludeComponents.add(new ComponentName(packageName, resolveInfo.activityInfo.name));
                }
            }
            chooserIntent.putExtra(Intent.EXTRA_EXCLUDE_COMPONENTS, excludeComponents.toArray(new ComponentName[0]));
            startActivity(chooserIntent);
        } else {
            PackageManager packageManager = getContext().getPackageManager();
            List<ResolveInfo> resInfos = packageManager.queryIntentActivities(shareIntent, 0);
            // If no app can handle the share intent, nothing happens and nothing is logged.
            if (!resInfos.isEmpty()) {
                for (ResolveInfo resolveInfo : resInfos) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    if (packageName.toLowerCase().contains("facebook")) {
                        continue;
                    }
                    Intent intent = new Intent();
                    intent.setComponent(new ComponentName(packageName, resolveInfo.activityInfo.name));
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                    intent.setPackage(packageName);
                    targetedShareIntents.add(intent);
                }
                if (!targetedShareIntents.isEmpty()) {
                    // The first target becomes the chooser's main intent and the rest are added as
                    // initial intents. With a single app, that array is empty.
                    Intent chooserIntent = Intent.createChooser((Intent) targetedShareIntents.remove(0), "Choose app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, (Parcelable[]) targetedShareIntents.toArray(new Parcelable[0]));
                    startActivity(chooserIntent);
                } else {
                    // This is reached when every app that handles the share was excluded.
                    Log.e("Error", "No Apps can perform your task");
                }
            }
        }
    }

    @Override
    public void onReferralLoaded(String code, String body, String json) {
        super.onReferralLoaded(code, body, json);

        try {
            // Invalid JSON leaves referralData null, so every later lookup returns an empty
            // string.
            referralData = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            referralData = null;
        }

        // bodyText was found in onCreateView, which must have run before a referral loads.
        bodyText.setText(getReferralString("referral_subheading"));
    }
}
