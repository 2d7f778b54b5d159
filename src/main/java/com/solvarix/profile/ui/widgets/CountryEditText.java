/*
 * A deprecated country field that shows a country name in its edit text while it tracks the
 * matching country code. initialize sets both from a code or a name. The picker dialog built in
 * the constructor replaces them when the user picks a country. getDataChanges compares the current
 * text against the name shown at initialize to report what changed. Picking or clearing a country
 * also empties the state field, which is found by view id in the same root view.
 */
package com.solvarix.profile.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.solvarix.profile.core.model.Metadata;

import java.util.Locale;

import countrypicker.CountryPickerDialog;
import countrypickerlistener.CountrySelectListener;
import ids.StringIds;
import ids.StyleableIds;
import ids.ViewIds;
import util.CountryCodeUtils;

@Deprecated
public class CountryEditText extends ProfileClearableEditText {

    private static final String TAG = "CountryEditText";
    protected String mCountryCode;
    protected String mCountryName;
    protected CountryPickerDialog mCountryPicker;
    protected CountryProfileFieldViewAttribute mCountryProfileFieldViewAttribute;
    protected FragmentManager mFragmentManager;

    /**
     * Runs when a country is chosen in the picker. It shows the name, stores the code, empties the
     * state field and moves focus to it so a matching state can be picked, then closes the dialog.
     */
    private final CountrySelectListener mCountryPickerListener = new CountrySelectListener() {
        @Override
        public void onSelectCountry(String name, String code, String dialCode, int flagDrawableResID) {
            mEditText.setText(name);
            mCountryCode = code;

            clearMailingState(true);

            mCountryPicker.dismiss();
        }
    };

    public CountryEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFragmentManager = getFragmentManagerFromContext(context);
        mCountryPicker = CountryPickerDialog.newInstance(context.getString(StringIds.pickerTitle));
        mCountryPicker.setListener(mCountryPickerListener);
        mCountryProfileFieldViewAttribute = new CountryProfileFieldViewAttribute(context, attrs);
    }

    /**
     * Looks up the state field by id across the whole view tree from the root. Nothing happens if
     * it is absent or of another type. With focus false, as on the delete button, the state text
     * is only cleared.
     */
    private void clearMailingState(boolean focus) {
        View stateView = getRootView().findViewById(ViewIds.stateEditText);

        if (!(stateView instanceof StateEditText)) {
            return;
        }

        StateEditText mailingState = ((StateEditText) stateView);
        mailingState.clearMailingStateText();

        if (focus) {
            mailingState.findCountry();
            mailingState.requestEditTextFocus();
        }
    }

    /**
     * Returns null when the context is not an AppCompatActivity. showModal then hands that null
     * manager to the dialog.
     */
    private FragmentManager getFragmentManagerFromContext(Context context) {
        try {
            return ((AppCompatActivity) context).getSupportFragmentManager();
        } catch (ClassCastException e) {
            Log.e(TAG, "ERROR: Unable to cast Context to FragmentActivity!");
        }

        return null;
    }

    public String getCountryCode() {
        return mCountryCode;
    }

    /**
     * Returns null when the field is hidden or the text still equals the name shown at initialize.
     * Returns "" when the user cleared a field that had a code. Otherwise it returns the code that
     * CountryCodeUtils derives from the typed name. The check reads the text, not mCountryCode, so
     * a picker choice is seen through the name it wrote.
     */
    @Override
    public String getDataChanges() {
        if (getVisibility() == GONE) {
            return null;
        }

        String currentCountry = mEditText.getText().toString();

        if ((currentCountry.isEmpty() && !mCountryCode.equals(""))) {
            return "";
        } else if (!currentCountry.equals(mCountryName)) {
            return CountryCodeUtils.toCode(currentCountry);
        }

        return null;
    }

    /**
     * Accepts either a code or, when longer than two characters, a country name that is turned
     * into a code; null becomes "". mCountryName is the default-locale display name of that code,
     * and getDataChanges uses it as the baseline.
     */
    @Override
    public void initialize(String name, Metadata metadata) {
        super.initialize(name, metadata);

        mCountryCode = name;

        if (mCountryCode != null && mCountryCode.length() > 2) {
            mCountryCode = CountryCodeUtils.toCode(mCountryCode);
        }

        if (mCountryCode == null) {
            mCountryCode = "";
        }
        mCountryName = new Locale("", mCountryCode).getDisplayCountry();

        // Set the country value, or the default country attribute when one is given
        mEditText.setText(mCountryName);

        // A default country from XML replaces the shown text but not mCountryName, so
        // getDataChanges reports it as a change unless it equals that name.
        if (!TextUtils.isEmpty(mCountryProfileFieldViewAttribute.getDefaultCountry())) {
            mEditText.setText(mCountryProfileFieldViewAttribute.getDefaultCountry());
        }
    }

    /**
     * Acts only in edit mode. It clears the text and the state field without moving focus.
     */
    @Override
    public void onDeleteDrawableClick() {
        if (getStringProfileFieldViewAttribute().isInEditMode()) {
            mEditText.setText(null);

            clearMailingState(false);
        }
    }

    /**
     * Expects a country name. The code is derived from it rather than passed in, and the state
     * field is left as it is.
     */
    public void setCountry(String value) {
        mEditText.setText(value);
        mCountryCode = CountryCodeUtils.toCode(value);
    }

    @Override
    public void showModal() {
        mCountryPicker.show(mFragmentManager, TAG);
    }

    /**
     * Reads the optional default country from the country styleable; mDefaultCountry stays null
     * when the attribute is absent. As an inner class it reads the outer view's context while the
     * outer constructor is still running.
     */
    public class CountryProfileFieldViewAttribute extends ProfileEditText.StringProfileFieldViewAttribute {

        protected String mDefaultCountry;

        public CountryProfileFieldViewAttribute(Context context, AttributeSet attributeSet) {
            super(context, attributeSet);

            TypedArray styledAttributes = CountryEditText.this.getContext().getTheme().obtainStyledAttributes(
                attributeSet, StyleableIds.countryStyleable, 0, 0);

            try {
                if (styledAttributes.hasValue(StyleableIds.defaultCountryAttr)) {
                    mDefaultCountry = styledAttributes.getString(StyleableIds.defaultCountryAttr);
                }
            } finally {
                // The TypedArray is recycled even if reading fails, because its pooled storage
                // must be returned.
                styledAttributes.recycle();
            }
        }

        public String getDefaultCountry() {
            return mDefaultCountry;
        }

        public void setDefaultCountry(String defaultCountry) {
            mDefaultCountry = defaultCountry;
        }
    }
}
