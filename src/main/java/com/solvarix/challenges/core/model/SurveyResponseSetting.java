/*
 * Holds one survey question setup as read from JSON: the question and its type, the offered
 * options, an optional image, comment and character limits, and the fields that define a correct
 * answer. The constructor seeds an empty option list; everything else is plain getters and
 * setters.
 */
package com.solvarix.challenges.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SurveyResponseSetting {

    /**
     * allowComments is a primitive, so a missing allow_comments key reads as false.
     */
    @SerializedName("allow_comments")
    @Expose
    private boolean allowComments;
    @SerializedName("correct_response")
    @Expose
    private String correctResponse;
    /**
     * correctResponseMin and correctResponseMax are ints, so absent keys give 0, and a range of 0
     * to 0 looks the same as no range; nothing here checks that min is at most max.
     */
    @SerializedName("correct_response_max")
    @Expose
    private int correctResponseMax;
    @SerializedName("correct_response_min")
    @Expose
    private int correctResponseMin;
    @SerializedName("correct_response_qualifier")
    @Expose
    private String correctResponseQualifier;
    @SerializedName("image_url")
    @Expose
    private String imageUrl;
    /**
     * Also 0 when absent; nothing here enforces the limit on any text.
     */
    @SerializedName("maximum_number_of_characters")
    @Expose
    private int maximumNumberOfCharacters;
    @SerializedName("question")
    @Expose
    private String question;
    @SerializedName("question_type")
    @Expose
    private String questionType;
    /**
     * Kept as a String, not a boolean, so callers must compare its text.
     */
    @SerializedName("share_on_activity_feed")
    @Expose
    private String shareOnActivityFeed;
    @SerializedName("survey_options")
    @Expose
    private List<String> surveyOptions;

    /**
     * Gson calls this no-arg constructor, so a survey without a survey_options key gets an empty
     * list rather than null; an explicit JSON null or a null passed to setSurveyOptions still
     * leaves null.
     */
    public SurveyResponseSetting() {

        surveyOptions = new ArrayList<String>();

    }

    public String getCorrectResponse() {
        return correctResponse;
    }

    public int getCorrectResponseMax() {
        return correctResponseMax;
    }

    public int getCorrectResponseMin() {
        return correctResponseMin;
    }

    public String getCorrectResponseQualifier() {
        return correctResponseQualifier;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getMaximumNumberOfCharacters() {
        return maximumNumberOfCharacters;
    }

    public String getQuestion() {
        return question;
    }

    public String getQuestionType() {
        return questionType;
    }

    public String getShareOnActivityFeed() {
        return shareOnActivityFeed;
    }

    /**
     * Returns the stored list itself, so changes made by callers show in this object.
     */
    public List<String> getSurveyOptions() {
        return surveyOptions;
    }

    public boolean isAllowComments() {
        return allowComments;
    }

    public void setAllowComments(boolean allowComments) {
        this.allowComments = allowComments;
    }

    public void setCorrectResponse(String correctResponse) {
        this.correctResponse = correctResponse;
    }

    public void setCorrectResponseMax(int correctResponseMax) {
        this.correctResponseMax = correctResponseMax;
    }

    public void setCorrectResponseMin(int correctResponseMin) {
        this.correctResponseMin = correctResponseMin;
    }

    public void setCorrectResponseQualifier(String correctResponseQualifier) {
        this.correctResponseQualifier = correctResponseQualifier;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setMaximumNumberOfCharacters(int maximumNumberOfCharacters) {
        this.maximumNumberOfCharacters = maximumNumberOfCharacters;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public void setShareOnActivityFeed(String shareOnActivityFeed) {
        this.shareOnActivityFeed = shareOnActivityFeed;
    }

    public void setSurveyOptions(List<String> surveyOptions) {
        this.surveyOptions = surveyOptions;
    }

}
