package com.solvarix.newsfeed.ui.widgets;

import com.olo.pritavel.R;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;


// View.OnClickListener for the flag button
class FlagClickListener implements View.OnClickListener
{
    final SocialWidget widget;
    final SocialWidget.FlagSelectListener listener;

    FlagClickListener(
            SocialWidget widget,
            SocialWidget.FlagSelectListener listener)
    {
        this.widget = widget;
        this.listener = listener;
    }

    @Override
    public void onClick(View view)
    {

        // Without flag labels or flag options, a click does nothing and no dialog opens.
        if (((widget.flags != null) && !widget.flags.isEmpty()) && (widget.flagOptions != null))
        {
            // Adapt the flags to feed the Dialog with
            // a flag list.
            // Add a button to remove the flag if one is set.
            final List<String> flagsList = new ArrayList<>(widget.flags);

            // Sets a word to remove the flag below the other
            // pre-setted flags.
            if (widget.isFlagSet(widget.flag))
            {
                // The remove entry is offered only while a real flag is set, and it always comes
                // last.
                flagsList.add(widget.getContext().getString(R.string.remove_flag));
            }

            // Creates the dialog box ;
            ArrayAdapter<String> itemsAdapter = new ArrayAdapter<>(
                    this.widget.getContext(),
                    R.layout.flag_item,
                    flagsList);

            // Instantiate an AlertDialog.Builder
            final AlertDialog.Builder alertDialog = new AlertDialog.Builder(
                    widget.getContext());

            // Sets the different flags in a dialog box
            // Returns which option was selected.
            alertDialog
                    .setSingleChoiceItems(
                            itemsAdapter,
                            widget.flags.indexOf(widget.flag),
                            new FlagItemClickListener(this, itemsAdapter))
                    .setTitle(R.string.flag_dialog_title)
                    .setNegativeButton(R.string.cancel,
                            new DismissDialogListener(this))
                    .create().show();

        }
    }
}
