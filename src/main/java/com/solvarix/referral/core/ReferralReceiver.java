/*
 * Stores a referral code when this receiver gets a broadcast, taking it from two sources: the
 * promotion code of a deferred Facebook app link, which is fetched asynchronously, and the
 * intent's "referrer" extra. Both sources save through ReferralUtils.saveCode to the same
 * preference key, so whichever save runs last wins.
 */
package com.solvarix.referral.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.applinks.AppLinkData;

public class ReferralReceiver extends BroadcastReceiver {

  @Override public void onReceive(final Context context, Intent intent) {
    // facebook campaign referrer?
    Log.e("RECEIVER FB CODE: ", "fetching promo code");
    AppLinkData.fetchDeferredAppLinkData(context, new AppLinkData.CompletionHandler() {
      @Override public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
        if (appLinkData == null) return;

        String code = appLinkData.getPromotionCode();
        if (code != null) {
          Log.e("RECEIVER FB CODE: ", code);
          ReferralUtils.saveCode(context, code);
        }
      }
    });

    // campaign referrer?
    String code = intent.getStringExtra("referrer");
    // A null or empty referrer is ignored, and so is one that contains apps.facebook.com.
    if (!TextUtils.isEmpty(code) && !code.contains("apps.facebook.com")) {
      Log.e("RECEIVER SHARE CODE: ", code);
      ReferralUtils.saveCode(context, code);
    }
  }
}
