/*
 * Nested scroll view that keeps one descendant pinned to its top edge once the content scrolls
 * past it. The view's id comes from an XML attribute read at construction and is resolved after
 * inflation. Each layout records the view's resting top, and each scroll shifts the view down by
 * the distance scrolled beyond that top.
 */
package com.tormelor.pritavel.customview;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.widget.NestedScrollView;

import app.attr.AttrIds;

public class PinnableScrollView extends NestedScrollView {
    private View pinnedView;

    private int pinnedOffset;
    private int pinnedViewId;

    public PinnableScrollView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs, 0);
    }

    private void loadAttributes(final AttributeSet attrs, final int defStyleAttr) {
        final Resources.Theme theme = getContext().getTheme();
        final TypedArray styleable = theme.obtainStyledAttributes(attrs, AttrIds.pinnableScrollView, defStyleAttr, 0);
        // -1 is View.NO_ID, for which findViewById returns null, so pinning stays off when the
        // attribute is absent.
        pinnedViewId = styleable.getResourceId(0, -1);
        styleable.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        pinnedView = findViewById(pinnedViewId);
    }

    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        super.onLayout(changed, l, t, r, b);
        if (pinnedView != null) {
            // getTop ignores translation, so the offset stays the view's untranslated position
            // even while it is pinned.
            pinnedOffset = pinnedView.getTop();
        }
    }

    @Override
    protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Keep the pinned view at the top once it has been scrolled past
        if (pinnedView != null) {
            // Example: with pinnedOffset 300 and scroll 450 the view moves down 150 px, which
            // cancels the scroll so it stays at the top. The raised Z draws it above its siblings.
            if (t > pinnedOffset) {
                pinnedView.setTranslationY(t - pinnedOffset);
                pinnedView.setTranslationZ(2);
            } else {
                pinnedView.setTranslationY(0);
                pinnedView.setTranslationZ(0);
            }
        }
    }
}
