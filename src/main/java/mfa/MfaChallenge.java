package mfa;

import java.util.List;

/**
 * A sign-in that needs a one-time code: the MFA token to continue with and the channels the code
 * can be sent on.
 */
public class MfaChallenge {

    private final String mfaToken;
    private final List<String> channels;

    public MfaChallenge(String mfaToken, List<String> channels) {
        this.mfaToken = mfaToken;
        this.channels = channels;
    }

    public String getMfaToken() {
        return mfaToken;
    }

    public List<String> getChannels() {
        return channels;
    }
}
