/*
 * Body for applying rewards: a loyalty membership id plus the reward reference strings.
 */
package com.nornelia.android.olo.core.basket.api.parameter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigInteger;
import java.util.List;

public class ApplyRewardPost {

  @Expose
  @SerializedName("membershipid")
  private BigInteger membershipId;
  /**
   * Sent as a JSON array of strings under references. An empty list is written as [] and a null
   * one is omitted.
   */
  @Expose
  private List<String> references;

  public BigInteger getMembershipId() {
    return membershipId;
  }

  public List<String> getReferences() {
    return references;
  }

  public void setMembershipId(BigInteger membershipId) {
    this.membershipId = membershipId;
  }

  public void setReferences(List<String> references) {
    this.references = references;
  }

}
