/*
 * Shows one custom-field row as a Material text input and reports every text change to a listener,
 * keyed by the id of the field currently bound. Binding sets the hint, the text, the keyboard
 * action key, the error state and an optional deferred focus. Because holders are recycled, bind
 * must reset every visual state it can set, and the id must change before the text so that change
 * reports reach the right field.
 */
package com.nornelia.android.olo.ui.restaurant.customfield;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.nornelia.android.olo.core.restaurant.model.RestaurantCustomField;
import com.nornelia.android.olo.ui.R;
import com.nornelia.android.olo.ui.base.listener.CustomFieldListener;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.math.BigInteger;

public class CustomFieldViewHolder extends RecyclerView.ViewHolder {

    private final TextInputEditText customFieldEditText;
    private final TextInputLayout textInputLayout;
    /**
     * Replaced on each bind, so the single watcher installed in the constructor always reports
     * against the field now on screen.
     */
    private BigInteger customFieldId;

    public CustomFieldViewHolder(View view, CustomFieldListener customFieldListener) {
        super(view);

        customFieldEditText = view.findViewById(R.id.custom_field_edit_text);

        textInputLayout = view.findViewById(R.id.text_input_layout);

        // setText in bind also fires afterTextChanged, so binding reports the shown text back to
        // the listener as well as user typing does.
        customFieldEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //Do nothing here at the moment
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //Do nothing here at the moment
            }
            @Override
            public void afterTextChanged(Editable s) {
                if (null != customFieldListener) {
                    customFieldListener.afterTextChanged(customFieldId, s.toString());
                }
            }
        });
    }

    /**
     * customFieldValue, the adapter's latest typed text, wins over the item's stored value; when
     * both are null, text left from another field is cleared.
     */
    public void bind(CustomFieldItem customFieldItem, String customFieldValue, boolean scrollToLast){

        RestaurantCustomField restaurantCustomField = customFieldItem.getRestaurantCustomField();
        String totalValue = customFieldItem.getValue();

        // Must come before setText below: the watcher fires during setText and uses this id, so an
        // old id would store the new text under the previous field.
        customFieldId = restaurantCustomField.getId();

        String customFieldHint;

        customFieldHint = restaurantCustomField.getLabel();

        // Required fields get an asterisk, e.g. label "Floor" becomes hint "Floor*".
        if (restaurantCustomField.getRequired()) {
            customFieldHint = customFieldHint.concat("*");
        }

        this.textInputLayout.setHint(customFieldHint);

        if (customFieldValue != null) {
            customFieldEditText.setText(customFieldValue);
        } else if (totalValue != null) {
            customFieldEditText.setText(totalValue);
        } else if (customFieldEditText.length() > 0) {
            customFieldEditText.setText("");
        }

        // The last custom-field row shows a Done key; earlier rows show Next to move to the
        // following input.
        if (scrollToLast) {
            customFieldEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        } else {
            customFieldEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        }

        if (customFieldItem.hasError()) {
            textInputLayout.setError(customFieldItem.getErrorMessage());
            textInputLayout.setErrorIconDrawable(R.drawable.ic_edit_text_error);
        } else {
            // Clears any error left on a recycled holder by an earlier row.
            textInputLayout.setErrorEnabled(false);
            textInputLayout.setErrorIconDrawable(0);
        }

        if (customFieldItem.shouldRequestFocus()) {
            // Posted so focus is requested after the view is laid out; the cursor is then placed
            // at the end of the existing text.
            customFieldEditText.post(() -> {
                customFieldEditText.requestFocus();
                customFieldEditText.setSelection(customFieldEditText.getText().length());
            });
        }
    }
}
