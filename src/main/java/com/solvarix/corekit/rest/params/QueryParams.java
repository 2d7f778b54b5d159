/*
 * Keeps query parameters in a key-value map with a separate id, writes the map to an Android
 * Parcel and reads it back, and fills the parameters through an abstract fluent builder. build()
 * adds the current access token from CoreSdk before returning the parameters.
 */
package com.solvarix.corekit.rest.params;

import android.os.Parcel;
import android.os.Parcelable;

import sdk.core.CoreSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * A set of query parameters
 */
public class QueryParams implements Parcelable {
    protected String mId;
    protected Map<String, Object> mQueryMap;

    protected QueryParams() {
        this.mQueryMap = new HashMap<String, Object>();
    }

    /**
     * A null value removes the key, so the map never holds nulls; setAccessToken(null) deletes
     * "access_token".
     */
    public void addParam(String key, Object value) {
        if (value != null)
            mQueryMap.put(key, value);
        else
            mQueryMap.remove(key);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAccessToken() {
        return getParam("access_token");
    }

    public String getId() {
        return mId;
    }

    /**
     * The cast is unchecked, so a wrong T fails with ClassCastException at the caller's
     * assignment.
     */
    public <T> T getParam(String key) {
        if (mQueryMap.get(key) != null)
            return (T) mQueryMap.get(key);
        else
            return null;
    }

    /**
     * Returns a copy, so changes made by callers don't reach this map.
     */
    public Map<String, Object> getQueryMap() {
        return new HashMap<String, Object>(mQueryMap);
    }

    public void setAccessToken(String accessToken) {
        addParam("access_token", accessToken);
    }

    public void setId(String id) {
        mId = id;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeMap(this.mQueryMap);
    }

    protected QueryParams(Parcel in) {
        this.mQueryMap = new HashMap<String, Object>();
        in.readMap(this.mQueryMap, mQueryMap.getClass().getClassLoader());
    }

    public static final Parcelable.Creator<QueryParams> CREATOR = new Parcelable.Creator<QueryParams>() {
        public QueryParams createFromParcel(Parcel source) {
            return new QueryParams(source);
        }

        public QueryParams[] newArray(int size) {
            return new QueryParams[size];
        }
    };

    public static abstract class QueryParamsBuilder<T extends QueryParams, B extends QueryParamsBuilder> {
        protected T mQueryParams;

        protected QueryParamsBuilder() {
            mQueryParams = createQueryParams();
        }

        /**
         * this() runs createQueryParams first, then the supplied instance replaces its result.
         */
        protected QueryParamsBuilder(T queryParams) {
            this();
            mQueryParams = queryParams;
        }

        protected abstract T createQueryParams();

        public T build() {
            // Overwrites any earlier token; each call returns the same instance.
            mQueryParams.setAccessToken(CoreSdk.getInstance().getAccessToken());
            return mQueryParams;
        }

        public B setId(String id) {
            mQueryParams.setId(id);
            // Unchecked cast lets subclass builders chain calls typed as B.
            return (B) this;
        }
    }
}
