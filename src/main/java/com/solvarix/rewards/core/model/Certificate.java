/*
 * Holds a reward certificate as Gson maps it from JSON: a main code plus ten numbered codes,
 * display text, an external site and URL, and a start and end date. The eleven codes are
 * independent String fields, not an array, so adding or reading one means touching its own field,
 * getter and setter. Accessors store and return values with no checks.
 */
package com.solvarix.rewards.core.model;

import com.solvarix.corekit.models.data.BaseData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * A collection with the data model of a certificate linked with a reward
 */

public class Certificate extends BaseData {
    @SerializedName("code")
    @Expose
    private String code;

    /**
     * Fields and accessors are sorted as text, so code10 sits right after code1; each numbered key
     * still maps to the field with the same number, for example JSON code10 to code10, whatever
     * its place here.
     */
    @SerializedName("code1")
    @Expose
    private String code1;

    @SerializedName("code10")
    @Expose
    private String code10;

    @SerializedName("code2")
    @Expose
    private String code2;

    @SerializedName("code3")
    @Expose
    private String code3;

    @SerializedName("code4")
    @Expose
    private String code4;

    @SerializedName("code5")
    @Expose
    private String code5;

    @SerializedName("code6")
    @Expose
    private String code6;

    @SerializedName("code7")
    @Expose
    private String code7;

    @SerializedName("code8")
    @Expose
    private String code8;

    @SerializedName("code9")
    @Expose
    private String code9;

    @SerializedName("display_text")
    @Expose
    private String displayText;

    /**
     * Both dates are parsed with the Gson instance's configured date format; a missing key leaves
     * null and an unparseable value fails the whole object.
     */
    @SerializedName("end_date")
    @Expose
    private Date endDate;

    /**
     * externalSite and externalUrl are separate raw strings; nothing here checks that the URL is
     * well formed or matches the site.
     */
    @SerializedName("external_site")
    @Expose
    private String externalSite;

    @SerializedName("external_url")
    @Expose
    private String externalUrl;

    @SerializedName("start_date")
    @Expose
    private Date startDate;

    public String getCode() {
        return code;
    }

    public String getCode1() {
        return code1;
    }

    /**
     * Sits between getCode1 and getCode2 only because of the text ordering; it returns the code10
     * field.
     */
    public String getCode10() {
        return code10;
    }

    public String getCode2() {
        return code2;
    }

    public String getCode3() {
        return code3;
    }

    public String getCode4() {
        return code4;
    }

    public String getCode5() {
        return code5;
    }

    public String getCode6() {
        return code6;
    }

    public String getCode7() {
        return code7;
    }

    public String getCode8() {
        return code8;
    }

    public String getCode9() {
        return code9;
    }

    public String getDisplayText() {
        return displayText;
    }

    public Date getEndDate() {
        return endDate;
    }

    public String getExternalSite() {
        return externalSite;
    }

    public String getExternalUrl() {
        return externalUrl;
    }

    public Date getStartDate() {
        return startDate;
    }

    /**
     * Each setter overwrites a single field; setting code does not touch any numbered code, and
     * setting a numbered code does not touch code.
     */
    public void setCode(String code) {
        this.code = code;
    }

    public void setCode1(String code1) {
        this.code1 = code1;
    }

    public void setCode10(String code10) {
        this.code10 = code10;
    }

    public void setCode2(String code2) {
        this.code2 = code2;
    }

    public void setCode3(String code3) {
        this.code3 = code3;
    }

    public void setCode4(String code4) {
        this.code4 = code4;
    }

    public void setCode5(String code5) {
        this.code5 = code5;
    }

    public void setCode6(String code6) {
        this.code6 = code6;
    }

    public void setCode7(String code7) {
        this.code7 = code7;
    }

    public void setCode8(String code8) {
        this.code8 = code8;
    }

    public void setCode9(String code9) {
        this.code9 = code9;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public void setExternalSite(String externalSite) {
        this.externalSite = externalSite;
    }

    public void setExternalUrl(String externalUrl) {
        this.externalUrl = externalUrl;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }
}
