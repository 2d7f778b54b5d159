/*
 * One error entry in a batch product result. It pairs a message with the product id and option id
 * it concerns, plus a num value.
 */
package com.nornelia.android.olo.core.basket.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigInteger;

public class BasketProductBatchError {


    @Expose
    private String message;
    @Expose
    private Integer num;
    /**
     * The optionid and productid values are BigInteger, the same id type that BasketChoice and
     * BasketProduct use. Match them against those ids with equals, since == compares object
     * identity and not value.
     */
    @SerializedName("optionid")
    @Expose
    private BigInteger optionId;
    @SerializedName("productid")
    @Expose
    private BigInteger productId;

    public String getMessage() {
        return message;
    }

    public Integer getNum() {
        return num;
    }

    public BigInteger getOptionId() {
        return optionId;
    }

    public BigInteger getProductId() {
        return productId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

    public void setOptionId(BigInteger optionId) {
        this.optionId = optionId;
    }

    public void setProductId(BigInteger productId) {
        this.productId = productId;
    }
}
