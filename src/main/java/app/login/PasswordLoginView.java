package app.login;

import com.solvarix.authentication.ui.login.LoginView;

import java.util.List;

/**
 * View of PasswordLoginPresenter: the base login view plus the two-step verification hand-off.
 */
public interface PasswordLoginView extends LoginView {

    void showMfaVerification(String mfaToken, List<String> channels, String email, String mobilePhone);
}
