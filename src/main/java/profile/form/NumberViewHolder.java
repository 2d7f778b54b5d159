package profile.form;

import android.text.InputType;
import android.view.View;

/**
 * Limits typing to digits with the number keyboard. It is used for both integer and decimal types.
 */
public class NumberViewHolder extends TextViewHolder {

    public NumberViewHolder(View itemView) {
        super(itemView);

        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
    }
}
