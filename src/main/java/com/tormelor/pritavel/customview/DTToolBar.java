/*
 * Toolbar that never shows a title itself. Both setTitle overrides skip the superclass and pass
 * the text to a TitleListener, which DTAppBarLayout points at its own text view.
 */
package com.tormelor.pritavel.customview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.Toolbar;

import com.olo.pritavel.R;

public class DTToolBar extends Toolbar {

    private DTAppBarLayout.TitleListener titleListener;

    public DTToolBar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        String app_name = context.getResources().getString(R.string.app_name);
        appName = app_name;
    }

    private String appName;

    @Override
    public void setTitle(final CharSequence title) {
        // Null titles, titles equal to the app name ignoring case, and any title set before a
        // listener exists are all dropped.
        if (titleListener != null && title != null && !appName.equalsIgnoreCase(title.toString())) {
            titleListener.onTitleChanged(title);
        }
    }

    public void setTitleListener(final DTAppBarLayout.TitleListener titleListener) {
        this.titleListener = titleListener;
    }

    @Override
    public void setTitle(final int resId) {
        // Resource titles are forwarded without the app-name check.
        if (titleListener != null) {
            titleListener.onTitleChanged(getResources().getString(resId));
        }
    }
}
