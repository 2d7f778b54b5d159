package ordermodels;

import com.google.gson.annotations.Expose;
import com.solvarix.corekit.models.data.BaseData;

/**
 * The order a receipt claim credited.
 */
public class ClaimedOrder extends BaseData {
    @Expose
    private String status;

    public String getStatus() {
        return status;
    }
}
