/*
 * Holds one punch slot of a punchcard as Gson reads it from JSON: display fields, punch count,
 * maximum allowed and sequence. Equality and hashing use only the name, so two punches with the
 * same name match whatever their counts or state.
 */
package com.solvarix.zallavex.core.model;

import com.solvarix.corekit.models.data.BaseData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Punch extends BaseData {

    @Expose
    private String name;
    @Expose
    private String label;
    @Expose
    @SerializedName("image_url")
    private String imageUrl;
    /**
     * Stays 0 when the JSON omits it, as do maxAllowed and sequence.
     */
    @Expose
    private int punches;
    private boolean isPunched;
    @Expose
    @SerializedName("max_allowed")
    private int maxAllowed;
    @Expose
    private int sequence;
    private String genericPunchName;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getPunches() {
        return punches;
    }

    public void setPunches(int punches) {
        this.punches = punches;
    }

    public boolean isPunched() {

        return isPunched;

    }

    public void setPunched(boolean isPunched) {
        this.isPunched = isPunched;
    }

    public int getMaxAllowed() {
        return maxAllowed;
    }

    public void setMaxAllowed(int maxAllowed) {
        this.maxAllowed = maxAllowed;
    }

    public int getSequence() {
        return sequence;
    }

    public void setSequence(int sequence) {
        this.sequence = sequence;
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) {
            return true;
        }
        if (!(o instanceof Punch)) {
            return false;
        }
        String otherName = ((Punch) o).getName();
        // Two null names compare equal; two punches named "a" with punch counts 1 and 3 are also
        // equal.
        return name == null ? otherName == null : name.equals(otherName);

    }

    @Override
    public int hashCode() {
        // Matches equals: equal names give equal hashes, and a null name hashes to 0.
        return name == null ? 0 : name.hashCode();
    }

    public String getGenericPunchName() {
        return genericPunchName;
    }

    public void setGenericPunchName(String genericPunchName) {
        this.genericPunchName = genericPunchName;
    }
}
