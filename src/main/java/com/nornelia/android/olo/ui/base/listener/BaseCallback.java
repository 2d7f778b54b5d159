/*
 * Callback with no arguments and no result, run through invoke.
 */
package com.nornelia.android.olo.ui.base.listener;

public interface BaseCallback {

    void invoke();

}
