/*
 * Gives the app's string resource ids fixed public names. Each field aliases an R.string entry
 * whose name carries the uikit_ prefix, so the field name alone does not match the resource name.
 */
package app.resids;

import com.olo.pritavel.R;

/**
 * Resource ids read by the uikit widgets, helpers and interceptors.
 */
public final class StringResources {
    /**
     * Most fields map to uikit_ plus the field name in snake case, for example activityNotFound to
     * uikit_activity_not_found; this one keeps its form and only gains the prefix.
     */
    public static final int about_screen_name = R.string.uikit_about_screen_name;
    public static final int account_permission_rationale = R.string.uikit_account_permission_rationale;
    public static final int activityNotFound = R.string.uikit_activity_not_found;
    public static final int animationPreferenceKey = R.string.uikit_animation_preference_key;
    public static final int camera_storage_rationale = R.string.uikit_camera_storage_rationale;
    public static final int chooserTitle = R.string.uikit_chooser_title;
    public static final int countries_json = R.string.uikit_countries_json;
    public static final int dateRangeFormat = R.string.uikit_date_range_format;
    public static final int device_model_format = R.string.uikit_device_model_format;
    public static final int emptyMessage = R.string.uikit_empty_message;
    public static final int fileProviderAuthority = R.string.uikit_file_provider_authority;
    public static final int genericError = R.string.uikit_generic_error;
    public static final int list_animation_preference_key = R.string.uikit_list_animation_preference_key;
    public static final int noAppToOpenLink = R.string.uikit_no_app_to_open_link;
    public static final int os_version_format = R.string.uikit_os_version_format;
    /**
     * The three relative time fields point at three separate strings: uikit_relative_time_now and
     * its _future and _past forms.
     */
    public static final int relativeTimeNow = R.string.uikit_relative_time_now;
    public static final int relativeTimeNowFuture = R.string.uikit_relative_time_now_future;
    public static final int relativeTimeNowPast = R.string.uikit_relative_time_now_past;
    /**
     * This field and its resource both use pref_key, not the preference_key of the two other
     * animation fields.
     */
    public static final int shared_animation_pref_key = R.string.uikit_shared_animation_pref_key;
    public static final int singleDateFormat = R.string.uikit_single_date_format;
    public static final int webviewScreenName = R.string.uikit_webview_screen_name;
    public static final int youtubeScreenName = R.string.uikit_youtube_screen_name;
    /**
     * The last three fields follow the same rule, for example okButton to uikit_ok_button.
     */
    public static final int noStatesMessage = R.string.uikit_no_states_message;
    public static final int okButton = R.string.uikit_ok_button;
    public static final int stateModalTitle = R.string.uikit_state_modal_title;
}
