/*
 * Click listener that shares a challenge's text through an Android share chooser. The constructor
 * reads subject, body, banner and url from the share JSON. On click, body and banner go into a
 * builder; when a url exists, a content-token request decides whether a short link is generated
 * and appended first. shareContent then shows either a chooser built from per-app intents or a
 * plain ACTION_SEND chooser.
 */
package app.challenge;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.solvarix.content.core.api.contenttoken.ContentTokenAPI;
import com.solvarix.content.core.api.contenttoken.ContentTokenParams;
import com.solvarix.content.core.model.contentoken.ContentToken;
import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.module.ListenerModel;
import com.solvarix.referral.core.ReferralUtils;
import com.google.android.gms.tasks.Task;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import app.helpers.DialogHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.google.firebase.dynamiclinks.ShortDynamicLink;

import resourceids.DialogStringIds;

import org.json.JSONException;
import org.json.JSONObject;

public class ChallengeShareListener implements View.OnClickListener {
    /**
     * Matching is a substring test, so any package whose name contains an entry is left out of the
     * per-app share list.
     */
    private final String[] excludedPackages = new String[]{"com.facebook"};
    private final JsonObject shareData;
    private final Activity activity;
    private String subject;
    private String body;
    private String banner;
    private String url;
    private String description;
    /**
     * Overwritten from the token response on each click that has a url; null until then, and null
     * again when the response lacks a referral_share entry.
     */
    private ContentToken referralToken;

    public ChallengeShareListener(Activity activity, JsonObject shareData) {
        this.activity = activity;
        this.shareData = shareData;
        // A JsonNull share object leaves all text fields null. Otherwise a missing key maps to "",
        // like a JSON null value. description always starts as "".
        if (!shareData.isJsonNull()) {
            this.subject = getJsonString(shareData.get("subject"));
            this.body = getJsonString(shareData.get("body"));
            this.banner = getJsonString(shareData.get("banner"));
            this.url = getJsonString(shareData.get("url"));
            this.description = "";
        }
    }

