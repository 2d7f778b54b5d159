/*
 * Gson model for a saved order: its id, name, vendor, flags and a list of FavoriteProduct entries,
 * each product carrying its own FavoriteProductChoice list. The nested lists are parsed with those
 * classes' mappings, and any key absent from the response leaves its field null.
 */
package com.nornelia.android.olo.core.user.model.favorites;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.math.BigInteger;
import java.util.List;

/**
 * A persisted order that may be added to a basket.
 *
 */
public class Favorite {
    
    @Expose
    private Boolean disabled;
    
    /**
     * Ids are BigInteger, so values beyond the long range parse without overflow.
     */
    @Expose
    private BigInteger id;
    
    @Expose
    @SerializedName("isdefault")
    private Boolean isDefault;
    
    @Expose
    private String name;
    
    @Expose
    private Boolean online;
    
    /**
     * This list is null, not empty, when the JSON has no products key, so iterate it only after a
     * null check.
     */
    @Expose
    private List<FavoriteProduct> products;
    
    /**
     * vendorid and vendorname are separate keys at the favorite's own level, not fields of a
     * nested vendor object.
     */
    @Expose
    @SerializedName("vendorid")
    private BigInteger vendorId;
    
    @Expose
    @SerializedName("vendorname")
    private String vendorName;
    
    @Deprecated
    public Boolean getDisabled() {
        
        return this.disabled;
    }
    
    
    
    public BigInteger getId() {
        
        return this.id;
    }
    
    
    
    public Boolean getIsDefault() {
        
        return this.isDefault;
    }
    
    
    
    public String getName() {
        
        return this.name;
    }
    
    
    
    public Boolean getOnline() {
        
        return this.online;
    }
    
    
    
    public List<FavoriteProduct> getProducts() {
        
        return this.products;
    }
    
    
    
    public BigInteger getVendorId() {
        
        return this.vendorId;
    }
    
    
    
    public String getVendorName() {
        
        return this.vendorName;
    }
    
    
    
    @Deprecated
    public void setDisabled(Boolean disabled) {
        
        this.disabled = disabled;
    }
    
    
    
    public void setId(BigInteger id) {
        
        this.id = id;
    }
    
    
    
    public void setIsDefault(Boolean isDefault) {
        
        this.isDefault = isDefault;
    }
    
    
    
    public void setName(String name) {
        
        this.name = name;
    }
    
    
    
    public void setOnline(Boolean online) {
        
        this.online = online;
    }
    
    
    
    public void setProducts(List<FavoriteProduct> products) {
        
        this.products = products;
    }
    
    
    
    public void setVendorId(BigInteger vendorId) {
        
        this.vendorId = vendorId;
    }
    
    
    
    public void setVendorName(String vendorName) {
        
        this.vendorName = vendorName;
    }
}
