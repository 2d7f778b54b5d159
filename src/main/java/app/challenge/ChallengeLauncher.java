/*
 * Turns a challenge model into an Intent whose action depends on the challenge's response type,
 * then starts that Intent from the given activity. launch serialises the whole challenge with Gson
 * and hands it, with the id and alert flag, to createChallengeIntent, which picks an action from
 * AppKeys.ResourceKeys. Augmented-reality challenges are started without a result; every other
 * type is started for a result, sometimes behind a confirmation dialog.
 */
package app.challenge;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.solvarix.challenges.core.model.Challenge;
import com.solvarix.challenges.core.model.SocialMediaResponseSetting;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import app.helpers.DialogHelper;
import app.helpers.JsonUtils;

import app.referral.AppKeys;

import resourceids.DialogStringIds;

/**
 * Launches the screen that matches a challenge's response type.
 */
public class ChallengeLauncher {
    /**
     * challengeModel and its response type must be non-null, since both are dereferenced before
     * any branch. The Intent is built once and is either started at once or captured by the
     * dialog's click listener and started when the button is tapped.
     */
    public static void launch(final Activity activity, final boolean showAsAlert, final int requestCode, final int ResponseId, final boolean isConfirmation, Challenge challengeModel) {

        final int id = challengeModel.getId();
        String challengeJsonString = new Gson().toJson(challengeModel);
        final String responseType = challengeModel.getResponseType();
        final Intent intent = createChallengeIntent(activity, showAsAlert, id, responseType, challengeModel.getResponseSettingJson(), challengeJsonString);

        // This type uses startActivity, so for it requestCode, ResponseId and the confirmation
        // dialog are all ignored and no result comes back.
        if (responseType.equalsIgnoreCase("augmented_reality")) {
            activity.startActivity(intent);
        } else {
            // ResponseId is attached only for this one request code; any other code leaves the
            // extra absent.
            if (requestCode == 8143) {
                intent.putExtra("ResponseId", ResponseId);
            }

            // A dialog appears only when both flags are true; showAsAlert alone starts the screen
            // directly. The screen then starts only from the button's listener, and the last
            // argument false sits where showDialog passes its isCancelable flag.
            if (showAsAlert && isConfirmation) {
                // The button label falls back to a string resource when the challenge's action
                // text is null or empty.
                String text = TextUtils.isEmpty(challengeModel.getAction()) ? activity.getString(DialogStringIds.defaultChallengeAction) : challengeModel.getAction();
                DialogHelper.showDialogCancelable(activity, challengeModel.getHeading(),
                        challengeModel.getBody(), text, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                activity.startActivityForResult(intent, requestCode);
                            }
                        }, false);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
        }

    }

    /**
     * Every Intent carries the challenge id, the full challenge JSON and the alert flag; only the
     * action, plus extras for augmented reality, varies. Matching is case-insensitive and runs top
     * to bottom, so "PHOTO" resolves like "photo", and any unrecognised type gets the default
     * action. No component is set, so the target is resolved by action alone.
     */
    private static Intent createChallengeIntent(Context context, final boolean showAsAlert, final int id, String responseType, JsonObject responseSetting, String ChallengeJsonString) {
        final Intent intent = new Intent();
        intent.putExtra("CHALLENGE_ID", id);
        intent.putExtra("Challenge", ChallengeJsonString);
        intent.putExtra("SHOW_AS_ALERT_CHALLENGE", showAsAlert);
        // Only this branch and the social_media branch read responseSetting; here its toString
        // output becomes the ar_content extra.
        if (responseType.equalsIgnoreCase("augmented_reality")) {
            intent.setAction(AppKeys.ResourceKeys.getArAction(context));
            intent.putExtra("ar_content", responseSetting.toString());
            intent.putExtra("is_challenge", true);
        } else if (responseType.equalsIgnoreCase("update_profile")) {
            intent.setAction(AppKeys.ResourceKeys.getUpdateProfileAction(context));
        } else if (responseType.equalsIgnoreCase("join_group")) {
            intent.setAction(AppKeys.ResourceKeys.getJoinGroupAction(context));
        } else if(responseType.equalsIgnoreCase("view_content")){
            intent.setAction(AppKeys.ResourceKeys.getViewContentAction(context));
        } else if (responseType.equalsIgnoreCase("social_media")) {
            // The action may be null for an unsupported platform, in which case the default
            // action is used.
            String action = getSocialMediaAction(context, responseSetting);
            intent.setAction(action != null ? action : AppKeys.ResourceKeys.getDefaultAction(context));
        } else if (responseType.equalsIgnoreCase("game")) {
            intent.setAction(AppKeys.ResourceKeys.getGameAction(context));
        } else if (responseType.equalsIgnoreCase("multi_question")) {
            intent.setAction(AppKeys.ResourceKeys.getMultiQuestionAction(context));
        } else if (responseType.equalsIgnoreCase("generic")) {
            intent.setAction(AppKeys.ResourceKeys.getGenericAction(context));
        } else if (responseType.equalsIgnoreCase("check_in")) {
            intent.setAction(AppKeys.ResourceKeys.getCheckInAction(context));
        } else if (responseType.equalsIgnoreCase("photo")) {
            intent.setAction(AppKeys.ResourceKeys.getPhotoAction(context));
        } else if (responseType.equalsIgnoreCase("video")) {
            intent.setAction(AppKeys.ResourceKeys.getVideoAction(context));
        } else if (responseType.equalsIgnoreCase("meme")) {
            intent.setAction(AppKeys.ResourceKeys.getMemeAction(context));
        } else if (responseType.equalsIgnoreCase("update_avatar")) {
            intent.setAction(AppKeys.ResourceKeys.getUpdateAvatarAction(context));
        } else {
            intent.setAction(AppKeys.ResourceKeys.getDefaultAction(context));
        }
        return intent;
    }

    /**
     * Only the first platform in the parsed setting is read, and the switch is case-sensitive,
     * unlike the response-type checks. A platform matching neither case returns null.
     */
    private static String getSocialMediaAction(Context context, JsonObject responseSetting) {
        SocialMediaResponseSetting setting = JsonUtils.fromJsonObject(responseSetting, SocialMediaResponseSetting.class);
        String platform = setting.getPlatforms().get(0);
        switch (platform) {
            case "facebook":
                return AppKeys.ResourceKeys.getFacebookAction(context);
            case "instagram":
                return AppKeys.ResourceKeys.getInstagramAction(context);
        }

        return null;
    }

    public static void showDialog(Activity activity, String title, String message, String text, DialogInterface.OnClickListener clickListener, boolean isCancelable, boolean isSocial) {

        DialogHelper.showDialogCancelable(activity, title, message, text, clickListener, isCancelable);
    }

    public static void showDialogWithTwoButtons(Activity activity, String title, String message, String positiveText, String negativeText, DialogInterface.OnClickListener positiveClickListener, DialogInterface.OnClickListener negativeClickListener, boolean isCancelable, boolean isSocial) {
        DialogHelper.showYesNoDialogCancelable(activity, title, message, positiveText, negativeText, positiveClickListener, negativeClickListener, isCancelable);
    }

}
