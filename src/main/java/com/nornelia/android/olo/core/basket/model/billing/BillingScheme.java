/*
 * Describes one billing scheme as Gson reads it: its id, name and type, the accounts saved under
 * it, the input fields it asks for, and flags for balance checks, full address collection and
 * saving on file. The boxed Boolean flags stay null when the JSON omits them, and unboxing a null
 * in a condition throws NullPointerException, so Boolean.TRUE.equals is the null-proof test. List
 * getters return the stored list itself, so a caller's changes show up in this object.
 */
package com.nornelia.android.olo.core.basket.model.billing;

import com.nornelia.android.olo.core.user.model.billing.BillingAccount;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigInteger;
import java.util.List;

public class BillingScheme {

    @Expose
    private List<BillingAccount> accounts;

    @Expose
    @SerializedName("cancheckbalance")
    private Boolean canCheckBalance;

    @Expose
    private List<BillingFieldInput> fields;

    /**
     * BigInteger lets Gson read an id of any size without overflow.
     */
    @Expose
    private BigInteger id;

    @Expose
    private String name;

    @Expose
    @SerializedName("supportsfulladdresscollection")
    private Boolean supportsFullAddressCollection;

    @Expose
    @SerializedName("supportssaveonfile")
    private Boolean supportsSaveOnFile;

    /**
     * Plain String: the values in BillingSchemeType are not enforced here, so any text from the
     * JSON is kept.
     */
    @Expose
    private String type;

    public List<BillingAccount> getAccounts() {
        return accounts;
    }

    public Boolean getCanCheckBalance() {
        return canCheckBalance;
    }

    public List<BillingFieldInput> getFields() {
        return fields;
    }

    public BigInteger getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Boolean getSupportsFullAddressCollection() {
        return supportsFullAddressCollection;
    }

    public Boolean getSupportsSaveOnFile() {
        return supportsSaveOnFile;
    }

    public String getType() {
        return type;
    }

    public void setAccounts(List<BillingAccount> accounts) {
        this.accounts = accounts;
    }

    public void setCanCheckBalance(Boolean canCheckBalance) {
        this.canCheckBalance = canCheckBalance;
    }

    public void setFields(List<BillingFieldInput> fields) {
        this.fields = fields;
    }

    public void setId(BigInteger id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSupportsFullAddressCollection(Boolean supportsFullAddressCollection) {
        this.supportsFullAddressCollection = supportsFullAddressCollection;
    }

    public void setSupportsSaveOnFile(Boolean supportsSaveOnFile) {
        this.supportsSaveOnFile = supportsSaveOnFile;
    }

    public void setType(String type) {
        this.type = type;
    }
}
