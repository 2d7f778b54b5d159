/*
 * Holds one code-entry result that Gson builds from JSON. Each @SerializedName maps a snake_case
 * key onto a field, and every field carries @Expose. The object holds an embedded challenge, a
 * primary and a secondary metric pair, the reward's id and name, response text and a status, all
 * reached through plain getters and setters. The scanner screen converts a response data map into
 * this type and reads its embedded challenge and response message.
 */
package com.solvarix.codes.core.model;

import com.solvarix.challenges.core.model.Challenge;
import com.solvarix.corekit.models.data.BaseData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CodeData extends BaseData {

  /**
   * The nested challenge from "_embedded". When it is null, the scanner's result dialog offers
   * retry and exit instead of a button to view the challenge.
   */
  @SerializedName("_embedded")
  @Expose private Challenge embedded;
  @SerializedName("metric_amount")
  @Expose private double metricAmount;
  @SerializedName("metric_name")
  @Expose private String metricName;
  @SerializedName("respondable")
  @Expose private Boolean respondable;
  @Expose private String response;
  @SerializedName("response_message")
  @Expose private String responseMessage;
  @SerializedName("reward_id")
  @Expose private Integer rewardId;
  @SerializedName("reward_name")
  @Expose private String rewardName;
  @SerializedName("secondary_metric_amount")
  @Expose private double secondaryMetricAmount;
  @SerializedName("secondary_metric_name")
  @Expose private String secondaryMetricName;
  @SerializedName("status")
  @Expose private String status;

  public Challenge getEmbedded() {
    return embedded;
  }

  public double getMetricAmount() {
    return metricAmount;
  }

  public String getMetricName() {
    return metricName;
  }

  public Boolean getRespondable() {
    return respondable;
  }

  public String getResponse() {
    return response;
  }

  public String getResponseMessage() {
    return responseMessage;
  }

  public Integer getRewardId() {
    return rewardId;
  }

  public String getRewardName() {
    return rewardName;
  }

  public double getSecondaryMetricAmount() {
    return secondaryMetricAmount;
  }

  public String getSecondaryMetricName() {
    return secondaryMetricName;
  }

  public String getStatus() {
    return status;
  }

  public void setEmbedded(Challenge embedded) {
    this.embedded = embedded;
  }

  public void setMetricAmount(double metricAmount) {
    this.metricAmount = metricAmount;
  }

  public void setMetricName(String metricName) {
    this.metricName = metricName;
  }

  public void setRespondable(Boolean respondable) {
    this.respondable = respondable;
  }

  public void setResponse(String response) {
    this.response = response;
  }

  public void setResponseMessage(String responseMessage) {
    this.responseMessage = responseMessage;
  }

  public void setRewardId(Integer rewardId) {
    this.rewardId = rewardId;
  }

  public void setRewardName(String rewardName) {
    this.rewardName = rewardName;
  }

  public void setSecondaryMetricAmount(double secondaryMetricAmount) {
    this.secondaryMetricAmount = secondaryMetricAmount;
  }

  public void setSecondaryMetricName(String secondaryMetricName) {
    this.secondaryMetricName = secondaryMetricName;
  }

  public void setStatus(String status) {
    this.status = status;
  }

}
