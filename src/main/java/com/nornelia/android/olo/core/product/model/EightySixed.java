/*
 * Pairs an id with a chain product id, both BigInteger, read by Gson from the keys "id" and
 * "chainproductid"; it has only getters and setters.
 */
package com.nornelia.android.olo.core.product.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigInteger;

@SuppressWarnings("unused")
public class EightySixed {

    @Expose
    @SerializedName("chainproductid")
    private BigInteger chainProductId;

    @Expose
    private BigInteger id;


    public BigInteger getChainProductId() {
        return chainProductId;
    }

    public BigInteger getId() {
        return id;
    }

    public void setChainProductId(BigInteger chainProductId) {
        this.chainProductId = chainProductId;
    }

    public void setId(BigInteger id) {
        this.id = id;
    }

}
