package com.solvarix.authentication.ui.login;

import com.solvarix.uikit.architecture.mvp.BaseView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface LoginView extends BaseView {

    void onLoginSuccess();
    /**
     * errorCode is -1 when the failure had no error body and 0 when no code was recorded.
     * Otherwise it is the response code.
     */
    void showLoginError(String message, int errorCode);

    void showProgressDialog(boolean visible);

    /**
     * Instance of the Map containing the member info grabbed with the info api.
     *
     * @param map Map instance.
     */
    void receivedInfo(Map<String, Object> map);

    /**
     * Called for error code 4032. Either map may be null, but not both.
     */
    void processErrorWithMember(HashMap<String, Object> member, HashMap<String, List<String>> errors);
}
