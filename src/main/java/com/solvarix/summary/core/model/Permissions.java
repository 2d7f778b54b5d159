/*
 * Gson model with two permission values, read from the keys connections and members and kept as
 * plain strings; nothing here checks or interprets their contents.
 */
package com.solvarix.summary.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Permissions {
    @Expose
    @SerializedName("connections")
    private String connections;
    @Expose
    @SerializedName("members")
    private String members;

    public String getConnections() {
        return connections;
    }
    public String getMembers() {
        return members;
    }

    public void setConnections(String connections) {
        this.connections = connections;
    }
    public void setMembers(String members) {
        this.members = members;
    }
    
    
}
