package login;

import java.util.List;

/**
 * View of the login screen that signs in through the Cheetah API: the base login view plus the
 * two-step verification hand-off and a plain error callback.
 */
public interface LoginView extends com.solvarix.authentication.ui.login.LoginView {

    /**
     * The account needs a one-time code. channels lists where it can be sent ("email", "sms" or
     * "phone"); email and password are the ones just entered.
     */
    void onMfaRequired(String mfaToken, List<String> channels, String email, String password);

    void onError(String error);
}
