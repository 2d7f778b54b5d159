/*
 * Text view drawn as a chip: each constructor sets the chip background, and on attach it takes its
 * end and bottom margins from one dimension resource.
 */
package com.nornelia.android.olo.ui.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

import com.nornelia.android.olo.ui.R;

public class LabelChip extends AppCompatTextView {

    public LabelChip(Context context) {
        super(context, null);
        TextViewCompat.setTextAppearance(this, R.style.List_Body);

        init();
    }

    public LabelChip(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextViewCompat.setTextAppearance(this, R.style.List_Body);

        init();
    }

    /**
     * Unlike the other two constructors, this one does not apply the List_Body text appearance, so
     * text style comes from attrs and defStyleAttr.
     */
    public LabelChip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        setBackground(androidx.core.content.ContextCompat.getDrawable(getContext(), R.drawable.label_chip_bg));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Only parents whose layout params support margins get them; setMargins sets left, top and
        // right to zero and the bottom to the same size as the end margin.
        if (getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();

            marginLayoutParams.setMarginEnd(getResources().getDimensionPixelSize(R.dimen.label_chip_margin_end));
            marginLayoutParams.setMargins(
                    0,
                    0,
                    0,
                    getResources().getDimensionPixelSize(R.dimen.label_chip_margin_end)
            );
        }
    }
}
