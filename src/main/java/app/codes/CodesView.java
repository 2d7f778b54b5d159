/*
 * Screen callbacks that CodesPresenter drives: loading state, the code result, embedded or
 * no-embedded state, and error messages.
 */
package app.codes;

import com.solvarix.codes.core.model.CodeData;
import com.solvarix.corekit.models.BaseModel;
import com.solvarix.uikit.architecture.mvp.BaseView;

public interface CodesView extends BaseView
{
    void showCodeResult(BaseModel<CodeData> model);

    void setLoading(boolean isVisible, boolean isEnabled);

    void showEmbedded();

    void showNoEmbedded();

    void showMessage(String message);
}
