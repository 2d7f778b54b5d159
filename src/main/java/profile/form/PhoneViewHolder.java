package profile.form;

import android.text.Editable;
import android.text.InputType;
import android.view.View;

import com.solvarix.uikit.widget.DashFormattingWatcher;

/**
 * Shows a phone attribute with a dash-formatting watcher and stores the number with its dashes
 * removed.
 */
public class PhoneViewHolder extends TextViewHolder {

    private DashFormattingWatcher phoneWatcher;

    public PhoneViewHolder(View itemView) {
        super(itemView);
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    @Override
    public void bindValue(String value) {
        // The old watcher is removed before setText, so loading a value does not run the previous
        // watcher and watchers do not pile up on a recycled row.
        if (phoneWatcher != null) {
            this.editText.removeTextChangedListener(phoneWatcher);
        }
        this.editText.setText(value);
        phoneWatcher = new DashFormattingWatcher(editText) {
            @Override
            public void afterTextChanged(Editable s) {
                // Dashes added for display are stripped before storing: "12-34" is saved as
                // "1234".
                String newValue = s.toString().replace("-", "");
                getAttribute().setValue(newValue);
            }
        };
        this.editText.addTextChangedListener(phoneWatcher);
    }
}
