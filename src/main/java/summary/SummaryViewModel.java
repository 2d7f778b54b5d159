/*
 * Loads the summary through a lazily created SummaryAPI and publishes each result as OloData in a
 * LiveData. Success carries the summary; failure carries the error string and is also reported
 * under "api/summary". Screens observe getSummaryLiveData and call loadSummary, passing forceLoad
 * through to the API.
 */
package summary;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.nornelia.android.olo.ui.base.data.OloData;
import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.module.ListenerModel;
import com.solvarix.summary.core.api.SummaryAPI;
import com.solvarix.summary.core.api.SummaryParams;
import com.solvarix.summary.core.model.Summary;

import app.pritavel.util.AppUtil;

public class SummaryViewModel extends ViewModel {

    private final MutableLiveData<OloData<Summary>> summaryLiveData = new MutableLiveData<>();
    private SummaryAPI summaryApi;

    /**
     * Created on the first load and reused by every later call on this view model.
     */
    private SummaryAPI getOrCreateSummaryApi() {
        if (summaryApi == null) {
            summaryApi = new SummaryAPI();
        }
        return summaryApi;
    }

    public void loadSummary(boolean forceLoad) {

        SummaryParams params = new SummaryParams.Builder().build();
        getOrCreateSummaryApi().getSummary(params, forceLoad, new ListenerModel<BaseModel<Summary>, Summary>(Summary.class) {
            @Override
            public void success(Summary summaryResponse) {
                // setValue must be called on the main thread, so both callbacks rely on being
                // delivered there.
                summaryLiveData.setValue(new OloData<>(summaryResponse));
            }
            @Override
            public void failure(String error) {
                AppUtil.reportRequestFailure("api/summary");
                summaryLiveData.setValue(new OloData<>(error));
            }
        });
    }

    public LiveData<OloData<Summary>> getSummaryLiveData() {
        return summaryLiveData;
    }
}
