/*
 * A text-input dialog for adding a value to a preference. The host activity must implement
 * AddPreferenceListener. The check runs in onAttach, so a wrong host fails as soon as the fragment
 * attaches, before any dialog is built. Tapping the positive button hands the raw typed text to
 * that activity. Any trimming is left to the receiver.
 */
package com.solvarix.preferences.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import app.dialog.DialogContract;
import resourceids.LayoutIds;
import resourceids.StringIds;
import resourceids.ViewIds;

public class AddPreferenceDialog extends DialogFragment implements DialogContract.DialogListener {

    private AddPreferenceListener mListener;

    @Override
    public int getScreenName() {
        return StringIds.add_preference_screen_name;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The check uses getActivity() instead of the activity parameter. After super.onAttach
        // both refer to the host.
        if (!(getActivity() instanceof AddPreferenceListener)) {
            throw new IllegalArgumentException("Activity of Fragment must extend AddPreferenceListener");
        }

        mListener = (AddPreferenceListener) getActivity();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(StringIds.add_preference_title);
        // Passing a layout id makes the dialog inflate the input layout itself. That is why the
        // EditText is later found on the dialog and not on a view held by the fragment.
        builder.setView(LayoutIds.dialog_add_preference);
        builder.setPositiveButton(StringIds.add_preference_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The view is looked up when the button is tapped, so the text read is whatever
                // was typed at that moment.
                EditText editText = (EditText) ((AlertDialog) dialog).findViewById(ViewIds.add_preference_input);
                mListener.onAddPreference(editText.getText().toString());
            }
        });
        // Nothing needs to happen here because AlertDialog closes itself after any button tap.
        // Only the positive button reaches the listener.
        builder.setNegativeButton(StringIds.add_preference_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismiss.
            }
        });

        return builder.create();
    }
}
