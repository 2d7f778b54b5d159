/*
 * Base row for editable text attributes: it shows a label and an input field, and copies every
 * text change into the bound attribute. Subclasses adjust the keyboard or override bindValue for
 * other display rules, while bind keeps one order: set the attribute, then the label, then the
 * value.
 */
package profile.form;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solvarix.challenges.core.model.ProfileAttribute;
import com.google.android.material.textfield.TextInputLayout;

import resourceids.ViewIds;

public class TextViewHolder extends AttributeViewHolder<String> {
    private boolean floatingHint;
    /**
     * The watcher from the last bindValue, removed before the next one so a recycled row keeps a
     * single watcher.
     */
    private TextWatcher textWatcher;

    public TextView labelView;
    public EditText editText;
    public TextInputLayout inputLayout;

    public TextViewHolder(View itemView) {
        super(itemView);

        labelView = itemView.findViewById(ViewIds.label);
        editText = itemView.findViewById(ViewIds.attribute_input);
        // The layout may lack the input_layout view, so inputLayout can be null, and bindLabel
        // checks for that.
        try {
            inputLayout = itemView.findViewById(ViewIds.input_layout);
        } catch (NoSuchFieldError e) {
            inputLayout = null;
        }
    }

    @Override
    public void bind(ProfileAttribute attribute) {
        // Required attributes get a "*" after their label.
        String labelText = attribute.isOptional() ? attribute.getLabel() : attribute.getLabel() + "*";
        setAttribute(attribute);
        bindLabel(labelText);
        bindValue(attribute.getValue());
    }

    /**
     * With a floating hint the label moves into the input layout's hint and the separate label is
     * hidden. Otherwise the hint is turned off and the label is shown.
     */
    public void bindLabel(String value) {
        if (floatingHint) {
            if (inputLayout != null) {
                inputLayout.setHintEnabled(true);
                inputLayout.setHint(value);
            }
            labelView.setVisibility(View.GONE);
        } else {
            if (inputLayout != null) {
                inputLayout.setHintEnabled(false);
            }

            labelView.setText(value);
            labelView.setVisibility(View.VISIBLE);
        }
    }

    public void bindValue(String value) {
        // Removed before setText so that loading a value does not fire the previous watcher and
        // save it back.
        if (textWatcher != null) {
            editText.removeTextChangedListener(textWatcher);
        }
        editText.setText(value);
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each change writes the whole current text, so the attribute always holds what
                // the field shows.
                getAttribute().setValue(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        editText.addTextChangedListener(textWatcher);
    }
}
