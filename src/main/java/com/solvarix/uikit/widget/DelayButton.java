/*
 * Button that drops repeat clicks arriving within delayMillis (1000 ms) of the last accepted
 * click.
 */
package com.solvarix.uikit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;

import androidx.appcompat.widget.AppCompatButton;

import app.resids.MenuIds;

public class DelayButton extends AppCompatButton {
    private long delayMillis = 1000;
    private long lastClickTime;

    public DelayButton(Context context, AttributeSet attrs) {
        super(new ContextThemeWrapper(context, MenuIds.delayButtonTheme), attrs);
    }
    
    @Override
    public boolean performClick() {
        // Example: a click at 5000 ms is accepted; one at 5800 ms is 800 ms later and is rejected
        // without updating lastClickTime, so a click at 6001 ms passes. Zero means no click yet.
        if (lastClickTime != 0 && (System.currentTimeMillis() - lastClickTime) <= delayMillis) {
            return false;
        } else {
            lastClickTime = System.currentTimeMillis();
        }
        return super.performClick();
    }
}
