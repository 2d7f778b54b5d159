package com.nornelia.android.olo.ui.product.option;

import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.nornelia.android.olo.ui.R;

public class OptionFooterViewHolder extends RecyclerView.ViewHolder {
    private EditText specialInstructions;

    public OptionFooterViewHolder(View itemView, int maxLength) {
        super(itemView);

        specialInstructions = itemView.findViewById(R.id.special_instructions);
        // Lets the multi-line field scroll inside the list. Parent interception is blocked on
        // touch and released on ACTION_UP. Masking drops the pointer index from the action.
        // Returning false leaves the event to the EditText.
        specialInstructions.setOnTouchListener((view, event) -> {
            // Disallow the touch request for parent scroll on touch of child view
            view.getParent().requestDisallowInterceptTouchEvent(true);

            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                // Allow back the touch request for parent scroll on touch of child view
                view.getParent().requestDisallowInterceptTouchEvent(false);
            }

            return false;
        });

        // A maxLength of 0 or less means no limit. setFilters replaces any filters already set.
        if (maxLength > 0) {
            // Apply the max character count
            specialInstructions.setFilters(new InputFilter[] {
                    new InputFilter.LengthFilter(maxLength)
            });
        }
    }

    /**
     * Empty content leaves the text untouched, so a recycled holder keeps its previous text.
     */
    public void bind(String originalContent) {
        // Set default value
        if (!TextUtils.isEmpty(originalContent)) {
            specialInstructions.setText(originalContent);
        }
    }

    /**
     * This adds rather than replaces: every call registers one more watcher.
     */
    public void setTextChangedListener(TextWatcher textChangedListener) {
        specialInstructions.addTextChangedListener(textChangedListener);
    }
}
