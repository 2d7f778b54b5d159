/*
 * Holds the client_id and client_secret that InfoController sends as query parameters of the
 * api/info request.
 */
package com.solvarix.corekit.authentication.core.api;

import com.solvarix.corekit.rest.params.SearchParams;

public class ClientParams extends SearchParams {

    public void setClientId(final String clientId) {

        addParam("client_id", clientId);
    }

    public void setClientSecret(final String clientSecret) {

        addParam("client_secret", clientSecret);
    }

    /**
     * Declares no with-methods, so these keys are set on the built instance.
     */
    public static final class ClientParamsBuilder extends SearchParamsBuilder<ClientParams, ClientParamsBuilder> {

        @Override
        protected ClientParams createQueryParams() {

            return new ClientParams();
        }
    }
}
