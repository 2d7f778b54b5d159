/*
 * Search parameters for punchcard requests, kept as key/value entries in the inherited query map
 * under keys from PunchcardApiConstants. Typed getters and setters wrap getParam and addParam. A
 * nested Builder chains those setters over an instance it creates. Parcelable support writes and
 * restores the map, so the params can be passed between Android components.
 */
package com.solvarix.zallavex.core.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvarix.corekit.rest.params.SearchParams;

public class PunchcardParams extends SearchParams {

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the superclass state first and the query map after it; the Parcel constructor reads
     * in the same order, so the two must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeMap(mQueryMap);
    }

    protected PunchcardParams(Parcel in) {
        super(in);
        // mQueryMap must already be non-null after super(in), since its class loader is taken from
        // it; the entries read here are added to whatever that map already holds.
        in.readMap(mQueryMap, mQueryMap.getClass().getClassLoader());
    }

    public static class Builder extends
            SearchParams.SearchParamsBuilder<PunchcardParams, Builder> {

        /**
         * Lets the inherited builder create a PunchcardParams rather than a plain SearchParams.
         */
        @Override
        protected PunchcardParams createQueryParams() {
            return new PunchcardParams();
        }

        public Builder() {
        }

        /**
         * Starts from an existing params object, which is handed to the superclass builder.
         */
        public Builder(PunchcardParams queryParams) {
            super(queryParams);
        }

        /**
         * Each setter forwards to the params object and returns this, so calls can be chained.
         */
        public Builder setPunchcard(String punchcard) {
            mQueryParams.setPunchcard(punchcard);
            return this;
        }

        /**
         * The value is stored under the punch_value key.
         */
        public Builder setPunchcardValues(String punchcardValues) {
            mQueryParams.setPunchcardValues(punchcardValues);
            return this;
        }

        public Builder setPunchcardNames(String punchcardNames) {
            mQueryParams.setPunchcardNames(punchcardNames);
            return this;
        }

        public Builder setDetailsSortBy(String detailsSortBy) {
            mQueryParams.setDetailsSortBy(detailsSortBy);
            return this;
        }

        public Builder setDetailsSortOrder(String detailsSortOrder) {
            mQueryParams.setDetailsSortOrder(detailsSortOrder);
            return this;
        }

        public Builder setPunches(Integer punches) {
            mQueryParams.setPunches(punches);
            return this;
        }

        public Builder setRespondable(Boolean respondable) {
            mQueryParams.setRespondable(respondable);
            return this;
        }

        public Builder setVirtual(Boolean virtual) {
            mQueryParams.setVirtual(virtual);
            return this;
        }
    }

    public PunchcardParams() {
    }

    /**
     * Each getter casts the value stored under its key, so a value of another type placed there by
     * other code throws ClassCastException.
     */
    public String getPunchcard() {
        return (String) getParam(PunchcardApiConstants.PUNCHCARD);
    }

    public void setPunchcard(String punchcard) {
        addParam(PunchcardApiConstants.PUNCHCARD, punchcard);
    }

    public String getPunchcardValues() {
        return (String) getParam(PunchcardApiConstants.PUNCH_VALUE);
    }

    public void setPunchcardValues(String punchcardValues) {
        addParam(PunchcardApiConstants.PUNCH_VALUE, punchcardValues);
    }

    public String getPunchcardNames() {
        return (String) getParam(PunchcardApiConstants.PUNCH_NAMES);
    }

    public void setPunchcardNames(String punchcardNames) {
        addParam(PunchcardApiConstants.PUNCH_NAMES, punchcardNames);
    }

    public String getDetailsSortBy() {
        return (String) getParam(PunchcardApiConstants.DETAILS_SORT_BY);
    }

    public void setDetailsSortBy(String detailsSortBy) {
        addParam(PunchcardApiConstants.DETAILS_SORT_BY, detailsSortBy);
    }

    public String getDetailsSortOrder() {
        return (String) getParam(PunchcardApiConstants.DETAILS_SORT_DIR);
    }

    public void setDetailsSortOrder(String detailsSortOrder) {
        addParam(PunchcardApiConstants.DETAILS_SORT_DIR, detailsSortOrder);
    }

    /**
     * Boxed Integer and Boolean let null be passed in or returned.
     */
    public Integer getPunches() {
        return (Integer) getParam(PunchcardApiConstants.PUNCHES);
    }

    public void setPunches(Integer punches) {
        addParam(PunchcardApiConstants.PUNCHES, punches);
    }

    public Boolean getRespondable() {
        return (Boolean) getParam(PunchcardApiConstants.RESPONDABLE);
    }

    public void setRespondable(Boolean respondable) {
        addParam(PunchcardApiConstants.RESPONDABLE, respondable);
    }

    public Boolean getVirtual() {
        return (Boolean) getParam(PunchcardApiConstants.VIRTUAL);
    }

    public void setVirtual(Boolean virtual) {
        addParam(PunchcardApiConstants.VIRTUAL, virtual);
    }

    /**
     * Android uses this to rebuild instances from a Parcel through the protected constructor and
     * to allocate arrays of them.
     */
    public static final Parcelable.Creator<PunchcardParams> CREATOR = new Parcelable.Creator<PunchcardParams>() {
        @Override
        public PunchcardParams createFromParcel(Parcel source) {
            return new PunchcardParams(source);
        }

        @Override
        public PunchcardParams[] newArray(int size) {
            return new PunchcardParams[size];
        }
    };

}
