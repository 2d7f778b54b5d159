/*
 * Closes the dialog whose button was pressed; the payment fragment attaches it as the positive
 * button of its profile-update error alert.
 */
package com.tormelor.pritavel.olo.order.payment;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final PritaVelPaymentFragment fragment;

    DismissDialogListener(PritaVelPaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
