/*
 * Narrows the question to numbers: the same answer field gets a number keyboard and a watcher that
 * flags empty or non-digit text with an error after each change.
 */
package app.input;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import resourceids.DialogStringIds;
import resourceids.ViewIds;

public class NumericInputFragment extends BaseQuestionFragment {

    private EditText inputField;

    private final TextWatcher digitsWatcher = new TextWatcher() {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Empty is checked first because TextUtils.isDigitsOnly returns true for empty text.
            // Example: "12a" shows the digits error, and "042" clears it.
            if (TextUtils.isEmpty(s)) {
                inputField.setError(getString(DialogStringIds.emptyAnswerError));
            } else if (!TextUtils.isDigitsOnly(s)) {
                inputField.setError(getString(DialogStringIds.digitsOnlyError));
            } else {
                inputField.setError(null);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        inputField = view.findViewById(ViewIds.answerInput);
        inputField.addTextChangedListener(digitsWatcher);
        inputField.setInputType(InputType.TYPE_CLASS_NUMBER);
        inputField.setError(null);
    }
}
