/*
 * Shows the delete action as a TextInputLayout end icon that is visible only while the field has
 * text. After initialize, showModal and onDeleteDrawableClick run their superclass behavior, the
 * icon is worked out again from the current text.
 */
package com.tormelor.pritavel.profile;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.solvarix.profile.core.model.Metadata;
import com.solvarix.profile.ui.widgets.StateEditText;
import com.google.android.material.textfield.TextInputLayout;

public class PritaVelStateEditText extends StateEditText {

    public PritaVelStateEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(String originalData, Metadata metadata) {
        super.initialize(originalData, metadata);
        setEndIconVisibility(!TextUtils.isEmpty(mEditText.getText().toString()));
    }

    @Override
    public void showModal() {
        super.showModal();
        setEndIconVisibility(!TextUtils.isEmpty(mEditText.getText().toString()));
    }

    @Override
    public void onDeleteDrawableClick() {
        super.onDeleteDrawableClick();
        setEndIconVisibility(!TextUtils.isEmpty(mEditText.getText().toString()));
    }



    /**
     * Clears the compound drawables first, so the delete icon appears only as the layout's end
     * icon and never as a drawable on the edit text.
     */
    private void setEndIconVisibility(boolean isVisible) {

        mEditText.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        if(isVisible){

            mTextInputLayout.setEndIconMode(TextInputLayout.END_ICON_CUSTOM);
            mTextInputLayout.setEndIconDrawable(getStringProfileFieldViewAttribute().getDeleteDrawable());
            // The click listener is attached each time the icon is shown; END_ICON_NONE below
            // removes the icon when the text is empty.
            mTextInputLayout.setEndIconOnClickListener(this::onEndIconClicked);
        }else{

            mTextInputLayout.setEndIconMode(TextInputLayout.END_ICON_NONE);
        }
    }

    /**
     * Clicks go through the overridden onDeleteDrawableClick, so the icon state is refreshed after
     * the superclass handler runs.
     */
    private void onEndIconClicked(View view) {
        onDeleteDrawableClick();
    }
}
