/*
 * Collects the parameters of an order claim. Each setter stores its value under a fixed snake_case
 * key through addParam, and the nested Builder chains those setters on one instance that it
 * creates up front. CREATOR lets the object travel in a Parcel and be rebuilt through the parcel
 * constructor.
 */
package com.solvarix.orders.core.api;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvarix.corekit.rest.params.QueryParams;

public class ClaimParams extends QueryParams {

    public ClaimParams() {}

    public ClaimParams(Parcel source) {
        super(source);
    }

    public void setBusinessDate(String businessDate) {
        addParam("business_date", businessDate);
    }

    /**
     * Amounts are boxed Double values, so callers may pass null. How addParam handles null is left
     * to QueryParams.
     */
    public void setChargedAmount(Double chargedAmount) {
        addParam("charged_amount", chargedAmount);
    }

    public void setLast4CcDigits(String lastDigits) {
        addParam("last_4_cc_digits", lastDigits);
    }

    /**
     * The argument is named storeId, but it is sent under the place_id key.
     */
    public void setPlaceId(String storeId) {
        addParam("place_id", storeId);
    }

    public void setRegisterName(String registerName) {
        addParam("register_name", registerName);
    }

    public void setSubtotal(Double subtotal) {
        addParam("subtotal", subtotal);
    }

    public void setTotalAmount(Double totalAmount) {
        addParam("total_amount", totalAmount);
    }

    public void setTransactionId(String transactionId) {
        addParam("transaction_id", transactionId);
    }

    @SuppressWarnings("unused")
    public static class Builder extends QueryParamsBuilder<ClaimParams, Builder> {

        /**
         * The instance is created here so that every chained setter writes into the same object
         * that build later returns.
         */
        public Builder() {
            mQueryParams = createQueryParams();
        }

        public Builder businessDate(String businessDate) {
            mQueryParams.setBusinessDate(businessDate);
            return this;
        }

        public Builder chargedAmount(Double chargedAmount) {
            mQueryParams.setChargedAmount(chargedAmount);
            return this;
        }

        @Override
        protected ClaimParams createQueryParams() {
            return new ClaimParams();
        }

        public Builder last4CcDigits(String last4CcDigits) {
            mQueryParams.setLast4CcDigits(last4CcDigits);
            return this;
        }

        @Override
        public ClaimParams build() {
            return mQueryParams;
        }

        public Builder placeId(String placeId) {
            mQueryParams.setPlaceId(placeId);
            return this;
        }

        public Builder registerName(String registerName) {
            mQueryParams.setRegisterName(registerName);
            return this;
        }

        public Builder subtotal(Double subtotal) {
            mQueryParams.setSubtotal(subtotal);
            return this;
        }

        public Builder totalAmount(Double totalAmount) {
            mQueryParams.setTotalAmount(totalAmount);
            return this;
        }

        public Builder transactionId(String transactionId) {
            mQueryParams.setTransactionId(transactionId);
            return this;
        }
    }

    /**
     * Both methods only delegate: createFromParcel goes to the parcel constructor, and newArray
     * returns a plain array of the requested size.
     */
    public static final Parcelable.Creator<ClaimParams> CREATOR = new Creator<ClaimParams>() {
        @Override
        public ClaimParams createFromParcel(Parcel source) {
            return new ClaimParams(source);
        }

        @Override
        public ClaimParams[] newArray(int i) {
            return new ClaimParams[i];
        }
    };
}
