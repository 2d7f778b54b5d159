/*
 * Callback that receives the clicked list item of type D.
 */
package com.nornelia.android.olo.ui.base.listener;

public interface OnListItemClickListener<D> {

    void onItemClickListener(D item);

}
