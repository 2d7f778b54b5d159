/*
 * Keeps one referral code in a named preference store. The code can come from a deferred Facebook
 * app link or from the launch intent's "referrer" query parameter, and both save through saveCode,
 * so a later save replaces an earlier one. getCode reads the code back with an empty-string
 * default, and removeCode clears it. The Firebase methods leave the store alone: checkFirebaseLink
 * hands an incoming link's "refer" parameter to a listener, and getFirebaseLink builds a short
 * shareable link and reports the finished task.
 */
package com.solvarix.referral.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.applinks.AppLinkData;
import com.google.android.gms.tasks.Task;

import java.util.List;

import app.helpers.PreferenceStore;

import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

import referralids.ReferralStringIds;

public class ReferralUtils {

  private static final String TAG = ReferralUtils.class.getSimpleName();

  /**
   * These are the preference file name and the single key under which the code from every source
   * is stored.
   */
  private static final String SP_NAME = "sp_referral_name";
  private static final String SP_REFERRAL_CODE = "sp_referral_code";

  /**
   * Receives the "refer" value of an incoming Dynamic Link, or null when no link was received, or
   * else the retrieval error.
   */
  public interface FirebaseIncomingLinkListener {
    void onSuccess(String code);

    void onFailed(Exception e);
  }

  /**
   * Receives the completed short-link task, with onSuccess called only when the task succeeded and
   * has a non-null result.
   */
  public interface FirebaseLinkGeneratorListener {
    void onSuccess(Task<ShortDynamicLink> task);

    void onFailed(Task<ShortDynamicLink> task);
  }

  /**
   * Reads a referral code from a deferred Facebook app link and from the "referrer" query parameter of the
   * intent's data, and saves it.
   */
  public static void checkCode(final Context context, Intent intent) {
    // prevent re-launch from history
    if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
      // Intents replayed from the recent-apps list carry their original data again, so they are
      // skipped.
      Log.e("SPLASH CODE: ", "aborting. launched from history");
      return;
    }

    Uri uri = intent.getData();
    if (uri == null) {
      Log.e("SPLASH CODE: ", "aborting. intent.getData() is null");
      return;
    }

    List<String> paths = uri.getPathSegments();
    for (String path : paths) {
      Log.e("SPLASH CODE DATA: ", path);
    }

    // facebook campaign referrer?
    Log.e("SPLASH FB CODE: ", "fetching promo code");
    // The Facebook fetch runs asynchronously, so its save may land after the referrer save below
    // and overwrite it.
    AppLinkData.fetchDeferredAppLinkData(context, new AppLinkData.CompletionHandler() {
      @Override public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
        if (appLinkData == null) return;

        String code = appLinkData.getPromotionCode();
        if (code != null) {
          Log.e("SPLASH FB CODE: ", code);
          ReferralUtils.saveCode(context, code);
        }
      }
    });

    // campaign referrer?
    String code = uri.getQueryParameter("referrer");
    // For data such as ...?referrer=abc the code saved is abc; a null or empty value, or one that
    // contains apps.facebook.com, is not saved.
    if (!TextUtils.isEmpty(code) && !code.contains("apps.facebook.com")) {
      Log.e("SPLASH SHARE CODE: ", code);
      ReferralUtils.saveCode(context, code);
    }
  }

  /**
   * return the saved promo code (facebook) or referrer (campaign), or an empty string if none is saved
   */
  public static String getCode(Context context) {
    PreferenceStore preferenceStore = new PreferenceStore(context, SP_NAME);
    return preferenceStore.getString(SP_REFERRAL_CODE, "");
  }

  /**
   * remove the saved code, then check again with an empty intent
   */
  public static void removeCode(Context context) {
    PreferenceStore preferenceStore = new PreferenceStore(context, SP_NAME);
    preferenceStore.remove(SP_REFERRAL_CODE);
    preferenceStore.save();

    // A new Intent has no flags and no data, so checkCode stops at its null-data check and nothing
    // is saved again.
    ReferralUtils.checkCode(context, new Intent());
  }

  public static void checkFirebaseLink(Activity activity, FirebaseIncomingLinkListener listener) {
    FirebaseDynamicLinks.getInstance()
        .getDynamicLink(activity.getIntent())
        .addOnSuccessListener(activity, pendingDynamicLinkData -> {
          String code = null;
          Uri deepLink = null;
          // A null result means no Dynamic Link came with the intent, and the listener is still
          // called, with a null code.
          if (pendingDynamicLinkData != null) {
            deepLink = pendingDynamicLinkData.getLink();
            Log.d(TAG, "Dynamic Link Received: " + deepLink.toString());
            code = deepLink.getQueryParameter("refer");
          } else {
            Log.d(TAG, "No Dynamic Link Received");
          }
          listener.onSuccess(code);
        })
        .addOnFailureListener(activity, e -> {
          Log.d(TAG, "Dynamic Link Retrieval Failed: " + e.getLocalizedMessage());
          listener.onFailed(e);
        });
  }

  /**
   * referredByCode is parsed as the deep-link URI itself, so it must be a full link, and the
   * domain prefix comes from a string resource. The task is also returned, so the caller can
   * attach its own listeners.
   */
  public static Task<ShortDynamicLink> getFirebaseLink(Context context, String referredByCode, String pkgName,
      String utmSource, String utmMedium, String title, String imageUrl, FirebaseLinkGeneratorListener listener) {

    Task<ShortDynamicLink> task = FirebaseDynamicLinks.getInstance().createDynamicLink()
        .setLink(Uri.parse(referredByCode))
        .setDomainUriPrefix(context.getString(ReferralStringIds.dynamicLinkDomain))
        .setAndroidParameters(new DynamicLink.AndroidParameters.Builder(pkgName).build())
        .setGoogleAnalyticsParameters(new DynamicLink.GoogleAnalyticsParameters.Builder(utmSource).setMedium(utmMedium).build())
        .setSocialMetaTagParameters(new DynamicLink.SocialMetaTagParameters.Builder().setTitle(title).setImageUrl(Uri.parse(imageUrl)).build())
        .buildShortDynamicLink()
        .addOnCompleteListener(completedTask -> {
          if (completedTask.isSuccessful() && completedTask.getResult() != null) {
            listener.onSuccess(completedTask);
          } else {
            listener.onFailed(completedTask);
          }
        });

    return task;
  }

  /**
   * save the promo code/referrer
   */
  public static void saveCode(Context context, String code) {
    PreferenceStore preferenceStore = new PreferenceStore(context, SP_NAME);
    preferenceStore.putString(SP_REFERRAL_CODE, code);
    preferenceStore.save();
  }
}
