/*
 * EditText that drops its focus when back is pressed while it is active.
 */
package com.solvarix.uikit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class KeyboardDetectEditText extends AppCompatEditText {

    public KeyboardDetectEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // onKeyPreIme sees the key before the soft keyboard consumes it; the event is still passed
        // on, so the keyboard's own handling still runs.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            clearFocus();
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
