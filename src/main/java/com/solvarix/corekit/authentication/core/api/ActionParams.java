/*
 * Wraps a single action value under the key action for NotificationController requests; instances
 * come only from ActionParamsBuilder, since the constructor is private.
 */
package com.solvarix.corekit.authentication.core.api;

import com.solvarix.corekit.rest.params.SearchParams;

public class ActionParams extends SearchParams {

    private ActionParams() {
    }

    public void setAction(final String action) {

        addParam("action", action);
    }

    public static final class ActionParamsBuilder extends SearchParamsBuilder<ActionParams, ActionParamsBuilder> {

        @Override
        protected ActionParams createQueryParams() {

            return new ActionParams();
        }

        /**
         * Writes straight into the builder's instance and returns the builder for chaining.
         */
        public ActionParamsBuilder withAction(final String action) {

            mQueryParams.setAction(action);
            return this;
        }
    }
}
