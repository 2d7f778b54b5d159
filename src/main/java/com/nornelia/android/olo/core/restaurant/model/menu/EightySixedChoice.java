/*
 * Gson-mapped choice entry listed under EightySixedItems, holding its id and a chain option id
 * read from the "chainoptionid" key.
 */
package com.nornelia.android.olo.core.restaurant.model.menu;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigInteger;

public class EightySixedChoice {

    /**
     * BigInteger holds ids of any size, so values beyond the long range parse without overflow.
     */
    @SerializedName("chainoptionid")
    @Expose
    private BigInteger chainOptionId;

    @Expose
    private BigInteger id;

    public BigInteger getChainOptionId() {
        return chainOptionId;
    }

    public BigInteger getId() {
        return id;
    }

    public void setChainOptionId(BigInteger chainOptionId) {
        this.chainOptionId = chainOptionId;
    }

    public void setId(BigInteger id) {
        this.id = id;
    }
}
