/*
 * A LinearLayout that inflates a fixed layout and uses XML attributes to pick one of two
 * CheckedTextViews and to decide whether text goes there or into a separate secondary TextView.
 * The style value read in init steers every text, color and drawable call: style 1 routes them to
 * the secondary text, and any other value routes them to the checked view. The checked state
 * always lives on the chosen CheckedTextView.
 */
package com.solvarix.uikit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.resids.IdResources;
import app.resids.LayoutIds;
import app.resids.StringIds;
import res.StyleableIds;

/**
 * A CheckedTextView with an optional secondary text,
 * wrapped with a Linearlayout to allow margin, alignment etc...
 */
public class SDKCheckedTextView extends LinearLayout {


    private CheckedTextView checkedText;

    private TextView secondaryText;

    private int style;

    public SDKCheckedTextView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs){

        // The layout must contain both checked views and the secondary text, since init looks all
        // of them up by id.
        inflate(context, LayoutIds.sdk_checked_text_view, this);

        TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, StyleableIds.SDKCheckedTextView, 0, 0);
        //get attributes
        int type = a.getInteger(StyleableIds.SDKCheckedTextView_type, 1);
        // The value is a color resource id, resolved with getColor below.
        int textColor = a.getResourceId(StyleableIds.SDKCheckedTextView_textColor, StringIds.sdkCheckedTextColor);
        // The default of 2 means that, without the attribute, text goes to the checked view.
        style = a.getInteger(StyleableIds.SDKCheckedTextView_style, 2);

        if(type == 2){
            checkedText = (CheckedTextView) findViewById(IdResources.checked_text_alternate);
        }else {
            checkedText = (CheckedTextView) findViewById(IdResources.checked_text_default);
        }

        checkedText.setVisibility(VISIBLE);

        if(style == 1){
            // secondaryText is assigned only in this branch, and every other use of it is guarded
            // by style 1.
            secondaryText = (TextView)findViewById(IdResources.secondary_text);
            secondaryText.setTextColor(getResources().getColor(textColor));
            secondaryText.setVisibility(VISIBLE);
        }else {
            checkedText.setTextColor(getResources().getColor(textColor));
        }

        // The TypedArray is released once all attributes are read and must not be used afterwards.
        a.recycle();
    }

    public boolean isChecked() {
        return checkedText.isChecked();
    }

    /**
     * Takes drawable resource ids, with 0 meaning no drawable on that side.
     */
    public void setCompoundDrawables(int left, int top, int right, int bottom) {
        if(style == 1){
            secondaryText.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        }else {
            checkedText.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        }
    }

    public CharSequence getText() {
        return (style == 1) ? secondaryText.getText() : checkedText.getText();
    }

    public void setChecked(boolean value) {
        checkedText.setChecked(value);
    }

    public void setText(CharSequence text) {
        if(style == 1){
            secondaryText.setText(text);
        }else {
            checkedText.setText(text);
        }
    }

    public void setTextColor(int color) {
        if(style == 1){
            secondaryText.setTextColor(color);
        }else {
            checkedText.setTextColor(color);
        }
    }

    /**
     * defStyle reaches only the superclass, because init reads attributes with a default style of
     * 0.
     */
    public SDKCheckedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }
}
