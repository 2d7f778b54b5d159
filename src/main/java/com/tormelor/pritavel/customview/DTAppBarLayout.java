/*
 * Builds an app bar from a shared toolbar layout whose title is shown in a separate TextView
 * rather than by the toolbar itself. At construction it reads styled attributes that choose the
 * toolbar theme, the first title and two optional layouts: one goes inside the toolbar and
 * replaces the title view, the other is added to the app bar after the toolbar. Later title
 * changes reach the text view through the listener that DTToolBar calls from its setTitle
 * overrides.
 */
package com.tormelor.pritavel.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.appbar.AppBarLayout;
import com.olo.pritavel.R;

import app.attr.AttrIds;

public class DTAppBarLayout extends AppBarLayout {

    /**
     * Callback that DTToolBar invokes instead of showing a title itself; here it writes the text
     * into the layout's title view.
     */
    interface TitleListener {
        void onTitleChanged(CharSequence title);
    }

    public DTAppBarLayout(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);

        applyAttributes(context, attrs);
    }

    private void applyAttributes(@NonNull final Context context, @Nullable final AttributeSet attrs) {

        // The background is made transparent before the null check, so it holds even when there
        // are no XML attributes.
        setBackgroundColor(Color.TRANSPARENT);
        if (attrs == null) {
            return;
        }

        final TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.appBarLayout);
        try {
            int theme = a.getResourceId(2, -1);
            // Fall back to the base toolbar style when no theme is given
            if (theme == -1) {
                theme = R.style.BaseToolbarStyle;
            }
            // Wrapping the context applies the chosen style only to the toolbar inflated here; the
            // two optional layouts below use the plain context.
            final Context wrapper = new ContextThemeWrapper(context, theme);
            final View child = inflate(wrapper, R.layout.layout_toolbar, this);

            final TextView titleTextView = (TextView) child.findViewById(R.id.title_text_view);
            final String title = a.getString(3);
            final DTToolBar toolBar = (DTToolBar) child.findViewById(R.id.toolbar);
            // The listener is set before the first setTitle call because DTToolBar drops titles
            // while no listener is set. An empty or missing title attribute leaves the text view
            // as inflated.
            toolBar.setTitleListener(newTitle -> bindTitleView(titleTextView, newTitle));
            if (!TextUtils.isEmpty(title)) {
                toolBar.setTitle(title);
            }

            final int appBarLayout = a.getResourceId(0, -1);
            final int toolBarLayout = a.getResourceId(1, -1);
            // A custom toolbar layout hides the title view, and later titles still go to the
            // hidden view.
            if (toolBarLayout != -1) {
                titleTextView.setVisibility(GONE);
                inflate(context, toolBarLayout, toolBar);
            }
            if (appBarLayout != -1) {
                inflate(context, appBarLayout, this);
            }
        } finally {
            // Recycling in finally returns the TypedArray even when an inflate call throws.
            a.recycle();
        }
    }

    private static void bindTitleView(final TextView view, final CharSequence title) {
        view.setText(title);
    }
}
