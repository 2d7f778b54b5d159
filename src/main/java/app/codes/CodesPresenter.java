/*
 * Sends entered codes through a CodesAPI and routes the outcome back to the attached view. The API
 * objects are created on first use and reused after that. Both code entry points share one
 * listener: success goes to showCode and failure goes to showError, and each of these first turns
 * loading off. showCode also converts the response data into CodeData to choose between the
 * embedded and no-embedded display. loadSummary requests a summary with default parameters through
 * a separately cached SummaryAPI.
 */
package app.codes;

import com.solvarix.codes.core.api.CodesAPI;
import com.solvarix.codes.core.api.CodesParams;
import com.solvarix.codes.core.model.CodeData;
import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.module.Listener;
import com.solvarix.corekit.models.module.ListenerModel;
import com.solvarix.summary.core.api.SummaryAPI;
import com.solvarix.summary.core.api.SummaryParams;
import com.solvarix.summary.core.model.Summary;
import com.solvarix.uikit.architecture.mvp.BasePresenter;

import app.helpers.MapConverter;

public class CodesPresenter<T extends CodesView> extends BasePresenter<T>
{
    /**
     * Null until getCodesApi first runs, so read it through that method rather than directly.
     */
    private CodesAPI codesApi;

    private SummaryAPI summaryApi;

    //region API calls

    public void enterCode(CodesParams codesParams)
    {
        CodesAPI codesApi = getCodesApi();
        codesApi.enterCode(codesParams, createCodeListener());
    }

    public void enterLotteryCode(CodesParams codesParams)
    {
        CodesAPI codesApi = getCodesApi();
        codesApi.enterLotteryCode(codesParams, createCodeListener());
    }

    /**
     * Both enterCode and enterLotteryCode hand this listener to the API. Its callbacks reach the
     * screen only through getView(), so a view must still be attached when the response arrives.
     */
    protected Listener<BaseModel<CodeData>> createCodeListener()
    {
        return new Listener<BaseModel<CodeData>>()
        {
            @Override
            public void success(BaseModel<CodeData> model)
            {
                showCode(model);
            }

            @Override
            public void failure(String message)
            {
                // Qualified with the outer instance so the call goes to the presenter's showError,
                // including any subclass override of it.
                CodesPresenter.this.showError(message);
            }
        };
    }

    /**
     * Creates the API on the first call and returns that same instance on later calls. Being
     * protected, it lets a subclass supply a different API object.
     */
    protected CodesAPI getCodesApi()
    {
        if(codesApi == null)
        {
            codesApi = new CodesAPI();
        }

        return codesApi;
    }

    //region Summary API

    protected SummaryAPI getSummaryApi()
    {
        if(summaryApi == null)
        {
            summaryApi = new SummaryAPI();
        }

        return summaryApi;
    }

    //endregion

    //endregion

    //region Events

    protected void showError(String message)
    {
        // With the interface's parameter names, this hides the loading indicator and keeps input
        // enabled, so the user can try again after an error.
        getView().setLoading(false,true);
        getView().showMessage(message);
    }

    protected void showCode(BaseModel<CodeData> response)
    {
        getView().setLoading(false,true);
        getView().showCodeResult(response);

        // The raw response data is converted again into a CodeData. A failed conversion (null) and
        // a result with no embedded part both lead to showNoEmbedded.
        CodeData codeData = MapConverter.fromMap(response.getData(), CodeData.class);
        if(codeData != null && codeData.getEmbedded() != null)
        {
            getView().showEmbedded();
        }
        else
        {
            getView().showNoEmbedded();
        }
    }

    //endregion

    //region Summary load

    public void loadSummary()
    {
        // A builder with no options set, so the request uses the builder's defaults.
        SummaryParams summaryParams
                = new SummaryParams.Builder().build();

        SummaryAPI summaryApi = getSummaryApi();

        // Unlike the code listener, this ListenerModel is given Summary.class, and its success
        // callback receives a Summary rather than the BaseModel wrapper.
        summaryApi.getSummary(summaryParams,
                true,
                new ListenerModel<BaseModel<Summary>, Summary>(Summary.class)
        {
            @Override
            public void success(Summary model)
            {

            }

            @Override
            public void failure(String message)
            {

            }
        });
    }

    //endregion
}
