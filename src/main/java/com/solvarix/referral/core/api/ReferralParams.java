package com.solvarix.referral.core.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvarix.corekit.rest.params.SearchParams;

/**
 * Adds no parameters of its own to SearchParams. It gives referral calls their own Parcelable type
 * and builder.
 */
public class ReferralParams extends SearchParams {


    /*
     *  Constructors
     */

    public ReferralParams() {
    }

    /**
     * The parcelable creator necessary for creating the parcel and retrieving this class.
     */
    public static final Parcelable.Creator<ReferralParams> CREATOR =
            new Parcelable.Creator<ReferralParams>() {
                public ReferralParams createFromParcel(Parcel in) {
                    return new ReferralParams(in);
                }

                public ReferralParams[] newArray(int size) {
                    return new ReferralParams[size];
                }
            };

    /**
     * Parcelable constructor for creating the parcel from an external source.
     *
     * @param in The parcel to read from.
     */
    public ReferralParams(Parcel in) {
        // There is no extra state, so the parcel layout is exactly the parent's. A new field would
        // need a matching writeToParcel override.
        super(in);
    }


    /*
     *  Static Classes
     */

    public static class Builder extends SearchParamsBuilder<ReferralParams, Builder> {


        @Override
        protected ReferralParams createQueryParams() {
            // Makes the inherited builder produce ReferralParams instead of the base type.
            return new ReferralParams();
        }

    }
}
