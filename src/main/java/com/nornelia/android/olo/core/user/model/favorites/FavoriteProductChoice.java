package com.nornelia.android.olo.core.user.model.favorites;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigInteger;

/**
 * Represents a choice that was added. For example, a hamburger a choice would be "tomato" and it's
 * corresponding quantity on a product
 *
 */
public class FavoriteProductChoice {
    
    @Expose
    private String name;
    
    /**
     * The optionid value is kept as a BigInteger so large option ids parse exactly.
     */
    @Expose
    @SerializedName("optionid")
    private BigInteger optionId;
    
    /**
     * A boxed Integer that is null when the key is missing, and unboxing a missing quantity
     * throws.
     */
    @Expose
    private Integer quantity;
    
    public String getName() {
        
        return this.name;
    }
    
    
    
    public BigInteger getOptionId() {
        
        return this.optionId;
    }
    
    
    
    public Integer getQuantity() {
        
        return this.quantity;
    }
    
    
    
    public void setName(String name) {
        
        this.name = name;
    }
    
    
    
    public void setOptionId(BigInteger optionId) {
        
        this.optionId = optionId;
    }
    
    
    
    public void setQuantity(Integer quantity) {
        
        this.quantity = quantity;
    }
}
