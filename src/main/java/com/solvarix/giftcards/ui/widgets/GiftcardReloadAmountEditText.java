/*
 * Picker field whose list shows four fixed amounts plus a final Custom entry; a preset goes
 * straight to the inherited setAmountAndValidate, while Custom opens a second dialog whose
 * confirmed text takes the same parse-and-validate path. The constructor overwrites the inherited
 * presetAmounts and amountListener after super returns, and the parent's dialog reads both on each
 * click, so the new list and handler apply from the first tap.
 */
package com.solvarix.giftcards.ui.widgets;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import renvanor.InputIds;
import renvanor.PrimaryLayoutIds;
import renvanor.StringResIds;

public class GiftcardReloadAmountEditText extends GiftcardThresholdAmountEditText {

    public GiftcardReloadAmountEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        presetAmounts = new CharSequence[] {
                "10", "25", "50", "100",
                "Custom"
        };

        // Replaces the parent's index-to-preset listener; the index check relies on Custom staying
        // last in presetAmounts.
        amountListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The last option lets the user type in an amount of their own
                if (which == presetAmounts.length - 1) {
                    showCustomAmountDialog();
                } else {
                    setAmountAndValidate(presetAmounts[which]);
                }
            }
        };
    }

    private void showCustomAmountDialog() {
        View currentView = View.inflate(getContext(), PrimaryLayoutIds.dialog_custom_amount, null);
        final EditText input = currentView.findViewById(InputIds.custom_amount_input);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(StringResIds.custom_amount_title);
        builder.setMessage(StringResIds.custom_amount_message);
        builder.setView(currentView);

        builder.setPositiveButton(StringResIds.custom_amount_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String enteredText = input.getText().toString();
                setAmountAndValidate(enteredText);
            }
        });

        // A null listener lets Cancel just dismiss the dialog, leaving amount and text unchanged.
        builder.setNegativeButton(StringResIds.custom_amount_cancel, null);
        builder.show();
    }
}
