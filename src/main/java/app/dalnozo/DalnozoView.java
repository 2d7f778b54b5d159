package app.dalnozo;

import com.solvarix.uikit.architecture.lce.LceView;

import ordermodels.ClaimedOrder;

/**
 * Error setters take a string resource id, or null to clear that field's error.
 */
public interface DalnozoView extends LceView {

    void showErrorH(Integer error);

    void showErrorB(Integer error);

    void showMessage(int code, String message);

    void showErrorD(Integer error);

    void showErrorE(Integer error);

    void showErrorF(Integer error);

    void setLoading(boolean loading);

    void showErrorG(Integer error);

    void showErrorA(Integer error);

    void showResult(ClaimedOrder offer);

    void showErrorC(Integer error);

}
