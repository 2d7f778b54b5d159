/*
 * Reads the editMode flag (default false) and fieldName from the ProfileFieldView styleable
 * through the theme, recycling the TypedArray even if reading throws. The field name is fixed
 * after construction and is null when the attribute is absent, while edit mode can be changed
 * later through the setter.
 */
package com.solvarix.profile.ui.widgets;

import com.olo.pritavel.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;


public class ProfileFieldAttributes {
    private final String mFieldName;
    private boolean mIsInEditMode;

    public ProfileFieldAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ProfileFieldView, 0, 0);
        try {
            mIsInEditMode = a.getBoolean(R.styleable.ProfileFieldView_editMode, false);
            mFieldName = a.getString(R.styleable.ProfileFieldView_fieldName);
        } finally {
            a.recycle();
        }
    }

    public String getFieldName() {
        return mFieldName;
    }

    public boolean isInEditMode() {
        return mIsInEditMode;
    }

    public void setInEditMode(boolean inEditMode) {
        this.mIsInEditMode = inEditMode;
    }
}
