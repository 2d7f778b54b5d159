/*
 * Edits a state or province field whose value is stored as a code but shown as a name. The
 * code-to-name table is loaded for the United States or Canada, either from resource flags or from
 * the text of a country picker found in the root view. That same choice sets the mode: a
 * single-choice dialog or free typing. Changes are reported as codes and compared with the code
 * passed to initialize.
 */
package com.solvarix.profile.ui.widgets;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;

import com.solvarix.profile.core.model.Metadata;

import ids.ArrayIds;
import ids.BoolIds;
import ids.StringIds;
import ids.ViewIds;

/**
 * Allows a list of specified States in Canada or United States to be used to populate the state field
 */

@Deprecated
public class StateEditText extends ProfileClearableEditText {
	/**
	 * MODAL picks a name from a dialog list; EDIT_TEXT lets the user type freely.
	 */
	public enum Mode { MODAL, EDIT_TEXT }

	private static final String UNITED_STATES = "United States";
	private static final String CANADA = "Canada";

	private String mOriginalStateCode;

	/**
	 * Holds a reference to the CountryEditText object
     */
	protected CountryEditText mCountryPicker;

	/**
	 * Static, so the arrays loaded by the latest constructor or country switch are shared by every
	 * instance; mStateMap is static in the same way.
	 */
	private static String[] mStateValues;

	private String[] stateCodes;

	protected static androidx.collection.g_2<String, String> mStateMap;

	/**
	 * Null until findCountry or setMode runs, so every caller of getMode relies on that having
	 * happened first; initialize and both listeners call findCountry before reading it.
	 */
	private Mode mode;
	public Mode getMode() {
		return mode;
	}


	public StateEditText(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);

		boolean isTertiaryCountry;
		boolean isSecondaryCountry;

		// Resource flags that force one country; if neither is set, the United States lists are
		// loaded by default.
		isTertiaryCountry = mContext.getResources().getBoolean(BoolIds.forceShowUnitedStatesModal);
		isSecondaryCountry = mContext.getResources().getBoolean(BoolIds.forceShowCanadaModal);

		if (isTertiaryCountry) {
			stateCodes = context.getResources().getStringArray(ArrayIds.unitedStatesStateCodes);
			mStateValues = context.getResources().getStringArray(ArrayIds.unitedStatesStateNames);
			mStateMap = new androidx.collection.g_2<>(stateCodes.length);
		} else if (isSecondaryCountry) {
			stateCodes = getContext().getResources().getStringArray(ArrayIds.canadaProvinceCodes);
			mStateValues = getContext().getResources().getStringArray(ArrayIds.canadaProvinceNames);
			mStateMap = new androidx.collection.g_2<>(stateCodes.length);
		} else {
			stateCodes = context.getResources().getStringArray(ArrayIds.unitedStatesStateCodes);
			mStateValues = context.getResources().getStringArray(ArrayIds.unitedStatesStateNames);
			mStateMap = new androidx.collection.g_2<>(stateCodes.length);
		}

		// Codes and names are paired by index, so both resource arrays must line up; a shorter
		// name array makes this loop throw.
		for (int i = 0; i < stateCodes.length; i++) {
			mStateMap.put(stateCodes[i], mStateValues[i]);
		}

