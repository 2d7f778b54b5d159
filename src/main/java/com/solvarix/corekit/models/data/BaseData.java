/*
 * Base model for the numeric id and integration_id string shared by server payloads; both are
 * @Expose, and id stays 0 when the key is absent.
 */
package com.solvarix.corekit.models.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BaseData {

    @SerializedName("integration_id")
    @Expose
    private String integrationId;

    @Expose
    private int id;

    public BaseData() {
    }

    public int getId() {
        return id;
    }

    public String getIntegrationId() {
        return integrationId;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIntegrationId(String integrationId) {
        this.integrationId = integrationId;
    }
}
