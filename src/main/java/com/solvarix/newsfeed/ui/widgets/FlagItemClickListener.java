package com.solvarix.newsfeed.ui.widgets;

import android.content.DialogInterface;
import android.widget.ArrayAdapter;

// Listen to the user selecting a flag
class FlagItemClickListener implements android.content.DialogInterface.OnClickListener
{
    final FlagClickListener owner;
    final ArrayAdapter adapter;

    FlagItemClickListener(
            FlagClickListener flagClickListener,
            ArrayAdapter itemsAdapter)
    {
        owner = flagClickListener;
        adapter = itemsAdapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        // The selected flag label
        String flagLabel = (String) adapter.getItem(which);

        // Display the selected flag
        // and pass its key to the listener
        owner.widget.displayFlag(flagLabel);
        // For the remove entry, labelToKey returns that label itself rather than a key, so the
        // listener receives the remove label. For an unknown label it receives null.
        owner.listener.onFlagSelected(
                owner.widget.labelToKey(
                        flagLabel,
                        owner.widget.flagOptions
                )
        );

        // The dialog closes only after the view and the listener have been updated.
        dialog.dismiss();
    }
}
