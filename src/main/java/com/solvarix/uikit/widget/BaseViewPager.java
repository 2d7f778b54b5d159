/*
 * ViewPager whose swiping can be switched off: with paging disabled, touch events are neither
 * intercepted nor handled, so they stay with the child views. An IllegalArgumentException from the
 * pager's own touch handling is logged and the event is treated as unhandled.
 */
package com.solvarix.uikit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class BaseViewPager extends ViewPager {
    private static final String TAG = BaseViewPager.class.getSimpleName();
    
    private boolean pagingEnabled = true;

    public BaseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return this.pagingEnabled && super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException error) {
            // String.valueOf turns a null message into the text "null" instead of passing null to
            // the log.
            Log.e(TAG, String.valueOf(error.getMessage()));
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        try {
            return this.pagingEnabled && super.onTouchEvent(event);
        } catch (IllegalArgumentException error) {
            Log.e(TAG, String.valueOf(error.getMessage()));
        }
        return false;
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }
}
