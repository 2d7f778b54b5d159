/*
 * Sets up one profile text field from its metadata and view attributes. A field that is not
 * visible is hidden and left unbound. Otherwise the field's text is filled in and it is enabled
 * only in edit mode. The label goes either into a TextInputLayout hint or into the separate label
 * view. For required fields in edit mode, the label becomes a Spannable ending in an asterisk, and
 * focus and text listeners recolor that asterisk through updateHintSpan or updateLabelSpan.
 * Required fields also get the configured delete drawable at the end of the edit text.
 */
package com.tormelor.pritavel.profile;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;

import com.solvarix.profile.core.model.Metadata;
import com.solvarix.profile.ui.widgets.ProfileEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.olo.pritavel.R;

/**
 * The views and attributes used here (mEditText, mLabelTextView, mTextInputLayout,
 * mStringProfileFieldViewAttribute) are inherited from ProfileEditText and must be ready before
 * initialize runs.
 */
public class PritaVelProfileEditText extends ProfileEditText {

    public PritaVelProfileEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initialize(String data, Metadata profileFieldMetadata) {

        // One visibility value drives the container, the edit text and the label, so a hidden
        // field takes up no layout space (GONE, not INVISIBLE).
        int visibility = isViewVisible(profileFieldMetadata) ? View.VISIBLE : View.GONE;
        mLinearLayout.setVisibility(visibility);
        mEditText.setVisibility(visibility);
        mLabelTextView.setVisibility(visibility);
        // A hidden field returns here, before mOriginalData, text, labels, listeners or drawables
        // are touched.
        if (visibility == View.GONE) {
            return;
        }
        // Stored before setText, so the value passed in is kept as the original even if the edit
        // text changes it later.
        mOriginalData = data;
        // Enabled, focusable and focusable-in-touch-mode all follow edit mode, so in view mode the
        // text is shown but cannot take focus or input.
        mEditText.setEnabled(mStringProfileFieldViewAttribute.isInEditMode());
        mEditText.setText(data);
        mEditText.setInputType(mStringProfileFieldViewAttribute.getInputType());
        mEditText.setFocusable(mStringProfileFieldViewAttribute.isInEditMode());
        mEditText.setFocusableInTouchMode(mStringProfileFieldViewAttribute.isInEditMode());
        // The view attribute's label wins; the metadata label is used only when that one is null
        // or empty.
        String label = mStringProfileFieldViewAttribute.getLabel();
        if (TextUtils.isEmpty(label)){
            label = profileFieldMetadata.getLabel();
        }
        // Hint mode shows the label inside the TextInputLayout and hides the separate label view
        // (see below); the else branch shows the label view instead.
        if (mStringProfileFieldViewAttribute.isUseLabelAsHint()) {
            try{
                // Looked up by R.id.text_input_layout; when no such view exists, hint setup is
                // skipped but the label view is still hidden.
                TextInputLayout textInputLayout = findViewById(R.id.text_input_layout);
                if (textInputLayout != null) {
                    textInputLayout.setHintEnabled(mStringProfileFieldViewAttribute.isUseLabelAsHint());
                    // The plain label is set first; only required fields in edit mode replace it
                    // with the asterisk version.
                    textInputLayout.setHint(label);
                    if (profileFieldMetadata.isRequired()) {
                        if (mStringProfileFieldViewAttribute.isInEditMode()) {
                            // Example: label "Email" (length 5) gives "Email*" (length 6); range
                            // 0..5 colors the label, and range 5..6 is the asterisk that the
                            // listeners recolor.
                            final Spannable wordtoSpan = new SpannableString(label + "*");
                            // label is reassigned above, so it is not effectively final; this
                            // final copy is what the lambda and TextWatcher capture.
                            final String labelText = label;
                            wordtoSpan.setSpan(new ForegroundColorSpan(
                                            getResources().getColor(R.color.field_color)), 0,
                                    label.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            // The starting asterisk color depends on the text set above:
                            // field_color when the field has text, asterisk_green when it is
                            // empty.
                            if (!TextUtils.isEmpty(mEditText.getText())){
                                wordtoSpan.setSpan(new ForegroundColorSpan(
                                                getResources().getColor(R.color.field_color)), label.length(),
                                        label.length() +1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            }
                            else
                            {
                                wordtoSpan.setSpan(new ForegroundColorSpan(
                                                getResources().getColor(R.color.asterisk_green)), label.length(),
                                        label.length() +1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                            }

                            textInputLayout.setHint(wordtoSpan);
                            // Replaces any focus listener already on mEditText; on each focus
                            // change updateHintSpan recolors the same Spannable and sets the hint
                            // again.
                            mEditText.setOnFocusChangeListener((v, hasFocus) -> updateHintSpan( wordtoSpan, labelText,textInputLayout, v, hasFocus));
                            mEditText.addTextChangedListener(
                                    new TextWatcher() {
                                        // Only non-empty text recolors the asterisk here; the
                                        // asterisk_green color for an empty field comes back
                                        // through updateHintSpan when focus is lost.
                                        public void afterTextChanged(Editable s) {
                                            if (!TextUtils.isEmpty(s)) {
                                                wordtoSpan.setSpan(new ForegroundColorSpan(
                                                                getResources().getColor(R.color.field_color)), labelText.length(),
                                                        labelText.length() +1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            }
                                            // The hint is set again after each change so the
                                            // layout shows the span color that was just applied.
                                            textInputLayout.setHint(wordtoSpan);
                                        }

                                        public void beforeTextChanged(CharSequence s, int start,
                                                                      int count, int after) {}

                                        public void onTextChanged(CharSequence s, int start,
                                                                  int before, int count) {}
                                    });

                        }
                        else {
                            // Outside edit mode a required field's hint is the plain label, with
                            // no asterisk.
                            textInputLayout.setHint(label);
                        }
                    }
                }
            }
            catch (NoSuchFieldError e){
            }

            // The label view is hidden because the label is already shown as the hint.
            mLabelTextView.setVisibility(GONE);


        }
        else {
            // Label view mode: the label text is shown above the field and the floating hint is
            // turned off.
            mLabelTextView.setText(label);
            mLabelTextView.setVisibility(VISIBLE);
            // isUseLabelAsHint is false in this branch, so this disables the hint; the null check
            // covers layouts without a TextInputLayout.
            if (mTextInputLayout!=null) {
                mTextInputLayout.setHintEnabled(mStringProfileFieldViewAttribute.isUseLabelAsHint());
            }

            if(profileFieldMetadata.isRequired()){

                if (mStringProfileFieldViewAttribute.isInEditMode()) {
                    // Same "label*" layout as the hint branch, e.g. "Name*" with the asterisk at
                    // index 4, but rendered in mLabelTextView.
                    final Spannable wordtoSpan = new SpannableString(label + "*");
                    final String labelText = label;
                    wordtoSpan.setSpan(new ForegroundColorSpan(
                                    getResources().getColor(R.color.field_color)), 0,
                            label.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    if (!TextUtils.isEmpty(mEditText.getText())){
                        wordtoSpan.setSpan(new ForegroundColorSpan(
                                        getResources().getColor(R.color.field_color)), label.length(),
                                label.length() +1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    }
                    else
                    {
                        wordtoSpan.setSpan(new ForegroundColorSpan(
                                        getResources().getColor(R.color.asterisk_green)), label.length(),
                                label.length() +1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    }

                    mLabelTextView.setText(wordtoSpan);
                    // updateLabelSpan applies the same focus rules as updateHintSpan, but to the
                    // label view.
                    mEditText.setOnFocusChangeListener((v, hasFocus) -> updateLabelSpan( wordtoSpan, labelText, v, hasFocus));
                    mEditText.addTextChangedListener(
                            new TextWatcher() {
                                // Both outcomes set a color here, so clearing the text turns the
                                // asterisk back to asterisk_green right away, even while focused.
                                public void afterTextChanged(Editable s) {
                                    if (!TextUtils.isEmpty(s)) {
                                        wordtoSpan.setSpan(new ForegroundColorSpan(
                                                        getResources().getColor(R.color.field_color)), labelText.length(),
                                                labelText.length() +1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    } else {
                                        wordtoSpan.setSpan(new ForegroundColorSpan(
                                                        getResources().getColor(R.color.asterisk_green)), labelText.length(),
                                                labelText.length() +1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    }

                                    mLabelTextView.setText(wordtoSpan);
                                }

                                public void beforeTextChanged(CharSequence s, int start,
                                                              int count, int after) {}

                                public void onTextChanged(CharSequence s, int start,
                                                          int before, int count) {}
                            });

                }
                else {

                    // Outside edit mode a required label is shown plain, with no asterisk.
                    mLabelTextView.setText(label);

                }


            }

        }
        // Only required fields get the end drawable. A resource id of 0 or less yields null, which
        // leaves the end slot empty.
        if (profileFieldMetadata.isRequired()) {
            int resourceId = mStringProfileFieldViewAttribute.getDeleteDrawable();
            Drawable deletedDrawable =  resourceId>0?mContext.getResources().getDrawable(resourceId):null;
            // The WithIntrinsicBounds variant sizes the drawable from its own intrinsic size; null
            // leaves the start, top and bottom slots empty.
            mEditText.setCompoundDrawablesWithIntrinsicBounds(null, null,deletedDrawable,null);
        }
        else
        {
            // Clears all four compound drawables, so a field that was required before shows none.
            mEditText.setCompoundDrawables(null, null,null,null);
        }

    }






    /**
     * Recolors the asterisk at index mLabel.length(), which assumes wordToSpan is mLabel + "*". A
     * focused field always gets field_color. An unfocused field gets field_color if it has text
     * and asterisk_green if it is empty. Example: leaving an empty "Email" field sets range 5..6
     * to asterisk_green. The hint is set again in every case.
     */
    private void updateHintSpan(Spannable wordToSpan, String mLabel, TextInputLayout textInputLayout, View view, boolean hasFocus)
    {
        if (hasFocus)
        {
            wordToSpan.setSpan(new ForegroundColorSpan(
                            getResources().getColor(R.color.field_color)), mLabel.length(),
                    mLabel.length() +1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            textInputLayout.setHint(wordToSpan);
        }
        else
        {
            // The emptiness check reads mEditText directly rather than the view passed in.
            if (!TextUtils.isEmpty(mEditText.getText())){
                wordToSpan.setSpan(new ForegroundColorSpan(
                                getResources().getColor(R.color.field_color)), mLabel.length(),
                        mLabel.length() +1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textInputLayout.setHint(wordToSpan);
            }
            else
            {

                wordToSpan.setSpan(new ForegroundColorSpan(
                                getResources().getColor(R.color.asterisk_green)), mLabel.length(),
                        mLabel.length() +1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textInputLayout.setHint(wordToSpan);
            }
        }


    }

    /**
     * Same color rules as updateHintSpan, but the result goes to mLabelTextView. Example: focusing
     * an empty "Name" field sets range 4..5 to field_color, and leaving it empty sets
     * asterisk_green.
     */
    private void updateLabelSpan(Spannable wordToSpan, String mLabel, View view, boolean hasFocus)
    {
        if (hasFocus)
        {
            wordToSpan.setSpan(new ForegroundColorSpan(
                            getResources().getColor(R.color.field_color)), mLabel.length(),
                    mLabel.length() +1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mLabelTextView.setText(wordToSpan);
        }
        else
        {
            if (!TextUtils.isEmpty(mEditText.getText())){
                wordToSpan.setSpan(new ForegroundColorSpan(
                                getResources().getColor(R.color.field_color)), mLabel.length(),
                        mLabel.length() +1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mLabelTextView.setText(wordToSpan);
            }
            else
            {

                wordToSpan.setSpan(new ForegroundColorSpan(
                                getResources().getColor(R.color.asterisk_green)), mLabel.length(),
                        mLabel.length() +1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                mLabelTextView.setText(wordToSpan);
            }
        }


    }

}
