/*
 * Builds the Retrofit services over one static OkHttpClient that the first Controller creates and
 * each later instance reuses. initialize pulls SdkConfig, context and ControllerConfig from
 * CoreSdk, then createHttpClient assembles cache, timeouts and interceptors from that config.
 * getRestAdapter pairs the client with the base URL and a Gson from getGsonConfiguration. The
 * cache helpers act on the shared client and do nothing before it exists.
 */
package com.solvarix.corekit.models.module;

import android.content.Context;
import android.util.Log;

import com.solvarix.corekit.config.ControllerConfig;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import retrofit2.Retrofit;

import app.helpers.PreferenceStore;

import app.resources.BoolIds;

import okhttp3.OkHttpClient;
import okhttp3.Cache;

import retrofit2.converter.gson.GsonConverterFactory;

import sdk.core.CoreSdk;
import sdk.core.SdkConfig;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class Controller {

    public static final String STANDARD_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    public static final String TIMEZONE_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS";
    private final String TAG = "RestController";
    /**
     * Static and never reset, so config changes after the first build, such as a new
     * IS_THIRD_PARTY value, reach no client.
     */
    private static OkHttpClient mHttpClient;
    private Context context;
    private ControllerConfig controllerConfig;
    private SdkConfig sdkConfig;

    /**
     * initialize runs from the constructor, so the overridable timeout getters are called before a
     * subclass's own fields are set; overrides that read them see default values.
     */
    public Controller() {
        initialize();
    }

    public Cache createCache() {
        File cacheDir = new File(CoreSdk.getInstance().getContext().getCacheDir(), "http");
        // 10 × 1024 × 1024 = 10,485,760 bytes under an http folder in the app cache directory;
        // each call creates a new Cache object over that folder.
        return new Cache(cacheDir, 10l * 1024l * 1024l);
    }

    protected OkHttpClient createHttpClient() {
        // Application interceptors run in the order added: header, then refresh-and-retry,
        // token-revoked, null-token and connectivity; cache and logging are network interceptors.
        OkHttpClient.Builder client = new OkHttpClient.Builder()
                .cache(createCache())
                .connectTimeout(getTimeoutConnectionInSeconds(), TimeUnit.SECONDS)
                .readTimeout(getTimeoutSocketInSeconds(), TimeUnit.SECONDS)
                .addInterceptor(controllerConfig.getHeaderInterceptor())
                .addNetworkInterceptor(controllerConfig.getCacheInterceptor());

        // When the IS_THIRD_PARTY preference is true, the RefreshAndRetryInterceptor from
        // getRefreshAndRetryInterceptor is left out.
        boolean isThirdParty = new PreferenceStore(context).getBoolean("IS_THIRD_PARTY", false);
        if (!isThirdParty && controllerConfig.getRefreshAndRetryInterceptor() != null) {
            client.addInterceptor(controllerConfig.getRefreshAndRetryInterceptor());
        }

        if (controllerConfig.getTokenRevokedInterceptor() != null) {
            client.addInterceptor(controllerConfig.getTokenRevokedInterceptor());
        }

        if (controllerConfig.getNullTokenInterceptor() != null &&
                context.getResources().getBoolean(BoolIds.loggingEnabled)) {
            client.addInterceptor(controllerConfig.getNullTokenInterceptor());
        }

        // Always added; getConnectivityInterceptor builds a default when none is set.
        client.addInterceptor(controllerConfig.getConnectivityInterceptor());

        if (controllerConfig.getDns() != null) {
            client.dns(controllerConfig.getDns());
        }

        if (controllerConfig.getHttpLoggingInterceptor() != null) {
            client.addNetworkInterceptor(controllerConfig.getHttpLoggingInterceptor());
        }

        return client.build();
    }

    protected <T> T createRetrofitInterface(Class<T> service) {
        return getRestAdapter().create(service);
    }

    public void evictAllCache() {
        // Nothing to evict before the first Controller builds the client.
        if (mHttpClient == null) return;

        try {
            mHttpClient.cache().evictAll();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    protected Gson getGsonConfiguration() {
        // Gson matches adapters by exact type, so primitives and boxed forms each need a
        // registration, as does List<String> through a TypeToken. Only @Expose fields are read or
        // written.
        Gson gson = new GsonBuilder()
                .registerTypeAdapter(Integer.class, controllerConfig.getIntegerTypeAdapter())
                .registerTypeAdapter(int.class, controllerConfig.getIntegerTypeAdapter())
                .registerTypeAdapter(Double.class, controllerConfig.getDoubleTypeAdapter())
                .registerTypeAdapter(double.class, controllerConfig.getDoubleTypeAdapter())
                .registerTypeAdapter(Boolean.class, controllerConfig.getBooleanTypeAdapter())
                .registerTypeAdapter(boolean.class, controllerConfig.getBooleanTypeAdapter())
                .registerTypeAdapter(String.class, controllerConfig.getStringTypeAdapter())
                .registerTypeAdapter(new TypeToken<List<String>>() {
                        }.getType(),
                        controllerConfig.getListStringDeserializer())
                .registerTypeAdapter(Date.class,
                        controllerConfig.getTimezoneDateDeserializer(STANDARD_DATE_FORMAT, TIMEZONE_DATE_FORMAT))
                .setDateFormat(STANDARD_DATE_FORMAT)
                .excludeFieldsWithoutExposeAnnotation()
                .create();

        return gson;
    }

    /**
     * Builds a new Gson and Retrofit on every call, so each createRetrofitInterface call pays that
     * cost; only the HTTP client is shared.
     */
    protected Retrofit getRestAdapter() {
        Retrofit.Builder restAdapter = new Retrofit.Builder();
        restAdapter.addConverterFactory(GsonConverterFactory.create(getGsonConfiguration()));
        restAdapter.baseUrl(this.sdkConfig.getEndpoints().getBaseUrl());

        // Without this, Retrofit would use its own default client, without the cache and
        // interceptors.
        if (mHttpClient != null) {
            restAdapter.client(mHttpClient);
        }

        return restAdapter.build();
    }

    /**
     * Used for the connect timeout, and the next getter for the read timeout; only the Controller
     * that builds the static client has its overrides applied.
     */
    protected int getTimeoutConnectionInSeconds() {
        return 60;
    }

    protected int getTimeoutSocketInSeconds() {
        return 60;
    }

    public void initialize() {
        this.sdkConfig = CoreSdk.getInstance().getConfig();
        this.context = CoreSdk.getInstance().getContext();
        this.controllerConfig = sdkConfig.getControllerConfig();

        createCache();

        if (mHttpClient == null) {
            mHttpClient = createHttpClient();
        }
    }

    /**
     * Matches by substring: with endpoint items, cached entries for baseUrl+items, baseUrl+items/3
     * and baseUrl+items?page=2 are all evicted through the iterator's remove().
     */
    public void removeResponsesFromCache(String endpoint) {
        if (mHttpClient == null) return;

        Iterator<String> responses;

        try {
            responses = mHttpClient.cache().urls();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        String url = this.sdkConfig.getEndpoints().getBaseUrl() + endpoint;

        while (responses.hasNext()) {
            String response = responses.next();

            if (response.contains(url)) {
                Log.d(TAG, "Successfully removed response \"" + url + "\" from cache.");
                responses.remove();
            }
        }
    }
}
