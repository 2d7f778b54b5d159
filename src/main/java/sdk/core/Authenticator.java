package sdk.core;

import com.solvarix.corekit.authentication.core.model.Authentication;

/**
 * Keeps the loyalty session that a login or a token refresh returns.
 */
public class Authenticator {

    private final CoreSdk coreSdk;

    Authenticator(CoreSdk coreSdk) {
        this.coreSdk = coreSdk;
    }

    /**
     * Keeps the session and the server's reset-password flag.
     */
    public void saveAuthentication(Authentication authentication) {
        setAuthentication(authentication);
        if (authentication != null) {
            coreSdk.setResetPassword(authentication.shouldResetPassword());
        }
    }

    public void setAuthentication(Authentication authentication) {
        coreSdk.setAuthentication(authentication);
    }
}
