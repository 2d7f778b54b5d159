/*
 * Typed wrapper over the SearchParams parameter store for code requests. Each setter stores its
 * value under one CodesApiConstants key, and the matching getter reads it back with a cast. The
 * nested Builder writes through these setters. CREATOR restores instances from a Parcel through
 * the base constructor.
 */
package com.solvarix.codes.core.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvarix.corekit.rest.params.SearchParams;

/**
 * Codes service params
 */
public class CodesParams extends SearchParams {

    /**
     * Creator
     */
    public static final Parcelable.Creator<CodesParams> CREATOR = new Parcelable.Creator<CodesParams>() {
        @Override
        public CodesParams createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, which leaves reading the parcel to
            // SearchParams.
            return new CodesParams(source);
        }

        @Override
        public CodesParams[] newArray(int size) {
            return new CodesParams[size];
        }
    };

    /**
     * Constructor
     */
    public CodesParams() {
        super();
    }

    /**
     * Constructor
     */
    public CodesParams(Parcel in) {
        super(in);
    }

    /**
     * Get type
     */
    public String getType() {
        // The cast holds because setType stores only a String; a value of another type put under
        // the same key through the base addParam would throw ClassCastException here.
        return (String) this.getParam(CodesApiConstants.TYPE);
    }

    /**
     * Get value
     */
    public String getValue() {
        return (String) this.getParam(CodesApiConstants.VALUE);
    }

    /**
     * Get response method
     */
    public String getResponseMethod() {
        return (String) this.getParam(CodesApiConstants.RESPONSE_METHOD);
    }

    /**
     * Get ticket code
     */
    public String getTicketCode() {
        return (String) this.getParam(CodesApiConstants.TICKET_CODE);
    }

    /**
     * Get embed prize
     */
    public Boolean getEmbedPrize() {
        // Boxed, so a null stored through setEmbedPrize(null) can be returned as is.
        return (Boolean) this.getParam(CodesApiConstants.EMBED_PRIZE);
    }

    /**
     * Set type
     */
    public void setType(String type) {
        this.addParam(CodesApiConstants.TYPE, type);
    }

    /**
     * Set value
     */
    public void setValue(String value) {
        this.addParam(CodesApiConstants.VALUE, value);
    }

    /**
     * Set response method
     */
    public void setResponseMethod(String responseMethod) {
        this.addParam(CodesApiConstants.RESPONSE_METHOD, responseMethod);
    }

    /**
     * Set ticket code
     */
    public void setTicketCode(String ticketCode) {
        this.addParam(CodesApiConstants.TICKET_CODE, ticketCode);
    }

    /**
     * Set embed prize
     */
    public void setEmbedPrize(Boolean embedPrize) {
        this.addParam(CodesApiConstants.EMBED_PRIZE, embedPrize);
    }

    /**
     * Codes search params builder
     */
    public static class Builder extends SearchParams.SearchParamsBuilder<CodesParams, Builder> {

        @Override
        protected CodesParams createQueryParams() {
            // Returns a new CodesParams. The base builder's generic type makes mQueryParams a
            // CodesParams, which is why the setters below can call its typed methods.
            return new CodesParams();
        }

        /**
         * Set type
         */
        public Builder setType(String type) {
            this.mQueryParams.setType(type);
            // Returns the builder itself so that calls chain, as in new
            // Builder().setType(t).setValue(v).
            return this;
        }

        /**
         * Set value
         */
        public Builder setValue(String value) {
            this.mQueryParams.setValue(value);
            return this;
        }

        /**
         * Set response method
         */
        public Builder setResponseMethod(String responseMethod) {
            this.mQueryParams.setResponseMethod(responseMethod);
            return this;
        }

        /**
         * Set ticket code
         */
        public Builder setTicketCode(String ticketCode) {
            this.mQueryParams.setTicketCode(ticketCode);
            return this;
        }

        /**
         * Set embed prize
         */
        public Builder setEmbedPrize(Boolean embedPrize) {
            this.mQueryParams.setEmbedPrize(embedPrize);
            return this;
        }

    }

}
