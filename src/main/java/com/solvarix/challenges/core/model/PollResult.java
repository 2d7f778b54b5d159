/*
 * Holds a poll question with its list of Result rows, extending BaseData and implementing
 * Serializable. Fields carry @Expose but no @SerializedName, so unless the Gson instance sets a
 * field naming policy their JSON keys are the field names as written, for example questionId, not
 * question_id.
 */
package com.solvarix.challenges.core.model;

import com.solvarix.corekit.models.data.BaseData;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class PollResult extends BaseData implements Serializable {

    @Expose
    private String question;

    @Expose
    private String questionId;

    @Expose
    private List<Result> results;

    public String getQuestion() {
        return question;
    }

    public String getQuestionId() {
        return questionId;
    }

    public List<Result> getResults() {
        return results;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setResults(List<Result> results) {
        this.results = results;
    }

}
