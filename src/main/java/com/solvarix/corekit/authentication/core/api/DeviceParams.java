/*
 * Defines a parameter set with no keys of its own that AuthController sends as URL query
 * parameters, and that can be parcelled between Android components.
 */
package com.solvarix.corekit.authentication.core.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvarix.corekit.rest.params.SearchParams;

public class DeviceParams extends SearchParams {

    public static final Parcelable.Creator<DeviceParams> CREATOR = new Parcelable.Creator<DeviceParams>() {
        @Override
        public DeviceParams createFromParcel(final Parcel source) {

            return new DeviceParams(source);
        }

        @Override
        public DeviceParams[] newArray(final int size) {

            return new DeviceParams[size];
        }
    };

    public DeviceParams(final Parcel in) {
        super(in);
    }

    /**
     * Private, so outside this class instances come only from DeviceParamsBuilder or from a
     * Parcel.
     */
    private DeviceParams() {
    }

    public static final class DeviceParamsBuilder extends SearchParamsBuilder<DeviceParams, DeviceParamsBuilder> {

        @Override
        protected DeviceParams createQueryParams() {

            return new DeviceParams();
        }
    }
}
