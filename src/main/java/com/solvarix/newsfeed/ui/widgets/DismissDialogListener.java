/*
 * Dismisses the dialog whose button was pressed; FlagClickListener attaches it as the flag
 * dialog's cancel button, so no flag is reported.
 */
package com.solvarix.newsfeed.ui.widgets;

import android.content.DialogInterface;

class DismissDialogListener implements android.content.DialogInterface.OnClickListener
{
    final FlagClickListener owner;

    DismissDialogListener(FlagClickListener flagClickListener)
    {
        owner = flagClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
    }
}
