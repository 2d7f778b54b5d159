/*
 * Gson-mapped data for one activity entry. Each field is filled from the JSON key named in its
 * SerializedName annotation, and Expose includes it when Gson filters on exposure. The class
 * declares no accessors of its own.
 */
package activities.model;

import com.solvarix.corekit.models.data.BaseData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * Activity
 */
public class ActivityRecord extends BaseData {

    @SerializedName("activity_ts")
    @Expose
    private Date activityTime;

    @SerializedName("type_name")
    @Expose
    private String typeName;

    @SerializedName("type_label")
    @Expose
    private String typeLabel;

    @SerializedName("metric_name")
    @Expose
    private String metricName;

    @SerializedName("metric_label")
    @Expose
    private String metricLabel;

    @SerializedName("metric_amount")
    @Expose
    private String metricAmount;

    @SerializedName("label")
    @Expose
    private String label;

    @SerializedName("detail")
    @Expose
    private String detail;

    /**
     * The nested JSON object under "details" is parsed into the loyalty-specific subclass, not the
     * base details type.
     */
    @SerializedName("details")
    @Expose
    private LoyaltyActivityDetails details;
}
