/*
 * Describes a punchcard program as Gson reads it from JSON: its dates, its expiry rule, the prize
 * it grants, the punches it lists and its reward tiers. Each PunchcardInstance points to one of
 * these through punchcardType, and rewards holds PunchcardReward objects, so one deserialization
 * fills the whole tree. Every member is a plain field with a getter and setter that does no
 * checks.
 */
package com.solvarix.zallavex.core.model;

import com.solvarix.corekit.models.data.BaseData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class PunchcardType extends BaseData {

    @Expose
    @SerializedName("created")
    private Date dateCreated;
    @Expose
    @SerializedName("published_at")
    private Date datePublished;
    /**
     * This class does not combine expiration_date with expiration_type; each is stored as
     * received.
     */
    @Expose
    @SerializedName("expiration_date")
    private Date expirationDate;
    @Expose
    @SerializedName("expiration_type")
    private String expirationType;
    /**
     * These prize keys match the ones on PunchcardReward, but they are separate fields. Setting
     * them here does not change any entry in rewards.
     */
    @Expose
    @SerializedName("prize_description")
    private String prizeDescription;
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
     * Here the punches key must hold a JSON array; a plain number there, as PunchcardReward
     * expects, makes Gson throw. The field has no initializer, so a missing key leaves the list
     * null.
     */
    @Expose
    private List<Punch> punches;
    /**
     * A primitive boolean, so it is false when respondable is missing.
     */
    @Expose
    private boolean respondable;
    /**
     * This is also null when rewards is missing. The zallavex lists in PunchcardList and
     * PunchcardInstanceList differ: they start empty.
     */
    @Expose
    private List<PunchcardReward> rewards;
    @Expose
    private String status;

    /**
     * 
     * @return
     *     The dateCreated
     */
    public Date getDateCreated() {
        return dateCreated;
    }

    /**
     * 
     * @return
     *     The datePublished
     */
    public Date getDatePublished() {
        return datePublished;
    }

    /**
     * 
     * @return
     *     The expirationDate
     */
    public Date getExpirationDate() {
        return expirationDate;
    }

    /**
     * 
     * @return
     *     The expirationType
     */
    public String getExpirationType() {
        return expirationType;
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
    public List<Punch> getPunches() {
        return punches;
    }

    /**
     * 
     * @return
     *     The rewards
     */
    public List<PunchcardReward> getRewards() {
        return rewards;
    }

    /**
     * 
     * @return
     *     The status
     */
    public String getStatus() {
        return status;
    }

    /**
     * 
     * @return
     *     The respondable
     */
    public boolean isRespondable() {
        return respondable;
    }

    /**
     * 
     * @param dateCreated
     *     The dateCreated
     */
    public void setDateCreated(Date dateCreated) {
        this.dateCreated = dateCreated;
    }

    /**
     * 
     * @param datePublished
     *     The datePublished
     */
    public void setDatePublished(Date datePublished) {
        this.datePublished = datePublished;
    }

    /**
     * 
     * @param expirationDate
     *     The expirationDate
     */
    public void setExpirationDate(Date expirationDate) {
        this.expirationDate = expirationDate;
    }

    /**
     * 
     * @param expirationType
     *     The expirationType
     */
    public void setExpirationType(String expirationType) {
        this.expirationType = expirationType;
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
    public void setPunches(List<Punch> punches) {
        this.punches = punches;
    }

    /**
     * 
     * @param respondable
     *     The respondable
     */
    public void setRespondable(boolean respondable) {
        this.respondable = respondable;
    }

    /**
     * 
     * @param rewards
     *     The rewards
     */
    public void setRewards(List<PunchcardReward> rewards) {
        // Stores the given list object itself, so later changes the caller makes to that list show
        // through getRewards.
        this.rewards = rewards;
    }

    /**
     * 
     * @param status
     *     The status
     */
    public void setStatus(String status) {
        this.status = status;
    }

}
