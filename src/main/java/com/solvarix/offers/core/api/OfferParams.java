/*
 * Carries the query parameters for offer requests and can travel through an Android Parcel. Scalar
 * values are stored in the inherited param map through addParam and read back with getParam and a
 * cast. Processing statuses live in a separate list that OffersAPI sends as its own repeated query
 * parameter. Parcelling writes the superclass state first and the list second, and the Parcel
 * constructor reads them in that same order. The nested Builder forwards each setter to the
 * instance it wraps and returns itself for chaining.
 */
package com.solvarix.offers.core.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvarix.corekit.rest.params.SearchParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OfferParams extends SearchParams {

    /**
     * Required by the Android Parcelable contract; createFromParcel delegates to the Parcel
     * constructor, so any field added to writeToParcel must also be read there in the same
     * position.
     */
    public static final Parcelable.Creator<OfferParams> CREATOR = new Parcelable.Creator<OfferParams>() {

        @Override
        public OfferParams createFromParcel(Parcel source) {
            return new OfferParams(source);
        }

        @Override
        public OfferParams[] newArray(int size) {
            return new OfferParams[size];
        }
    };
    /**
     * Kept outside the param map so it can be sent as a list; it is final and created here, so it
     * is never null, keeps insertion order and allows duplicates.
     */
    private final List<String> mProcessingStatus = new ArrayList<>();

    /**
     * Starts with an empty status list; the Builder's createQueryParams uses this constructor.
     */
    public OfferParams() {

    }

    /**
     * Reads the superclass state, then the processing status list.
     */
    public OfferParams(Parcel p) {
        super(p);
        // The field is final, so the list is filled in place rather than replaced; this read must
        // follow super(p) because writeToParcel writes the list after the superclass data.
        p.readStringList(mProcessingStatus);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Written last to match the read order in the Parcel constructor.
        dest.writeStringList(mProcessingStatus);
    }

    public void addProcessingStatus(String status) {
        mProcessingStatus.add(status);
    }

    /**
     * Appends every element in argument order, nulls included; calling addProcessingStatus("a",
     * "b") on a list holding "a" leaves [a, a, b].
     */
    public void addProcessingStatus(String... status) {
        mProcessingStatus.addAll(Arrays.asList(status));
    }

    public void clearProcessingStatus() {
        mProcessingStatus.clear();
    }

    public String getApplyToCategories() {
        // Each getter casts whatever is stored under its key, so a value of another type put under
        // the same key would throw ClassCastException.
        return (String) getParam(OfferApiConstants.APPLY_TO_CATEGORIES);
    }

    public String getClipStatus() {
        return (String) getParam(OfferApiConstants.CLIP_STATUS);
    }

    /**
     * Reads the same key that setDisplayableProcessingStatuses writes.
     */
    public String getDisplayableProcessingStatus() {
        return (String) getParam(OfferApiConstants.DISPLAYABLE_PROCESSING_STATUSES);
    }

    public Integer getEndIndex() {
        return (Integer) getParam(OfferApiConstants.END_INDEX);
    }

    public String getOfferType() {
        return (String) getParam(OfferApiConstants.OFFER_TYPE);
    }

    public String getPlacement() {
        return (String) getParam(OfferApiConstants.PLACEMENT);
    }

    public String getPrioritizedCategory() {
        return (String) getParam(OfferApiConstants.PRIORITIZED_CATEGORY);
    }

    /**
     * Returns a fresh copy so callers cannot change the stored list, or null when the list is
     * empty; with null, Retrofit leaves the processing_status[] parameter out of the request. For
     * example, after adding "a" and "b" the result is a new list [a, b], and after
     * clearProcessingStatus it is null.
     */
    public List<String> getProcessingStatus() {
        if (mProcessingStatus != null && !mProcessingStatus.isEmpty()) {
            return new ArrayList<>(mProcessingStatus);
        }

        return null;
    }

    public Boolean getRespondable() {
        return (Boolean) getParam(OfferApiConstants.RESPONDABLE);
    }

    public String getSet() {
        return (String) getParam(OfferApiConstants.SET);
    }

    public Integer getStartIndex() {
        return (Integer) getParam(OfferApiConstants.START_INDEX);
    }

    /**
     * Unlike the Boolean has/is getters, this returns the String stored by setHasProcessingStatus.
     */
    public String hasProcessingStatus() {
        return (String) getParam(OfferApiConstants.HAS_PROCESSING_STATUS);
    }

    public Boolean hasUsable() {
        return (Boolean) getParam(OfferApiConstants.HAS_USABLE);
    }

    public Boolean isIncludeClipped() {
        return (Boolean) getParam(OfferApiConstants.INCLUDE_CLIPPED);
    }

    public Boolean isIncludeResponses() {
        return (Boolean) getParam(OfferApiConstants.INCLUDE_RESPONSES);
    }

    public Boolean isOfferWithResponses() {
        return (Boolean) getParam(OfferApiConstants.OFFER_WITH_RESPONSES);
    }

    public Boolean isResultWithCategories() {
        return (Boolean) getParam(OfferApiConstants.RESULT_WITH_CATEGORIES);
    }

    public Boolean isShowClipped() {
        return (Boolean) getParam(OfferApiConstants.SHOW_CLIPPED);
    }

    public Boolean isShowTarget() {
        return (Boolean) getParam(OfferApiConstants.SHOW_TARGET);
    }

    public Boolean isUsable() {
        return (Boolean) getParam(OfferApiConstants.USABLE);
    }

    public void removeProcessingStatus(String status) {
        // List.remove(Object) drops only the first equal entry, so with [a, b, a] removing "a"
        // leaves [b, a]; an absent value changes nothing.
        mProcessingStatus.remove(status);
    }

    public void setApplyToCategories(String applyToCategories) {
        // Setters store the value under its key through addParam; what happens with a null value
        // or a key that is already set is decided by the superclass.
        addParam(OfferApiConstants.APPLY_TO_CATEGORIES, applyToCategories);
    }

    public void setClipStatus(String clipStatus) {
        addParam(OfferApiConstants.CLIP_STATUS, clipStatus);
    }

    public void setDisplayableProcessingStatuses(String displayableProcessingStatuses) {
        addParam(OfferApiConstants.DISPLAYABLE_PROCESSING_STATUSES, displayableProcessingStatuses);
    }

    public void setEndIndex(Integer endIndex) {
        addParam(OfferApiConstants.END_INDEX, endIndex);
    }

    public void setHasProcessingStatus(String status) {
        addParam(OfferApiConstants.HAS_PROCESSING_STATUS, status);
    }

    public void setHasUsable(Boolean usable) {
        addParam(OfferApiConstants.HAS_USABLE, usable);
    }

    public void setIncludeClipped(Boolean includeClipped) {
        addParam(OfferApiConstants.INCLUDE_CLIPPED, includeClipped);
    }

    public void setIncludeResponses(Boolean includeResponses) {
        addParam(OfferApiConstants.INCLUDE_RESPONSES, includeResponses);
    }

    public void setOfferType(String offerType) {
        addParam(OfferApiConstants.OFFER_TYPE, offerType);
    }

    public void setOfferWithResponses(Boolean offerWithResponses) {
        addParam(OfferApiConstants.OFFER_WITH_RESPONSES, offerWithResponses);
    }

    public void setPlacement(String placement) {
        addParam(OfferApiConstants.PLACEMENT, placement);
    }

    public void setPrioritizedCategory(String prioritizedCategory) {
        addParam(OfferApiConstants.PRIORITIZED_CATEGORY, prioritizedCategory);
    }

    public void setRespondable(Boolean respondable) {
        addParam(OfferApiConstants.RESPONDABLE, respondable);
    }

    public void setResultWithCategories(Boolean resultWithCategories) {
        addParam(OfferApiConstants.RESULT_WITH_CATEGORIES, resultWithCategories);
    }

    public void setSet(String set) {
        addParam(OfferApiConstants.SET, set);
    }

    public void setShowClipped(Boolean showClipped) {
        addParam(OfferApiConstants.SHOW_CLIPPED, showClipped);
    }

    public void setShowTarget(Boolean showTarget) {
        addParam(OfferApiConstants.SHOW_TARGET, showTarget);
    }

    public void setStartIndex(Integer startIndex) {
        addParam(OfferApiConstants.START_INDEX, startIndex);
    }

    public void setUsable(Boolean usable) {
        addParam(OfferApiConstants.USABLE, usable);
    }

    /**
     * Each method forwards to the OfferParams held in the inherited mQueryParams and returns this,
     * so calls chain, e.g. new
     * Builder().setStartIndex(0).setEndIndex(20).addProcessingStatus("x").
     */
    public static class Builder extends SearchParamsBuilder<OfferParams, Builder> {

        public Builder() {
            super();
        }

        /**
         * Hands the given params to the superclass constructor as the starting point for further
         * calls.
         */
        public Builder(OfferParams queryParams) {
            super(queryParams);
        }

        public Builder addProcessingStatus(String status) {
            mQueryParams.addProcessingStatus(status);
            return this;
        }

        /**
         * Passes the varargs array straight to the OfferParams overload, which appends all of it.
         */
        public Builder addProcessingStatus(String... status) {
            mQueryParams.addProcessingStatus(status);
            return this;
        }

        public Builder setApplyToCategories(String applyToCategories) {
            mQueryParams.setApplyToCategories(applyToCategories);
            return this;
        }

        public Builder setClipStatus(String clipStatus) {
            mQueryParams.setClipStatus(clipStatus);
            return this;
        }

        public Builder setDisplayableProcessingStatuses(String displayableProcessingStatuses) {
            mQueryParams.setDisplayableProcessingStatuses(displayableProcessingStatuses);
            return this;
        }

        public Builder setEndIndex(Integer endIndex) {
            mQueryParams.setEndIndex(endIndex);
            return this;
        }

        public Builder setHasProcessingStatus(String status) {
            mQueryParams.setHasProcessingStatus(status);
            return this;
        }

        public Builder setHasUsable(Boolean hasUsable) {
            mQueryParams.setHasUsable(hasUsable);
            return this;
        }

        public Builder setIncludeClipped(Boolean includeClipped) {
            mQueryParams.setIncludeClipped(includeClipped);
            return this;
        }

        public Builder setIncludeResponses(Boolean includeResponses) {
            mQueryParams.setIncludeResponses(includeResponses);
            return this;
        }

        public Builder setOfferType(String offerType) {
            mQueryParams.setOfferType(offerType);
            return this;
        }

        public Builder setOfferWithResponses(Boolean offerWithResponses) {
            mQueryParams.setOfferWithResponses(offerWithResponses);
            return this;
        }

        public Builder setPlacement(String placement) {
            mQueryParams.setPlacement(placement);
            return this;
        }

        public Builder setPrioritizedCategory(String prioritizedCategory) {
            mQueryParams.setPrioritizedCategory(prioritizedCategory);
            return this;
        }

        public Builder setRespondable(Boolean respondable) {
            mQueryParams.setRespondable(respondable);
            return this;
        }

        public Builder setResultWithCategories(Boolean resultWithCategories) {
            mQueryParams.setResultWithCategories(resultWithCategories);
            return this;
        }

        public Builder setSet(String set) {
            mQueryParams.setSet(set);
            return this;
        }

        public Builder setShowClipped(Boolean showClipped) {
            mQueryParams.setShowClipped(showClipped);
            return this;
        }

        public Builder setShowTarget(Boolean showTarget) {
            mQueryParams.setShowTarget(showTarget);
            return this;
        }

        public Builder setStartIndex(Integer startIndex) {
            mQueryParams.setStartIndex(startIndex);
            return this;
        }

        public Builder setUsable(Boolean usable) {
            mQueryParams.setUsable(usable);
            return this;
        }

        @Override
        protected OfferParams createQueryParams() {
            return new OfferParams();
        }

    }

}
