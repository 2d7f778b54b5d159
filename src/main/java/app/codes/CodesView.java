package app.codes;

import com.solvarix.codes.core.model.CodeData;
import com.solvarix.corekit.models.BaseModel;
import com.solvarix.uikit.architecture.mvp.f_2;

/**
 * View contract for code entry, driven only by the presenter.
 */
public interface CodesView extends f_2
{
    void showCodeResult(BaseModel<CodeData> model);

    void setLoading(boolean isVisible, boolean isEnabled);

    void showEmbedded();

    void showNoEmbedded();

    void showMessage(String message);
}
