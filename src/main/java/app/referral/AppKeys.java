package app.referral;

import android.content.Context;

import app.resources.AppStringIds;

/**
 * Builds keys and intent action names prefixed with the application's package name.
 */
public class AppKeys {
    public static String referralsKey = "REFERRALS";

    /**
     * Returns the given key prefixed with the application package name.
     * @return  qualified key
     */
    public static String qualifiedKey (Context context, String peerKey) {
        // For package "com.example.app" and peerKey "OFFER_DETAILS" this gives
        // "com.example.app.OFFER_DETAILS". The application context is used, so every component
        // gets the same prefix.
        return String.format("%s.%s", context.getApplicationContext().getPackageName(), peerKey);
    }

    /**
     * Uses the same format as the outer qualifiedKey, so both produce identical keys for the same
     * peerKey. Keep the two in step.
     */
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
     * Each getter takes its suffix from a string resource. Editing that resource changes the key,
     * and with it any intent action built from it, such as the challenge action in
     * OfferActionRouter. Senders and receivers must then agree on the new value. A missing
     * resource id throws when the getter runs.
     */
    public static class ResourceKeys extends PackageKeys {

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

    }
   
}
