/*
 * An AppBarLayout that builds a Toolbar from XML attributes. It inflates a fixed toolbar layout
 * under a given or default theme, sets the title, and can inflate extra layouts inside the toolbar
 * and below it. When attrs is null, nothing is inflated and the bar stays an empty transparent
 * view.
 */
package com.solvarix.uikit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.AppBarLayout;

import app.resids.IdResources;
import app.resids.LayoutIds;
import app.resids.MenuIds;
import res.StyleableIds;

public class SDKToolbar extends AppBarLayout {

    public SDKToolbar(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(final Context context, final AttributeSet attrs) {

        setBackgroundColor(Color.TRANSPARENT);

        if (attrs != null) {

            final TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.SDKToolbar);
            try {
                // -1 marks an absent attribute, here and for the two layout ids below.
                int theme = a.getResourceId(StyleableIds.SDKToolbar_theme, -1);

                // Fall back to the default theme when none is set
                if (theme == -1) {
                    theme = MenuIds.sdkToolbarTheme;
                }
                // The theme wrapper applies only to this toolbar layout, and the later inflations
                // use the plain context.
                inflate(new ContextThemeWrapper(context, theme), LayoutIds.sdk_toolbar, this);
                Toolbar toolbar = findViewById(IdResources.toolbar);

                String title = a.getString(StyleableIds.SDKToolbar_title);
                if (!TextUtils.isEmpty(title)) {
                    toolbar.setTitle(title);
                }

                final int toolbarLayoutId = a.getResourceId(StyleableIds.SDKToolbar_toolbarLayout, -1);
                if (toolbarLayoutId != -1) {
                    // Custom views are inflated inside the Toolbar itself.
                    inflate(context, toolbarLayoutId, toolbar);
                }

                final int contentLayoutId = a.getResourceId(StyleableIds.SDKToolbar_contentLayout, -1);
                if (contentLayoutId != -1) {
                    // The content layout is added to this AppBarLayout after the toolbar, so it
                    // sits below it.
                    inflate(context, contentLayoutId, this);
                }
            } finally {
                // finally releases the TypedArray even when an inflation throws.
                a.recycle();
            }
        }
    }
}
