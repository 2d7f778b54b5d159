/*
 * Gson model for one product inside a Favorite: the product id, name, quantity, recipient, special
 * instructions, a disabled flag and its list of FavoriteProductChoice options. Each field maps
 * from a lowercase JSON key, and any key missing from the response leaves the field null.
 */
package com.nornelia.android.olo.core.user.model.favorites;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigInteger;
import java.util.List;

/**
 * A product stored as part of a favorite, including its chosen options.
 *
 */
public class FavoriteProduct {
    
    /**
     * Each element is parsed with FavoriteProductChoice's mapping, and the list is null rather
     * than empty when the key is absent.
     */
    @Expose
    private List<FavoriteProductChoice> choices;
    
    @Expose
    private Boolean disabled;
    
    @Expose
    private String name;
    
    /**
     * As a BigInteger, productid can exceed the long range without overflow.
     */
    @Expose
    @SerializedName("productid")
    private BigInteger productId;
    
    /**
     * This is a boxed Integer, so a missing quantity reads as null, and auto-unboxing it into an
     * int throws NullPointerException.
     */
    @Expose
    private Integer quantity;
    
    @Expose
    private String recipient;
    
    /**
     * This reads the JSON key specialinstructions, and the free text is stored as received, with
     * no trimming or length check here.
     */
    @Expose
    @SerializedName("specialinstructions")
    private String specialInstructions;
    
    public List<FavoriteProductChoice> getChoices() {
        
        return this.choices;
    }
    
    
    
    public Boolean getDisabled() {
        
        return this.disabled;
    }
    
    
    
    public String getName() {
        
        return this.name;
    }
    
    
    
    public BigInteger getProductId() {
        
        return this.productId;
    }
    
    
    
    public Integer getQuantity() {
        
        return this.quantity;
    }
    
    
    
    public String getRecipient() {
        
        return this.recipient;
    }
    
    
    
    public String getSpecialInstructions() {
        
        return this.specialInstructions;
    }
    
    
    
    public void setChoices(List<FavoriteProductChoice> choices) {
        
        this.choices = choices;
    }
    
    
    
    public void setDisabled(Boolean disabled) {
        
        this.disabled = disabled;
    }
    
    
    
    public void setName(String name) {
        
        this.name = name;
    }
    
    
    
    public void setProductId(BigInteger productId) {
        
        this.productId = productId;
    }
    
    
    
    public void setQuantity(Integer quantity) {
        
        this.quantity = quantity;
    }
    
    
    
    public void setRecipient(String recipient) {
        
        this.recipient = recipient;
    }
    
    
    
    public void setSpecialInstructions(String specialInstructions) {
        
        this.specialInstructions = specialInstructions;
    }
}
