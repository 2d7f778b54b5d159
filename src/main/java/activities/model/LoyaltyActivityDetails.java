/*
 * Extends the base activity details with four loyalty transaction fields that Gson reads from
 * sl_-prefixed keys and that are exposed only through getters. total is a boxed Float, so getTotal
 * returns null when the key is absent or null.
 */
package activities.model;

import com.solvarix.activities.core.model.ActivityDetails;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoyaltyActivityDetails extends ActivityDetails {

    @SerializedName("sl_register_name")
    @Expose
    private String registerName;

    @SerializedName("sl_total")
    @Expose
    private Float total;

    @SerializedName("sl_olo_data")
    @Expose
    private String oloData;

    @SerializedName("sl_transaction_rendition_type")
    @Expose
    private String renditionType;

    public String getOloData() {
        return oloData;
    }

    public String getRegisterName() {
        return registerName;
    }

    public Float getTotal() {
        return total;
    }

    public String getRenditionType() {
        return renditionType;
    }
}
