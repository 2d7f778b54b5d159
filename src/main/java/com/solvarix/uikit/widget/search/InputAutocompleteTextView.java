package com.solvarix.uikit.widget.search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Hands the hint of the enclosing TextInputLayout to the input method, so the IME and
 * accessibility services can read it.
 */
public class InputAutocompleteTextView extends AppCompatAutoCompleteTextView {
    /*
     * To make AutoCompleteTextView more accessible we try to inspect the parent view and get the hint text,
     * which is then passed to the InputConnection through its EditorInfo.
     */
    public InputAutocompleteTextView(@NonNull final Context context,
                                     @NonNull final AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public InputConnection onCreateInputConnection(@NonNull EditorInfo outAttrs) {
        @Nullable InputConnection inputConnection = super.onCreateInputConnection(outAttrs);

        // To make this client accessibility friendly we need to expose the hint:
        // get the parent view and check if it is a TextInputLayout.
        @Nullable CharSequence hintText = null;
        // The hint is filled only when a connection exists and no hint is set yet, so an existing
        // hint is never overwritten.
        if (inputConnection != null && outAttrs.hintText == null) {
            final @Nullable ViewParent viewParent = this.getParent();
            // Only a direct TextInputLayout parent is checked; a deeper nesting leaves the hint
            // unset.
            if (viewParent instanceof TextInputLayout) {
                final @Nullable TextInputLayout textInputLayout = (TextInputLayout) viewParent;
                // The layout's hint may be null, which leaves outAttrs.hintText null.
                hintText = textInputLayout.getHint();

                outAttrs.hintText = hintText;
            }
        }

        return inputConnection;
    }
}
