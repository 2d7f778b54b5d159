/*
 * An abstract text field that cannot take focus or show the keyboard, and sends each tap to
 * onTextFieldClick for subclasses to handle, for example to open a picker.
 */
package com.solvarix.uikit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

public abstract class PickerEditText extends AppCompatEditText {

    private final OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            onTextFieldClick();
        }
    };

    public PickerEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        // A later call to setOnClickListener would replace this routing.
        setOnClickListener(clickListener);
        setFocusable(false);
        setFocusableInTouchMode(false);
    }

    public abstract void onTextFieldClick();
}
