/*
 * Builds a display string for a secondary reward from its JSON, choosing an alert or regular
 * format resource by isAlertText. A metric amount takes precedence over a reward object, and
 * contest rewards use a different format from certificate or product rewards.
 */
package app.challenge;

import android.content.Context;
import android.text.Html;
import android.util.Log;

import com.google.gson.JsonObject;

import resourceids.DialogStringIds;

public class SecondaryRewardUtil {

    /**
     * Returns "" for null input, for an object with neither key, and for a reward lacking type or
     * heading. Example: {"amount": 5, "metric": {"name": "points"}} formats "5" and "points" into
     * the metric format.
     */
    public static String getSecondaryRewardText(JsonObject jsonObject, Context context, boolean isAlertText) {
        String secondaryText = "";
        if (jsonObject != null) {
            if (jsonObject.has("amount")) {
                String metricCount = jsonObject.get("amount").getAsString();
                // When amount is present, a metric object with a name key is required as well.
                String metricName = jsonObject.getAsJsonObject("metric").get("name").getAsString();
                secondaryText = String.format(isAlertText ? context.getString(DialogStringIds.metricRewardAlertFormat) : context.getString(DialogStringIds.metricRewardFormat), metricCount, metricName);
            } else if (jsonObject.has("reward")) {
                JsonObject rewardObj = jsonObject.getAsJsonObject("reward");
                if (rewardObj == null) {
                    Log.e("SecondaryRewardUtil", "No Rewards object in Secondary Reward");
                    return "";
                }
                if (rewardObj.has("type") && rewardObj.has("heading")) {
                    String rewardType = rewardObj.get("type").getAsString();
                    if ("contest".equals(rewardType)) {
                        // The heading is parsed as HTML, and the resulting Spanned is formatted
                        // into a plain String, so no styling spans survive in the result.
                        secondaryText = String.format(isAlertText ? context.getString(DialogStringIds.contestRewardAlertFormat) : context.getString(DialogStringIds.contestRewardFormat), Html.fromHtml(rewardObj.get("heading").getAsString()));
                    } else if ("certificate".equals(rewardType) || "product".equals(rewardType)) {
                        secondaryText = String.format(isAlertText ? context.getString(DialogStringIds.itemRewardAlertFormat) : context.getString(DialogStringIds.itemRewardFormat), Html.fromHtml(rewardObj.get("heading").getAsString()));
                    } else {
                        Log.e("SecondaryRewardUtil", "No Rewards object in Secondary Reward");
                        return "";
                    }
                }
            }
            Log.d("SecondaryRewardUtil", "Secondary Reward String:" + secondaryText);
        }
        return secondaryText;
    }

}
