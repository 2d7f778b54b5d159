/*
 * Text field that holds a numeric amount picked from a list dialog. A click builds the dialog from
 * presetAmounts and routes the chosen index through amountListener to setAmountAndValidate, which
 * parses the text, stores the value, shows it in the field and then checks it with validate.
 * Errors go to the TextInputLayout two parents up. Subclasses may swap presetAmounts and
 * amountListener, since both are read fresh on every click.
 */
package com.solvarix.giftcards.ui.widgets;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.solvarix.uikit.widget.PickerEditText;
import com.google.android.material.textfield.TextInputLayout;

import renvanor.StringResIds;

/**
 * Floating label fields that provide a threshold amount including a full dialog that can assist
 * in selecting from predefined options based on the threshold highlighted by the text field.
 */
public class GiftcardThresholdAmountEditText extends PickerEditText {

    /**
     * Minus one marks that no amount has been chosen; validate rejects any value at or below zero,
     * so this value never passes.
     */
    protected double amount = -1;

    /**
     * Default handler: the dialog index maps straight into presetAmounts, so the list and the
     * array must stay in the same order.
     */
    protected DialogInterface.OnClickListener amountListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            setAmountAndValidate(presetAmounts[which]);
        }
    };
    //----------------------------------------------------------------------------------------------
    // Instance variables
    //----------------------------------------------------------------------------------------------
    protected CharSequence[] presetAmounts = new CharSequence[] {
            "10", "15", "20", "25",
            "30", "35"
    };

    //----------------------------------------------------------------------------------------------
    // Constructor
    //----------------------------------------------------------------------------------------------

    public GiftcardThresholdAmountEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onTextFieldClick() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(StringResIds.amount_picker_title)
                .setItems(presetAmounts, amountListener);

        builder.show();
    }

    public void showError(String message) {
        // Errors appear only when the grandparent is a TextInputLayout; a null message clears the
        // error shown there.
        if (getParent() != null && getParent().getParent() instanceof TextInputLayout) {
            TextInputLayout textInputLayout = (TextInputLayout) getParent().getParent();
            if (textInputLayout != null) {
                if (!textInputLayout.isErrorEnabled()) {
                    textInputLayout.setErrorEnabled(true);
                }
                textInputLayout.setError(message);
            } else {
                setError(message);
            }
        }
    }

    public boolean validate() {
        Context context = getContext();
        // Empty text is checked before the amount, so a field that was never set reports the empty
        // error rather than the invalid one.
        if (getText().toString().isEmpty()) {
            showError(context.getString(StringResIds.error_amount_empty));
            return false;
        }
        if (amount <= 0.0f) {
            showError(context.getString(StringResIds.error_amount_invalid));
            return false;
        }
        return true;
    }

    //----------------------------------------------------------------------------------------------
    // Accessors
    //----------------------------------------------------------------------------------------------

    public double getAmount() {
        return amount;
    }

    //----------------------------------------------------------------------------------------------
    // Public methods
    //----------------------------------------------------------------------------------------------

    public void setAmount(double amount) {
        this.amount = amount;
        // The field shows the double form, so choosing 25 displays 25.0.
        setText(String.valueOf(amount));
    }

    public void setAmountAndValidate(CharSequence enteredAmount) {
        try {
            // If parsing fails, amount and text keep their prior values and validation still runs:
            // after a valid 25, entering abc leaves 25.0 and passes.
            setAmount(Double.parseDouble((String) enteredAmount));
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
            Log.e("ThresholdModal", "Failed to parse value of " + enteredAmount + "!");
        }

        // validate has already shown any error, so only the passing case needs to clear it.
        if (validate()) {
            showError(null);
        }
    }
}
