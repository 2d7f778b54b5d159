/*
 * Supplies the Gson adapters and OkHttp parts that Controller uses to build its parser and shared
 * client. Most getters return the stored field or, while it is null, build a default on the spot.
 * The default interceptors read the context and config from CoreSdk.getInstance(), so the SDK must
 * be set up first. Logging, null-token and token-revoked interceptors and Dns have no default and
 * stay null until their setters run; Controller checks each one before using it.
 */
package com.solvarix.corekit.config;

import com.solvarix.corekit.rest.BaseJson;

import okhttp3.Dns;

import network.CacheInterceptor;
import network.ConnectivityInterceptor;
import network.HeaderInterceptor;
import network.NullTokenInterceptor;
import network.RefreshAndRetryInterceptor;
import network.TokenRevokedInterceptor;

import sdk.core.CoreSdk;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 * Encapsulates the configuration necessary to setup a Controller
 */
public class ControllerConfig {

    private BaseJson.BooleanTypeAdapter booleanTypeAdapter;
    private CacheInterceptor cacheInterceptor;
    private BaseJson.DoubleTypeAdapter doubleTypeAdapter;
    private HeaderInterceptor headerInterceptor;
    private HttpLoggingInterceptor httpLoggingInterceptor;
    private BaseJson.IntegerTypeAdapter integerTypeAdapter;
    private BaseJson.ListStringTypeDeserializer listStringDeserializer;
    private ConnectivityInterceptor connectivityInterceptor;
    private NullTokenInterceptor nullTokenInterceptor;
    private Dns dns;
    private RefreshAndRetryInterceptor refreshAndRetryInterceptor;
    private BaseJson.StringTypeAdapter stringTypeAdapter;
    private BaseJson.TimezoneDateTypeDeserializer timezoneDateDeserializer;
    private TokenRevokedInterceptor tokenRevokedInterceptor;

    /**
     * @return BooleanTypeAdapter - the TypeAdapter for Boolean types.
     */
    public BaseJson.BooleanTypeAdapter getBooleanTypeAdapter() {
        // A null field is not filled in, so each call builds a new adapter; Controller's two
        // calls, for Boolean and boolean, register two separate instances.
        if (booleanTypeAdapter == null) {
            return new BaseJson.BooleanTypeAdapter() {
                @Override
                public boolean defaultValue() {
                    // The value this adapter reports through defaultValue(); the double and
                    // integer defaults below are 0 and the string default is empty.
                    return false;
                }
            };
        }

        return booleanTypeAdapter;
    }

    public CacheInterceptor getCacheInterceptor() {
        if (cacheInterceptor == null) {
            // Builds a fresh interceptor on every call while the field is null; the header,
            // connectivity and refresh-and-retry getters do the same.
            return new CacheInterceptor(CoreSdk.getInstance().getContext());
        }

        return cacheInterceptor;
    }

    /**
     * @return DoubleTypeAdapter - the TypeAdapter for Double types.
     */
    public BaseJson.DoubleTypeAdapter getDoubleTypeAdapter() {
        if (doubleTypeAdapter == null) {
            return new BaseJson.DoubleTypeAdapter() {
                @Override
                public double defaultValue() {
                    return 0;
                }
            };
        }

        return doubleTypeAdapter;
    }

    public HeaderInterceptor getHeaderInterceptor() {
        if (headerInterceptor == null) {
            // Needs the user agent from CoreSdk's config as well as its context.
            return new HeaderInterceptor(CoreSdk.getInstance().getContext(), CoreSdk.getInstance().getConfig().getUserAgent());
        }

        return headerInterceptor;
    }

    /**
     * Null unless setHttpLoggingInterceptor ran, and Controller then adds no logging interceptor.
     */
    public HttpLoggingInterceptor getHttpLoggingInterceptor() {
        return httpLoggingInterceptor;
    }

    /**
     * @return IntegerTypeAdapter - the TypeAdapter for Integer types.
     */
    public BaseJson.IntegerTypeAdapter getIntegerTypeAdapter() {
        if (integerTypeAdapter == null) {
            return new BaseJson.IntegerTypeAdapter() {
                @Override
                public int defaultValue() {
                    return 0;
                }
            };
        }

        return integerTypeAdapter;
    }

    /**
     * @return ListStringTypeDeserializer - the TypeDeserializer for the list of string type.
     */
    public BaseJson.ListStringTypeDeserializer getListStringDeserializer() {
        if (listStringDeserializer == null) {
            return new BaseJson.ListStringTypeDeserializer();
        }

        return listStringDeserializer;
    }

    public ConnectivityInterceptor getConnectivityInterceptor() {
        if (connectivityInterceptor == null) {
            return new ConnectivityInterceptor(CoreSdk.getInstance().getContext());
        }

        return connectivityInterceptor;
    }

    /**
     * No default; Controller adds it only when set and the loggingEnabled resource is true.
     */
    public NullTokenInterceptor getNullTokenInterceptor() {
        return nullTokenInterceptor;
    }

    /**
     * Null leaves OkHttp on its default resolver, since Controller calls dns() only for a non-null
     * value.
     */
    public Dns getDns() {
        return dns;
    }

    public RefreshAndRetryInterceptor getRefreshAndRetryInterceptor() {
        // Controller calls this twice while the field is null, once to test and once to add, so
        // the instance it adds is the second one built.
        if (refreshAndRetryInterceptor == null) {
            return new RefreshAndRetryInterceptor(CoreSdk.getInstance().getContext());
        }

        return refreshAndRetryInterceptor;
    }

    /**
     * @return StringTypeAdapter - the TypeAdapter for String types.
     */
    public BaseJson.StringTypeAdapter getStringTypeAdapter() {
        if (stringTypeAdapter == null) {
            return new BaseJson.StringTypeAdapter() {
                @Override
                public String defaultValue() {
                    return "";
                }
            };
        }

        return stringTypeAdapter;
    }

    /**
     * @return TimezoneDateTypeDeserializer - the TypeDeserializer for the timezone date.
     */
    public BaseJson.TimezoneDateTypeDeserializer getTimezoneDateDeserializer(String utcFormat, String localFormat) {
        // The two formats matter only when no deserializer is stored; Controller passes the UTC
        // format with a literal Z and the local format without it.
        if (timezoneDateDeserializer == null) {
            return new BaseJson.TimezoneDateTypeDeserializer(utcFormat, localFormat);
        }

        return timezoneDateDeserializer;
    }

    public TokenRevokedInterceptor getTokenRevokedInterceptor() {
        return tokenRevokedInterceptor;
    }

    /**
     * This and the setters below take effect only if they run before Controller first builds its
     * static client, which is never rebuilt.
     */
    public void setHttpLoggingInterceptor(HttpLoggingInterceptor httpLoggingInterceptor) {
        this.httpLoggingInterceptor = httpLoggingInterceptor;
    }

    public void setNullTokenInterceptor(NullTokenInterceptor nullTokenInterceptor) {
        this.nullTokenInterceptor = nullTokenInterceptor;
    }

    public void setDns(Dns dns) {
        this.dns = dns;
    }

    public void setTokenRevokedInterceptor(TokenRevokedInterceptor tokenRevokedInterceptor) {
        this.tokenRevokedInterceptor = tokenRevokedInterceptor;
    }
}
