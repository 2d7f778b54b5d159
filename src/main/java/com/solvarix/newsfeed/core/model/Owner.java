/*
 * Gson-mapped owner of a post, nested in Post under owner: avatar, id and name, each a String read
 * from its owner_* key.
 */
package com.solvarix.newsfeed.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Unlike Commenter, it does not implement Serializable, so Java serialization of an Owner throws
 * NotSerializableException.
 */
public class Owner {

    @SerializedName("owner_avatar")
    @Expose
    private String ownerAvatar;
    /**
     * Kept as a String, while Post also exposes a top-level owner_id as an int.
     */
    @SerializedName("owner_id")
    @Expose
    private String ownerId;
    @SerializedName("owner_name")
    @Expose
    private String ownerName;

    /**
     * @return The ownerAvatar
     */
    public String getOwnerAvatar() {
        return ownerAvatar;
    }

    /**
     * @return The ownerId
     */
    public String getOwnerId() {
        return ownerId;
    }

    /**
     * @return The ownerName
     */
    public String getOwnerName() {
        return ownerName;
    }

    /**
     * @param ownerAvatar The owner_avatar
     */
    public void setOwnerAvatar(String ownerAvatar) {
        this.ownerAvatar = ownerAvatar;
    }

    /**
     * @param ownerId The owner_id
     */
    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    /**
     * @param ownerName The owner_name
     */
    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }
}
