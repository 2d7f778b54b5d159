/*
 * Parcelable query parameters for the upgrade check that add nothing to SearchParams.
 */
package com.solvarix.upgradecheck.core.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvarix.corekit.rest.params.SearchParams;

public class UpgradeCheckParams extends SearchParams {

    /**
     * Supplies the UpgradeCheckParams instance that the inherited builder fills.
     */
    public static class Builder extends SearchParamsBuilder<UpgradeCheckParams, Builder> {

        @Override
        protected UpgradeCheckParams createQueryParams() {
            return new UpgradeCheckParams();
        }
    }

    /**
     * createFromParcel rebuilds through the Parcel constructor, which lets SearchParams read its
     * own fields; newArray returns an array of nulls.
     */
    public static final Parcelable.Creator<UpgradeCheckParams> CREATOR = new Parcelable.Creator<UpgradeCheckParams>() {
        @Override
        public UpgradeCheckParams createFromParcel(Parcel source) { return new UpgradeCheckParams(source); }

        @Override
        public UpgradeCheckParams[] newArray(int size) { return new UpgradeCheckParams[size]; }
    };

    public UpgradeCheckParams() {
    }

    public UpgradeCheckParams(Parcel in) {
        super(in);
    }
}
