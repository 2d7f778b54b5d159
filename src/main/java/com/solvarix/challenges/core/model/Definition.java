/*
 * Describes one question definition: its prompt, type, options, answer limits and images, bound
 * from JSON by Gson and Java-serializable through default serialization. All values are stored as
 * received; nothing here checks that the bounds are in order, that options exist, or that the
 * answer count fits the number of options.
 */
package com.solvarix.challenges.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Default serialization writes every field, including the options list, so serializing requires
 * that list and each Option in it to be Serializable; otherwise NotSerializableException is
 * thrown.
 */
public class Definition implements Serializable {
    @Expose
    private String description;
    /**
     * Primitive, so 0 when id is absent; a 0 here can't be told apart from a real id of 0.
     */
    @Expose
    private int id;
    @Expose
    @SerializedName("image_url")
    private String imageUrl;
    @Expose
    private String label;
    @Expose
    @SerializedName("list_type")
    private String listType;
    /**
     * Primitive int, so 0 when max_number_of_answer is absent; this class gives 0 no special
     * meaning.
     */
    @Expose
    @SerializedName("max_number_of_answer")
    private int maxNumberOfAnswer;
    @Expose
    @SerializedName("max_text")
    private String maxText;
    /**
     * Kept as a String, like minValue, so a numeric bound must be parsed by the caller and may
     * fail there; for example, "10" parses to 10, while "ten" does not.
     */
    @Expose
    @SerializedName("max_value")
    private String maxValue;
    @Expose
    @SerializedName("min_text")
    private String minText;
    @Expose
    @SerializedName("min_value")
    private String minValue;
    /**
     * No initializer, so this list is null, not empty, when options is absent.
     */
    @Expose
    private List<Option> options;
    /**
     * Its accessors are spelled with URL in capitals (getOriginalImageURL), unlike getImageUrl;
     * thumbImageURL uses the same spelling.
     */
    @Expose
    @SerializedName("original_image_url")
    private String originalImageURL;
    @Expose
    private String question;
    /**
     * Primitive boolean, so a question without the required key reads as not required.
     */
    @Expose
    private boolean required;
    @Expose
    @SerializedName("thumb_image_url")
    private String thumbImageURL;
    @Expose
    private String type;

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getLabel() {
        return label;
    }

    public String getListType() {
        return listType;
    }

    public int getMaxNumberOfAnswer() {
        return maxNumberOfAnswer;
    }

    public String getMaxText() {
        return maxText;
    }

    public String getMaxValue() {
        return maxValue;
    }

    public String getMinText() {
        return minText;
    }

    public String getMinValue() {
        return minValue;
    }

    public List<Option> getOptions() {
        return options;
    }

    public String getOriginalImageURL() {
        return originalImageURL;
    }

    public String getQuestion() {
        return question;
    }

    public String getThumbImageURL() {
        return thumbImageURL;
    }

    public String getType() {
        return type;
    }

    public boolean isRequired() {
        return required;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    public void setMaxNumberOfAnswer(int maxNumberOfAnswer) {
        this.maxNumberOfAnswer = maxNumberOfAnswer;
    }

    public void setMaxText(String maxText) {
        this.maxText = maxText;
    }

    public void setMaxValue(String maxValue) {
        this.maxValue = maxValue;
    }

    public void setMinText(String minText) {
        this.minText = minText;
    }

    public void setMinValue(String minValue) {
        this.minValue = minValue;
    }

    public void setOptions(List<Option> options) {
        this.options = options;
    }

    public void setOriginalImageURL(String originalImageURL) {
        this.originalImageURL = originalImageURL;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }

    public void setThumbImageURL(String thumbImageURL) {
        this.thumbImageURL = thumbImageURL;
    }

    public void setType(String type) {
        this.type = type;
    }
}
