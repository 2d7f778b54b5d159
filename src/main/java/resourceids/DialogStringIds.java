/*
 * Gathers string resource ids for dialogs as constants mapped from R entries that all carry the
 * dialog_ prefix. The constant names drop that prefix and mostly turn the rest into camel case,
 * though a few keep snake_case. Only ids are held here, so resolving the text is left to the code
 * that reads them.
 */
package resourceids;

import com.olo.pritavel.R;

/**
 * String ids of the challenge, survey and profile-form dialogs.
 */
public final class DialogStringIds {
    public static final int choice_dialog_title = R.string.dialog_choice_dialog_title;
    /**
     * Contest, item and metric rewards each have two separate resources, one ending in
     * RewardFormat and one in RewardAlertFormat. Changing one of them does not change the other.
     */
    public static final int contestRewardAlertFormat = R.string.dialog_contest_reward_alert_format;
    public static final int contestRewardFormat = R.string.dialog_contest_reward_format;
    public static final int defaultChallengeAction = R.string.dialog_default_challenge_action;
    public static final int defaultQuestion = R.string.dialog_default_question;
    public static final int defaultResponseMessage = R.string.dialog_default_response_message;
    public static final int default_choice_options = R.string.dialog_default_choice_options;
    public static final int digitsOnlyError = R.string.dialog_digits_only_error;
    public static final int emptyAnswerError = R.string.dialog_empty_answer_error;
    /**
     * The two error-dialog button labels are distinct resources, so each button's text can be
     * changed on its own.
     */
    public static final int errorDialogFirstButton = R.string.dialog_error_dialog_first_button;
    public static final int errorDialogSecondButton = R.string.dialog_error_dialog_second_button;
    public static final int errorMessageSuffix = R.string.dialog_error_message_suffix;
    public static final int errorTitle = R.string.dialog_error_title;
    public static final int exitButton = R.string.dialog_exit_button;
    public static final int itemRewardAlertFormat = R.string.dialog_item_reward_alert_format;
    public static final int itemRewardFormat = R.string.dialog_item_reward_format;
    public static final int metricRewardAlertFormat = R.string.dialog_metric_reward_alert_format;
    public static final int metricRewardFormat = R.string.dialog_metric_reward_format;
    /**
     * no_value and the other snake_case names keep the resource's own naming, so searching for
     * them by a camel-case form will miss them.
     */
    public static final int no_value = R.string.dialog_no_value;
    public static final int progressMessage = R.string.dialog_progress_message;
    public static final int requiredSurveyMessage = R.string.dialog_required_survey_message;
    public static final int requiredSurveyTitle = R.string.dialog_required_survey_title;
    public static final int required_fields_message = R.string.dialog_required_fields_message;
    public static final int resultButton = R.string.dialog_result_button;
    public static final int resultTitle = R.string.dialog_result_title;
    public static final int secondaryRewardSuffix = R.string.dialog_secondary_reward_suffix;
    public static final int shareChooserTitle = R.string.dialog_share_chooser_title;
    public static final int surveyButton = R.string.dialog_survey_button;
    public static final int surveyDialogMessage = R.string.dialog_survey_dialog_message;
    public static final int surveyDialogTitle = R.string.dialog_survey_dialog_title;
}
