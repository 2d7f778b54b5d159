package sdk.core;

import com.solvarix.corekit.config.ControllerConfig;

/**
 * The loyalty SDK's configuration: the REST base URL, the user agent sent with every request and
 * the REST stack's controller config.
 */
public class SdkConfig {

    private final Endpoints endpoints;
    private final String userAgent;
    private ControllerConfig controllerConfig;

    public SdkConfig(String baseUrl, String userAgent) {
        this.endpoints = new Endpoints(baseUrl);
        this.userAgent = userAgent;
    }

    public Endpoints getEndpoints() {
        return endpoints;
    }

    public String getUserAgent() {
        return userAgent;
    }

    /**
     * Created on first use, so it is built only after CoreSdk holds its context.
     */
    public ControllerConfig getControllerConfig() {
        if (controllerConfig == null) {
            controllerConfig = new ControllerConfig();
        }
        return controllerConfig;
    }

    public static class Endpoints {

        private final String baseUrl;

        public Endpoints(String baseUrl) {
            this.baseUrl = baseUrl;
        }

        public String getBaseUrl() {
            return baseUrl;
        }
    }
}
