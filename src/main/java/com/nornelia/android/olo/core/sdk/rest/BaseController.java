/*
 * Builds the single Retrofit client shared by API controllers that extend this class. initialize
 * reads the base URL, API key and cache age from resources, hands the user agent, device ID and
 * API key to a header interceptor, and attaches an on-disk HTTP cache, body logging for debuggable
 * builds and a cache-control network interceptor. It then stores the built client in a static
 * field. Subclass constructors refuse to run before OloSdk is initialized, and the cache helpers
 * let subclasses drop cached responses by endpoint or all at once.
 */
package com.nornelia.android.olo.core.sdk.rest;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.nornelia.android.olo.core.R;
import com.nornelia.android.olo.core.sdk.OloSdk;
import com.nornelia.android.olo.core.sdk.rest.interceptors.CacheControlInterceptor;
import com.nornelia.android.olo.core.sdk.rest.interceptors.HeaderRequestInterceptor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class BaseController {

    /**
     * Set only by initialize and null before it.
     */
    protected static Retrofit retrofit;
    /**
     * The value is 10 × 1024 × 1024 = 10,485,760, which OkHttp's Cache takes as a byte count, so
     * the disk cache holds up to 10 MiB.
     */
    private static final long SIZE_OF_CACHE_IN_MB = 10 * 1024 * 1024;
    private static final String STANDARD_DATE_FORMAT = "yyyyMMdd HH:mm";
    private static final String TAG = "OLO BaseController";
    private static final int TIMEOUT_CONNECTION = 60;
    private static final int TIMEOUT_SOCKET = 60;
    /**
     * One instance is shared by every Gson built from getGsonConfiguration, which is why its
     * methods are synchronized.
     */
    private static BaseJson.DateTypeDeserializer mDateTypeDeserializer = new BaseJson.DateTypeDeserializer(STANDARD_DATE_FORMAT, Locale.getDefault());

    /**
     * Kept with a trailing slash so that removeResponsesFromCache can build full URLs by plain
     * concatenation.
     */
    private static String baseUrl;
    private static Cache cache;

    /**
     * Any subclass created before OloSdk.initialize has finished throws here.
     */
    protected BaseController() {
        OloSdk.validateSdkInitialized();
    }

    /**
     * Does nothing if initialize never ran; an IOException is printed and swallowed, so callers
     * never see it.
     */
    public static void evictAllCache() {
        if (cache != null) {
            try {
                cache.evictAll();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The registered adapter handles java.util.Date in both directions with the same pattern.
     */
    protected static Gson getGsonConfiguration() {
        return new GsonBuilder().registerTypeAdapter(Date.class, mDateTypeDeserializer)
                .setDateFormat(STANDARD_DATE_FORMAT)
                .create();
    }

    private static String getUniqueDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * Joins the app label and versionName with a slash; if the app's own package cannot be found,
     * it returns an empty string.
     */
    private static String getUserAgent(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String appName = context.getPackageManager().getApplicationLabel(packageInfo.applicationInfo).toString();
            String appVersion = packageInfo.versionName;
            return (appName + "/" + appVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static void initialize(Context context) {
        String baseUrl = context.getResources().getString(R.string.olo_base_url);
        String apiKey = context.getResources().getString(R.string.olo_api_key);
        String androidId = getUniqueDeviceId(context);
        String userAgent = getUserAgent(context);
        // Tests the FLAG_DEBUGGABLE bit of the app flags, so full body logging is added only for
        // debuggable builds.
        boolean isDebuggable = (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));

        int cacheMaxAgeSeconds = context.getResources().getInteger(R.integer.cache_max_age_seconds);

        // Runs before any static field is assigned, so an empty URL or key throws without leaving
        // a half-built client.
        validateCredentials(baseUrl, apiKey);

        BaseController.baseUrl = baseUrl;
        // Retrofit rejects a base URL that lacks a trailing slash, so a value ending in "api"
        // becomes "api/".
        if (!baseUrl.endsWith("/")) {
            BaseController.baseUrl += "/";
        }

        File httpCacheDirectory = new File(context.getCacheDir(), "http");
        BaseController.cache = new Cache(httpCacheDirectory, SIZE_OF_CACHE_IN_MB);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.cache(cache);
        // The header interceptor is added before the logger, and application interceptors run in
        // the order they were added, so logged requests already carry those headers.
        builder.connectTimeout(TIMEOUT_CONNECTION, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SOCKET, TimeUnit.SECONDS)
                .addInterceptor(new HeaderRequestInterceptor(userAgent, androidId, apiKey));

        if (isDebuggable) {
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(httpLoggingInterceptor);
        }
        // As a network interceptor it runs between the cache and the network, so any change it
        // makes to a response is what the cache stores.
        builder.addNetworkInterceptor(new CacheControlInterceptor(cacheMaxAgeSeconds));

        BaseController.retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(getGsonConfiguration()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(BaseController.baseUrl)
                .client(builder.build())
                .build();
    }

    private static void validateCredentials(String baseUrl, String apiKey) {
        if (TextUtils.isEmpty(baseUrl) || TextUtils.isEmpty(apiKey)) {
            throw new IllegalArgumentException("OLO base url or OLO API key cannot be null or empty");
        }
    }

    /**
     * Walks every cached URL and removes each one that contains baseUrl + endpoint, so substring
     * matches count: endpoint "user" also removes "user/5" and "users". If the cache cannot list
     * its URLs, nothing is removed.
     */
    protected void removeResponsesFromCache(String endpoint) {
        if (cache != null) {
            Iterator<String> iterator;
            try {
                iterator = cache.urls();
            } catch (IOException e) {
                //An error occurred, leave without clearing the cache
                e.printStackTrace();
                return;
            }

            String endpointUrl = baseUrl + endpoint;
            while (iterator.hasNext()) {
                String next = iterator.next();
                if (next.contains(endpointUrl)) {
                    Log.d(TAG, "Successfully removed response \"" + endpointUrl + "\" from cache.");
                    iterator.remove();
                }
            }
        }
    }
}
