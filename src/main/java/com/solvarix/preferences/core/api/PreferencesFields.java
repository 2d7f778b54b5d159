package com.solvarix.preferences.core.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvarix.corekit.rest.params.QueryParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Preferences request body fields.
 */
public class PreferencesFields extends QueryParams {

    /**
     * The add methods keep this list free of duplicates. It is not in the inherited param map, so
     * only updatePreferences sends it.
     */
    private List<String> mDomains = new ArrayList<>();

    public PreferencesFields() {
        super();
    }

    /**
     * Add a Domain to be sent as fields.
     *
     * @param domain a preferences domain name to be added.
     */
    public void addDomainListItem(String domain) {
        // Duplicates are skipped. A null domain is stored at most once.
        if (!mDomains.contains(domain)) {
            mDomains.add(domain);
        }
    }

    /**
     * Add Domains to be sent as fields.
     *
     * @param domains a preferences domain list to be added.
     */
    public void addDomainListItems(String... domains) {
        for (String domain : domains) {
            if (!mDomains.contains(domain)) {
                mDomains.add(domain);
            }
        }
    }

    /**
     * Clears the Preferences domainList.
     */
    public void clearDomainList() {
        mDomains.clear();
    }

    /**
     * Gets single Domain to send.
     *
     * @return a single Domain if exist.
     */
    public String getDomain() {
        // Throws ClassCastException if a non-String value is stored under "domain".
        return (String) getParam(PreferencesApiConstants.DOMAIN);
    }

    /**
     * gets a copy of Domain's List.
     *
     * @return a List with added preferences domains, or null if there are none.
     */
    public List<String> getDomainList() {
        // Returns a copy, so callers cannot change the stored list. An empty list yields null,
        // which leaves the field out of the request.
        if (mDomains != null && !mDomains.isEmpty()) {
            return new ArrayList<>(mDomains);
        }
        return null;
    }

    /**
     * Removes a given domain from the preferences list.
     *
     * @param domain a preferences domain name to be removed.
     */
    public void removeDomainListItem(String domain) {
        mDomains.remove(domain);
    }

    /**
     * Sets single Domain to send.
     *
     * @param domain a preferences domain name.
     */
    public void setDomain(String domain) {
        addParam(PreferencesApiConstants.DOMAIN, domain);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Superclass state is written first and the list last. The Parcel constructor must read in
        // this same order.
        super.writeToParcel(dest, flags);
        dest.writeStringList(this.mDomains);
    }

    public PreferencesFields(Parcel in) {
        super(in);
        // Reads the list after super(in) to mirror writeToParcel.
        this.mDomains = in.createStringArrayList();
    }

    public static final Parcelable.Creator<PreferencesFields> CREATOR = new Parcelable.Creator<PreferencesFields>() {
        @Override
        public PreferencesFields createFromParcel(Parcel source) {
            return new PreferencesFields(source);
        }

        @Override
        public PreferencesFields[] newArray(int size) {
            return new PreferencesFields[size];
        }
    };

    @SuppressWarnings("unused")
    public static class Builder extends QueryParamsBuilder<PreferencesFields, Builder> {

        /**
         * Create the builder
         */
        public Builder() {
            super();
        }

        /**
         * Create the builder
         */
        public Builder(PreferencesFields params) {
            super(params);
        }

        /**
         * A single-argument call binds to this overload rather than the varargs one. Both skip
         * duplicates.
         */
        public Builder addDomainListItems(String domain) {
            mQueryParams.addDomainListItem(domain);
            return this;
        }

        @Override
        public PreferencesFields build() {
            return mQueryParams;
        }

        public Builder addDomainListItems(String... domains) {
            mQueryParams.addDomainListItems(domains);
            return this;
        }

        @Override
        protected PreferencesFields createQueryParams() {
            return new PreferencesFields();
        }

        public Builder setDomain(String preferenceDomain) {
            mQueryParams.setDomain(preferenceDomain);
            return this;
        }
    }
}
