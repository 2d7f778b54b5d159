package com.solvarix.messages.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solvarix.corekit.models.data.BaseData;

/**
 * What a message points at: its type (offer, reward, challenge...), the id of that item and a thumbnail.
 */
public class Attachment extends BaseData {
    @Expose
    private String type;

    @SerializedName("image_url_thumb")
    @Expose
    private String imageUrlThumb;

    public String getType() {
        return type;
    }

    public String getImageUrlThumb() {
        return imageUrlThumb;
    }
}
