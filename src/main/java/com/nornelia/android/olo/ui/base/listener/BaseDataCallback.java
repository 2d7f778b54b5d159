/*
 * Callback that receives one value of type D, returning nothing.
 */
package com.nornelia.android.olo.ui.base.listener;

public interface BaseDataCallback<D> {

    void invoke(D data);

}
