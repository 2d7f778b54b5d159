package sdk.core;

/**
 * The application as the loyalty SDK sees it: it restarts the app at the screen named by an
 * action (package name + "." + suffix) and hears auth events.
 */
public interface AuthApplication {

    void restartApp(String reason);

    void onAuthEvent(String event);
}
