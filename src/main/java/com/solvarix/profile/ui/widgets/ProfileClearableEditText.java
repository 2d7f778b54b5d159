/*
 * Turns a profile text field into a tap-to-open control with an optional clear icon at its right
 * edge. The constructor reads the delete drawable resource, registers a text watcher, sends clicks
 * on the inner edit text to showModal and, when an icon is configured, adds a touch listener that
 * detects taps on it. The watcher shows the icon only while the text is non-empty and the field is
 * in edit mode. A tap on the icon empties the text, which makes the watcher hide the icon again.
 */
package com.solvarix.profile.ui.widgets;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.solvarix.profile.core.model.Metadata;

public abstract class ProfileClearableEditText extends ProfileEditText {
    protected int mDeleteDrawable;
    protected Drawable mDeleteDrawableObj;

    public ProfileClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In the layout editor preview the constructor stops here, so no listeners, drawable or
        // long-click setting are applied.
        if (isInEditMode()) return;
        mDeleteDrawable = getStringProfileFieldViewAttribute().getDeleteDrawable();
        addTextChangedListener(mTextChangedListener);
        mEditText.setOnClickListener(mOnClickListener);
        mEditText.setLongClickable(false);
        // A resource id of zero or less means no clear icon: none is drawn and no touch listener
        // is set.
        if (mDeleteDrawable > 0) {
            mDeleteDrawableObj = ContextCompat.getDrawable(context, mDeleteDrawable);
            mEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, mDeleteDrawableObj, null);
            mEditText.setOnTouchListener(mDeleteDrawableTouchListener);
        }
    }

    @Override
    public void initialize(String value, Metadata metadata) {
        super.initialize(value, metadata);
        // View.isInEditMode is false at runtime, so setFocusable(false) also clears focus in touch
        // mode: a tap opens the modal at once instead of first taking focus.
        mEditText.setFocusableInTouchMode(getStringProfileFieldViewAttribute().isInEditMode());
        mEditText.setFocusable(isInEditMode());
    }

    protected TextWatcher mTextChangedListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Example: text "abc" in edit mode with a configured icon shows it; empty text, view
            // mode or a zero resource id each remove every compound drawable.
            boolean shouldDisplayClearDrawable = !TextUtils.isEmpty(s) && getStringProfileFieldViewAttribute().isInEditMode();
            if (shouldDisplayClearDrawable && mDeleteDrawable > 0) {
                mEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, mDeleteDrawableObj, null);
            } else {
                mEditText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        }
    };

    protected View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showModal();
        }
    };

    protected View.OnTouchListener mDeleteDrawableTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int viewRightBounds = v.getWidth();
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // A release whose x lies within the drawable's width of the right edge counts as
                // an icon tap, e.g. width 400 and a 48-pixel icon accept x from 352; returning
                // true consumes the release so the click listener does not open the modal.
                if (mDeleteDrawableObj != null && event.getX() >= (viewRightBounds - mDeleteDrawableObj.getBounds().width())) {
                    onDeleteDrawableClick();
                    return true;
                }
            }
            return false;
        }
    };

    public void onDeleteDrawableClick() {
        if (getStringProfileFieldViewAttribute().isInEditMode()) {
            mEditText.setText(null);
        }
    }

    /**
     * implementation class override this to show modal
     */
    public abstract void showModal();
}