		mEditText.setOnClickListener(mOnClickListener);
		mEditText.setLongClickable(false);
		mEditText.setOnFocusChangeListener(mOnFocusChangeListener);
	}

	protected DialogInterface.OnDismissListener mOnDismissListener = new DialogInterface.OnDismissListener() {
		@Override
		public void onDismiss(DialogInterface dialog) {
			hideKeyboard(mEditText);
		}
	};

	protected OnFocusChangeListener mOnFocusChangeListener = new OnFocusChangeListener() {
		@Override
		public void onFocusChange(View view, boolean hasFocus) {
			findCountry();

			// The dialog opens only when focus is gained, after findCountry has refreshed the mode
			// and lists.
			if (hasFocus && (getMode().equals(Mode.MODAL) || isForcedShowModal())) {
				showModal();
			}
		}
	};

	protected OnClickListener mOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			findCountry();
			showModeBehaviour(getMode(), false);

			if (getMode() == Mode.MODAL) {
				showModal();
			}
		}
	};

	/**
	 * Posted 100 ms later on a Handler bound to the current thread's looper, so the hide runs
	 * after the calling code has returned.
	 */
	private void hideKeyboard(final View v) {
		// hide the keyboard after a short delay
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			}
		}, 100);
	}

	private void initStateValues(final String country) {
		// Any other country text matches no case and leaves the previous lists and map in place.
		switch (country) {
			case "United States": {
				stateCodes = getContext().getResources().getStringArray(ArrayIds.unitedStatesStateCodes);
				mStateValues = getContext().getResources().getStringArray(ArrayIds.unitedStatesStateNames);
				mStateMap = new androidx.collection.g_2<>(stateCodes.length);
				for (int i = 0; i < stateCodes.length; i++) {
					mStateMap.put(stateCodes[i], mStateValues[i]);
				}
				break;
			}
			case "Canada": {
				stateCodes = getContext().getResources().getStringArray(ArrayIds.canadaProvinceCodes);
				mStateValues = getContext().getResources().getStringArray(ArrayIds.canadaProvinceNames);

				mStateMap = new androidx.collection.g_2<>(stateCodes.length);
				for (int i = 0; i < stateCodes.length; i++) {
					mStateMap.put(stateCodes[i], mStateValues[i]);
				}
				break;
			}
		}
	}

	private boolean isForcedShowModal(){
		boolean isTertiaryCountry;
		boolean isSecondaryCountry;

		isTertiaryCountry = mContext.getResources().getBoolean(BoolIds.forceShowUnitedStatesModal);

		isSecondaryCountry = mContext.getResources().getBoolean(BoolIds.forceShowCanadaModal);

		// Both flags set is rejected; otherwise this check also reloads the forced country's lists
		// as a side effect.
		if (isTertiaryCountry && isSecondaryCountry)
			throw new IllegalStateException("Must only force show one country modal");

		if (isTertiaryCountry)
			initStateValues(UNITED_STATES);
		else if (isSecondaryCountry)
			initStateValues(CANADA);

		return isTertiaryCountry || isSecondaryCountry;
	}
	private void setMode() {
		// The country is read from the picker's displayed text, so it must equal the name
		// constants exactly to select MODAL.
		String country = mCountryPicker.mEditText.getText().toString();
		initStateValues(country);

		if (UNITED_STATES.equals(country) || CANADA.equals(country)) {
			setMode(Mode.MODAL);
		}
		else {
			setMode(Mode.EDIT_TEXT);
		}
	}

	private void showModeBehaviour(Mode mode, boolean isInitializing) {
		mDeleteDrawable = getStringProfileFieldViewAttribute().getDeleteDrawable();

		switch (mode) {
			case MODAL: {
				// In MODAL mode the inherited delete drawable is attached only while editing is
				// allowed.
				if (mStringProfileFieldViewAttribute.isInEditMode()) {
					if (mDeleteDrawableObj != null) {
						(mEditText).setCompoundDrawablesWithIntrinsicBounds(null, null, mDeleteDrawableObj, null);
						mEditText.setOnTouchListener(mDeleteDrawableTouchListener);
					}
				}

				break;
			}
			case EDIT_TEXT: {
				mEditText.setFocusableInTouchMode(mStringProfileFieldViewAttribute.isInEditMode());

	            if (mDeleteDrawable > 0) {
	            	mEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
	                mEditText.setOnTouchListener(mDeleteDrawableTouchListener);
	            }

				// The cursor stays hidden when called from initialize and is shown after a click.
				mEditText.setCursorVisible(!isInitializing);
			}
		}
	}

	/**
	 * Empties the text and drops focus without changing the mode or the original code.
	 */
	public void clearMailingStateText() {
		mEditText.setText(null);
		mEditText.clearFocus();
	}

	/**
	 * Finds the reference to the CountryEditText object
     */
	protected void findCountry() {
		// Forced flags win over the picker; with no picker found, the field falls back to typing.
		mCountryPicker = ((CountryEditText)getRootView().findViewById(ViewIds.countryPicker));

		if (isForcedShowModal())
			setMode(Mode.MODAL);
		else if (mCountryPicker != null)
			setMode();
		else
			setMode(Mode.EDIT_TEXT);
	}

	@Override
	public String getDataChanges() {
		String currentValue = mEditText.getText().toString();

		// do not consider data of invisible fields
		if (getVisibility() == View.GONE) {
			return null;
		}

		switch (getMode()) {
			case EDIT_TEXT:
				currentValue = mEditText.getText().toString();
				break;

			case MODAL:
				// Yields null when the selected name maps back to the original code.
				currentValue = getStateCodeChange();
				break;
		}

		// Without an original value, no change is reported.
		if (mOriginalData == null) {
			return null;
		}

		return !mOriginalData.equals(currentValue) ? currentValue : null;
	}

	/**
	 * Maps the displayed name back to its code; text that is not a name in the table is returned
	 * as typed.
	 */
	public String getStateCode() {
		String currentValue = mEditText.getText().toString();
		if(mStateMap.containsValue(currentValue)) {
			for (int i = 0; i < mStateMap.size(); i++) {
				if (mStateMap.o(i).equals(currentValue)) {
					return mStateMap.k(i);
				}
			}
		}

		return currentValue;
	}

	public String getStateCodeChange() {
		String currentValue = mEditText.getText().toString();

		if(mStateMap.containsValue(currentValue)) {
			for (int i = 0; i < mStateMap.size(); i++) {
				if (mStateMap.o(i).equals(currentValue)) {
					currentValue = mStateMap.k(i);
					return !(currentValue.equals(mOriginalStateCode)) ? currentValue : null;
				}
			}
		}
		else if (currentValue.equals(mOriginalStateCode)) {
			return null;
		}

		// Unmatched text is reported only when it is empty, so clearing the field counts as a
		// change, while other free text yields null.
		return(TextUtils.isEmpty(currentValue)) ? currentValue : null;
	}

	@Override
	public void initialize(String value, Metadata metadata) {
		super.initialize(value, metadata);
		mOriginalStateCode = value;
		findCountry();
		showModeBehaviour(getMode(), true);
		
		// super.initialize shows the raw code; once findCountry has loaded the matching table, a
		// known code is replaced by its name, while mOriginalStateCode keeps the code.
		if (!TextUtils.isEmpty(value) && mStateMap.containsKey(value)) {
			mEditText.setText(mStateMap.get(value));
		}
	}

	public void requestEditTextFocus() {
		// In MODAL mode, input comes from the dialog instead, so no click is forced.
		if (getMode().equals(Mode.EDIT_TEXT)) {
			mEditText.performClick();
		}
	}

	@Override
	public void showModal() {
		hideKeyboard(mEditText);
		mEditText.setCursorVisible(false);

		AlertDialog dialog = new AlertDialog.Builder(getContext()).
			setTitle(StringIds.stateDialogTitle).
			setOnDismissListener(mOnDismissListener).
			setSingleChoiceItems(mStateValues, -1,  new DialogInterface.OnClickListener() {
		        @Override
		        public void onClick(DialogInterface dialog, int which) {
		        	mEditText.setText(mStateValues[which]);
		            dialog.dismiss();
	              }
	         }).
			create();

		dialog.show();
	}

	public void setMode(final Mode mode) {
		this.mode = mode;
	}
}
