package profile.form;

import android.text.InputType;
import android.view.View;

/**
 * Shows text attributes with an email keyboard, and otherwise behaves like the plain text row.
 */
public class EmailViewHolder extends TextViewHolder {

    public EmailViewHolder(View itemView) {
        super(itemView);

        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    }
}
