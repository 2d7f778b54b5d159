/*
 * Builds app-scoped string keys and intent actions by joining the app's package name, a dot and a
 * suffix. The four outer methods and PackageKeys.qualifiedKey turn the same inputs into the same
 * string. ResourceKeys reads each suffix from a string resource named in AppStringIds, and its
 * named action methods map onto those numbered keys. Actions.challengeDetails and
 * getChallengeAction both return the fourth key, which OfferActionRouter also sets on its
 * challenge intents. Nothing is cached, so each call reads the package name again, and for
 * ResourceKeys also the resource.
 */
package app.referral;

import android.content.Context;

import app.resources.AppStringIds;

public class AppKeys {
    /**
     * Holds the same text as REFERRAL_KEY but is not final, so any code can reassign it and the
     * two can then differ.
     */
    public static String referralsKey = "REFERRALS";
    public static final String REFERRAL_KEY = "REFERRALS";

    /**
     * Returns the given key prefixed with the application package name.
     * @return  qualified key
     */
    public static String qualifiedKey (Context context, String peerKey) {
        // Takes the package name from the application context, so an Activity, a Service or the
        // Application itself all give the same prefix; for package "a.b" and key "LOGIN" the
        // result is "a.b.LOGIN". A null peerKey is formatted as the text "null".
        return String.format("%s.%s", context.getApplicationContext().getPackageName(), peerKey);
    }

    /**
     * Only delegates, so it returns exactly what qualifiedKey returns for the same arguments.
     */
    public static String getQualifiedKey (Context context, String peerKey) {
        return qualifiedKey(context, peerKey);
    }

    /**
     * The implicit intent action for the given suffix, e.g. "YOUTUBE".
     */
    public static String getAction (Context context, String peerKey) {
        return qualifiedKey(context, peerKey);
    }

    /**
     * The qualified name of an auth event, e.g. "LOGIN", as AuthApplication.onAuthEvent expects it.
     */
    public static String forEvent (Context context, String event) {
        return qualifiedKey(context, event);
    }

    public static class Actions {

        /**
         * Returns the same action string as ResourceKeys.getChallengeAction and the one
         * OfferActionRouter.challengeIntent puts on its intents.
         */
        public static String challengeDetails (Context context) {
            return ResourceKeys.getFourthKey(context);
        }
    }

    public static class PackageKeys {

        /**
         * Returns the given key prefixed with the application package name.
         * @return  qualified key
         */
        public static String qualifiedKey (Context context, String peerKey) {
            return String.format("%s.%s", context.getApplicationContext().getPackageName(), peerKey);
        }
    }


    /**
     * Inside this class an unqualified qualifiedKey call resolves to the method inherited from
     * PackageKeys, not to AppKeys.qualifiedKey; both build the same string, so changing one format
     * without the other makes the keys from the two paths differ.
     */
    public static class ResourceKeys extends PackageKeys {

        /**
         * Context.getString resolves the resource against the current configuration and throws
         * Resources.NotFoundException for an unknown id; the same holds for every numbered key
         * below.
         */
        public static String getFirstKey (Context context) {
            return qualifiedKey(context, context.getString(AppStringIds.FIRST_KEY));
        }

        public static String getSecondKey (Context context) {
            return qualifiedKey(context, context.getString(AppStringIds.SECOND_KEY));
        }

        public static String getThirdKey (Context context) {
            return qualifiedKey(context, context.getString(AppStringIds.THIRD_KEY));
        }

        public static String getFourthKey (Context context) {
            return qualifiedKey(context, context.getString(AppStringIds.FOURTH_KEY));
        }

        public static String getFifthKey (Context context) {
            return qualifiedKey(context, context.getString(AppStringIds.FIFTH_KEY));
        }

        public static String getSixthKey (Context context) {
            return qualifiedKey(context, context.getString(AppStringIds.SIXTH_KEY));
        }

        public static String getSeventhKey (Context context) {
            return qualifiedKey(context, context.getString(AppStringIds.SEVENTH_KEY));
        }
        
        public static String getEighthKey (Context context) {
            return qualifiedKey(context, context.getString(AppStringIds.EIGHTH_KEY));
        }
        
        public static String getNinthKey (Context context) {
            return qualifiedKey(context, context.getString(AppStringIds.NINTH_KEY));
        }

        public static String getTenthKey (Context context) {
            return qualifiedKey(context, context.getString(AppStringIds.TENTH_KEY));
        }

        public static String getEleventhKey (Context context) {
            return qualifiedKey(context, context.getString(AppStringIds.ELEVENTH_KEY));
        }

        public static String getTwelfthKey (Context context) {
            return qualifiedKey(context, context.getString(AppStringIds.TWELFTH_KEY));
        }
        
        public static String getThirteenthKey (Context context) {
            return qualifiedKey(context, context.getString(AppStringIds.THIRTEENTH_KEY));
        }
        
        public static String getFourteenthKey (Context context) {
            return qualifiedKey(context, context.getString(AppStringIds.FOURTEENTH_KEY));
        }
        
        public static String getFifteenthKey (Context context) {
            return qualifiedKey(context, context.getString(AppStringIds.FIFTEENTH_KEY));
        }
        
        public static String getSixteenthKey (Context context) {
            return qualifiedKey(context, context.getString(AppStringIds.SIXTEENTH_KEY));
        }

        public static String getSeventeenthKey (Context context) {
            return qualifiedKey(context, context.getString(AppStringIds.SEVENTEENTH_KEY));
        }

        public static String getEighteenthKey (Context context) {
            return qualifiedKey(context, context.getString(AppStringIds.EIGHTEENTH_KEY));
        }


        // Challenge and preference screens by response type; each is one of the numbered keys above.
        public static String getDefaultAction (Context context) {
            // The named actions map one-to-one onto keys one through eighteen in declaration
            // order, so editing a numbered getter or its resource id changes which target a named
            // action resolves to; two actions return the same string only if their resources hold
            // the same text.
            return getFirstKey(context);
        }

        public static String getGenericAction (Context context) {
            return getSecondKey(context);
        }

        public static String getMultiQuestionAction (Context context) {
            return getThirdKey(context);
        }

        public static String getChallengeAction (Context context) {
            return getFourthKey(context);
        }

        public static String getJoinGroupAction (Context context) {
            return getFifthKey(context);
        }

        public static String getUpdateProfileAction (Context context) {
            return getSixthKey(context);
        }

        public static String getViewContentAction (Context context) {
            return getSeventhKey(context);
        }

        public static String getGameAction (Context context) {
            return getEighthKey(context);
        }

        public static String getCheckInAction (Context context) {
            return getNinthKey(context);
        }

        public static String getPhotoAction (Context context) {
            return getTenthKey(context);
        }

        public static String getVideoAction (Context context) {
            return getEleventhKey(context);
        }

        public static String getMemeAction (Context context) {
            return getTwelfthKey(context);
        }

        public static String getUpdateAvatarAction (Context context) {
            return getThirteenthKey(context);
        }

        public static String getFacebookAction (Context context) {
            return getFourteenthKey(context);
        }

        public static String getInstagramAction (Context context) {
            return getFifteenthKey(context);
        }

        public static String getArAction (Context context) {
            return getSixteenthKey(context);
        }

        public static String getSurveyActivityAction (Context context) {
            return getSeventeenthKey(context);
        }

        public static String getPreferenceDetailAction (Context context) {
            return getEighteenthKey(context);
        }
    }
   
}
