/*
 * Loads the child option groups of one option through the product API and publishes the result in
 * a LiveData that the fragment observes. A failure is wrapped as an OloData holding the error
 * string, and a success as an OloData holding the groups. Each call overwrites the previous value.
 */
package com.nornelia.android.olo.ui.product.option;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.nornelia.android.olo.core.product.api.ProductAPI;
import com.nornelia.android.olo.core.product.model.ProductOptionGroups;
import com.nornelia.android.olo.core.sdk.rest.Listener;
import com.nornelia.android.olo.ui.base.data.OloData;

import java.math.BigInteger;

public class NestedProductOptionViewModel extends ViewModel {
    private MutableLiveData<OloData<ProductOptionGroups>> nestedProductOptionGroups;

    public NestedProductOptionViewModel() {
        nestedProductOptionGroups = new MutableLiveData<>();
    }

    /**
     * fromCache is passed straight to getOptionChildren. setValue must run on the main thread, so
     * this relies on the listener being called back there.
     */
    public void getNestedOptions(BigInteger optionId, boolean fromCache) {
        ProductAPI.getInstance().getOptionChildren(optionId, fromCache, new Listener<ProductOptionGroups>() {
            @Override
            public void onFailure(String error) {
                nestedProductOptionGroups.setValue(new OloData<>(error));
            }

            @Override
            public void onSuccess(ProductOptionGroups productOptionGroups) {
                nestedProductOptionGroups.setValue(new OloData<>(productOptionGroups));
            }
        });
    }

    public LiveData<OloData<ProductOptionGroups>> getNestedProductOptions() {
        return nestedProductOptionGroups;
    }
}
