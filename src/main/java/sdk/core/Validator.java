package sdk.core;

/**
 * Guards for calls that need the loyalty SDK.
 */
public final class Validator {

    private Validator() {
    }

    /**
     * Throws when CoreSdk has not been initialised by the application yet.
     */
    public static void requireInitialized() {
        if (CoreSdk.getInstance() == null) {
            throw new IllegalStateException("CoreSdk is not initialized");
        }
    }
}
