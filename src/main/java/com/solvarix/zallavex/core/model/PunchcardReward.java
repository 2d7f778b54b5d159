/*
 * Holds one reward tier of a punchcard as Gson reads it from JSON or writes it back. Each field is
 * filled from the snake_case key named in its @SerializedName, or from the field name itself for
 * punches. PunchcardType keeps a list of these in its rewards field. The class has no logic: each
 * getter returns its field and each setter replaces it.
 */
package com.solvarix.zallavex.core.model;

import com.solvarix.corekit.models.data.BaseData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PunchcardReward extends BaseData {

    /**
     * A boxed Double, so a missing metric_amount stays null rather than 0.0. Unboxing it into a
     * double without a null check throws NullPointerException.
     */
    @Expose
    @SerializedName("metric_amount")
    private Double metricAmount;
    @Expose
    @SerializedName("metric_name")
    private String metricName;
    @Expose
    @SerializedName("prize_description")
    private String prizeDescription;
    /**
     * A primitive int, so a reply without prize_id leaves it at 0. That cannot be told apart from
     * a real id of 0.
     */
    @Expose
    @SerializedName("prize_id")
    private int prizeId;
    @Expose
    @SerializedName("prize_name")
    private String prizeName;
    @Expose
    @SerializedName("prize_type")
    private String prizeType;
    /**
     * In this class the punches key holds a number, while PunchcardType maps the same key to a
     * list of Punch.
     */
    @Expose
    private int punches;
    /**
     * A primitive boolean, so it is false when upgrade_tier is missing.
     */
    @Expose
    @SerializedName("upgrade_tier")
    private boolean upgradeTier;

    /**
     * 
     * @return
     *     The metricAmount
     */
    public Double getMetricAmount() {
        return metricAmount;
    }

    /**
     * 
     * @return
     *     The metricName
     */
    public String getMetricName() {
        return metricName;
    }

    /**
     * 
     * @return
     *     The prizeDescription
     */
    public String getPrizeDescription() {
        return prizeDescription;
    }

    /**
     * 
     * @return
     *     The prizeId
     */
    public int getPrizeId() {
        return prizeId;
    }

    /**
     * 
     * @return
     *     The prizeName
     */
    public String getPrizeName() {
        return prizeName;
    }

    /**
     * 
     * @return
     *     The prizeType
     */
    public String getPrizeType() {
        return prizeType;
    }

    /**
     * 
     * @return
     *     The punches
     */
    public int getPunches() {
        return punches;
    }

    /**
     * 
     * @return
     *     The upgradeTier
     */
    public Boolean isUpgradeTier() {
        // The primitive field is autoboxed, so the Boolean returned is never null even though its
        // type allows null.
        return upgradeTier;
    }

    /**
     * 
     * @param metricAmount
     *     The metricAmount
     */
    public void setMetricAmount(Double metricAmount) {
        this.metricAmount = metricAmount;
    }

    /**
     * 
     * @param metricName
     *     The metricName
     */
    public void setMetricName(String metricName) {
        this.metricName = metricName;
    }

    /**
     * 
     * @param prizeDescription
     *     The prizeDescription
     */
    public void setPrizeDescription(String prizeDescription) {
        this.prizeDescription = prizeDescription;
    }

    /**
     * 
     * @param prizeId
     *     The prizeId
     */
    public void setPrizeId(int prizeId) {
        this.prizeId = prizeId;
    }

    /**
     * 
     * @param prizeName
     *     The prizeName
     */
    public void setPrizeName(String prizeName) {
        this.prizeName = prizeName;
    }

    /**
     * 
     * @param prizeType
     *     The prizeType
     */
    public void setPrizeType(String prizeType) {
        this.prizeType = prizeType;
    }

    /**
     * 
     * @param punches
     *     The punches
     */
    public void setPunches(int punches) {
        this.punches = punches;
    }

    /**
     * 
     * @param upgradeTier
     *     The upgradeTier
     */
    public void setUpgradeTier(boolean upgradeTier) {
        this.upgradeTier = upgradeTier;
    }

}
