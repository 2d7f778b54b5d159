/*
 * Row holder for the free-text option: binding blanks the row text, sets the input's hint and
 * copies each edit of the input into the bound option.
 */
package app.challenge.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.solvarix.challenges.core.model.Option;

import resourceids.ViewIds;

public class OtherOptionViewHolder extends OptionViewHolder {

    public EditText otherTextInput;

    private TextWatcher otherTextWatcher;

    public OtherOptionViewHolder(View view) {
        super(view);
        otherTextInput = view.findViewById(ViewIds.otherTextInput);
    }

    @Override
    public void bind(Option option) {
        // "Other" takes free user text; its label is only shown as the input's hint.
        checkedTextView.setText("");
        // An empty label leaves any hint that is already set in place.
        if (!TextUtils.isEmpty(option.getLabel()))
            otherTextInput.setHint(option.getLabel());
        // A recycled holder still carries the watcher for its earlier option; removing that
        // watcher stops typing from landing in the wrong option.
        if (otherTextWatcher != null)
            otherTextInput.removeTextChangedListener(otherTextWatcher);
        otherTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Writes the whole current text on each change, so the option holds the latest
                // input.
                option.setOtherText(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        otherTextInput.addTextChangedListener(otherTextWatcher);
    }

}