    /**
     * Builds one explicit plain-text ACTION_SEND intent per app that can handle such a send,
     * skipping excluded packages. If a package exposes two share activities, only the one the
     * package manager lists first is kept. Returns an empty list when nothing qualifies.
     */
    private List<Intent> buildShareIntents(String shareBody, String subject) {
        List<Intent> targetedShareIntents = new ArrayList<>();
        Intent shareIntent = new Intent();
        shareIntent.setAction(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        List<ResolveInfo> resInfo = activity.getPackageManager().queryIntentActivities(shareIntent, 0);
        if (!resInfo.isEmpty()) {
            for (ResolveInfo resolveInfo : resInfo) {
                String packageName = resolveInfo.activityInfo.packageName;
                if (isExcludedPackage(packageName)) {
                    continue;
                }

                Intent targetedShareInt = new Intent();
                targetedShareInt.setComponent(new ComponentName(packageName, resolveInfo.activityInfo.name));
                targetedShareInt.setAction(Intent.ACTION_SEND);
                targetedShareInt.putExtra(Intent.EXTRA_SUBJECT, subject);
                targetedShareInt.setType("text/plain");
                targetedShareInt.putExtra(Intent.EXTRA_TEXT, shareBody);
                targetedShareInt.setPackage(packageName);
                // Deduplication is by package name, not by activity.
                if (!containsPackage(targetedShareInt, targetedShareIntents)) {
                    targetedShareIntents.add(targetedShareInt);
                }
            }
        }

        return targetedShareIntents;
    }

    /**
     * Gson's getAsString throws for object or array elements, so each field must hold a primitive.
     */
    private String getJsonString(JsonElement element) {
        // A JSON null value or a missing key maps to "".
        if (element != null && element != JsonNull.INSTANCE) {
            return element.getAsString();
        }
        return "";
    }

    private boolean containsPackage(Intent shareIntent, List<Intent> previousIntents) {
        for (Intent intent : previousIntents) {
            if (shareIntent.getPackage().equals(intent.getPackage())) {
                return true;
            }
        }

        return false;
    }

    private boolean isExcludedPackage(String packageName) {
        for (int i = 0; i < excludedPackages.length; i++) {
            if (packageName.contains(excludedPackages[i])) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onClick(final View view) {
        if (shareData != null) {
            final StringBuilder builder = new StringBuilder();

            // Body and banner are collected first. The link line is appended only after a short
            // link is generated.
            if (!TextUtils.isEmpty(body)) {
                builder.append(body).append("\n");
            }

            if (!TextUtils.isEmpty(banner)) {
                builder.append(banner).append("\n");
            }

            // Without a url, description is shared as the whole text and the builder's body and
            // banner lines are not used.
            if (!TextUtils.isEmpty(url)) {
                // Disabling the view blocks repeat clicks while the request is pending; both
                // success and failure re-enable it.
                view.setEnabled(false);
                ContentTokenAPI contentTokenAPI = new ContentTokenAPI();
                ContentTokenParams tokenParams = new ContentTokenParams.Builder().build();
                // The token results come back as a map keyed by token name, and only the
                // referral_share entry is read.
                contentTokenAPI.getContentTokens(tokenParams, true, new ListenerModel<BaseModel<HashMap<String, ContentToken>>, HashMap<String, ContentToken>>(new TypeToken<HashMap<String, ContentToken>>(){}) {
                    @Override
                    public void success(final HashMap<String, ContentToken> response) {
                        view.setEnabled(true);
                        referralToken = response.get("referral_share");
                        if (referralToken != null) {
                            String value = referralToken.getValue();
                            // The token's value is itself a JSON string holding the package names
                            // and store id for the link. A malformed value or a missing key lands
                            // in the JSONException catch, which only shows a toast and shares
                            // nothing.
                            try {
                                JSONObject firebaseTokenObject = new JSONObject(value);
                                // On success, the shared text is the body, banner and the
                                // generated short link.
                                ReferralUtils.getFirebaseLink(view.getContext(), url, firebaseTokenObject.getString("android_package_name"), firebaseTokenObject.getString("ios_package_name"), firebaseTokenObject.getString("ios_appstore_id"), subject, description, new ReferralUtils.FirebaseLinkGeneratorListener() {
                                    @Override
                                    public void onFailed(Task<ShortDynamicLink> task) {
                                        Toast.makeText(view.getContext(), task.getException().getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onSuccess(Task<ShortDynamicLink> task) {
                                        // The builder already holds the body and banner lines, so
                                        // the text becomes e.g. "body\nbanner\nshortlink\n".
                                        builder.append(task.getResult().getShortLink()).append("\n");
                                        shareContent(subject, builder.toString());
                                    }
                                });
                            } catch (JSONException e) {
                                Toast.makeText(view.getContext(), e.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Without a referral token the long url is shared after description
                            // instead of the builder's text; with description still "" the text is
                            // "\n" followed by the url.
                            shareContent(subject, description + "\n" + url);
                        }
                    }

                    @Override
                    public void failure(String message) {
                        view.setEnabled(true);
                        DialogHelper.showToast(view.getContext(), message);
                    }
                });
            } else {
                shareContent(subject, description);
            }
        }
    }

    /**
     * The per-app path runs only on API level 23 exactly; every other level uses a single chooser.
     * In that path the first targeted intent becomes the chooser's main intent and the rest go in
     * EXTRA_INITIAL_INTENTS; if no app qualifies, nothing is started.
     */
    private void shareContent(String subject, String body) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
            List<Intent> targetedShareIntents = buildShareIntents(body, subject);
            if (!targetedShareIntents.isEmpty()) {
                Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), activity.getString(DialogStringIds.shareChooserTitle));
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
                activity.startActivity(chooserIntent);
            }
        } else {
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, body);
            Intent chooserIntent = Intent.createChooser(sharingIntent, activity.getString(DialogStringIds.shareChooserTitle));
            activity.startActivity(chooserIntent);
        }
    }
}
