package com.solvarix.profile.ui.widgets;

import com.olo.pritavel.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvarix.profile.core.model.Metadata;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.List;


/**
 * Wraps an {@link EditText}. Handles show and hidden states,
 * and also handles identifying changed data
 * 
 */
public class ProfileEditText extends LinearLayout implements ProfileFieldView {

	/**
	 * Holds the attributes associated with the control
	 * 
	 */
	protected StringProfileFieldViewAttribute mStringProfileFieldViewAttribute;

	/**
	 * Holds the original data before update
	 */
	protected String mOriginalData;

	/**
	 * Holds a label if it is visible
	 */
	protected TextView mLabelTextView;


	/**
	 * Holds the field for user editing, which is wrapped by this view
	 */
	public EditText mEditText;

	/**
	 * Stays null when the inflated layout has no text input layout or the id field is absent, so
	 * every use checks for null first.
	 */
	protected TextInputLayout mTextInputLayout;

	protected LinearLayout mLinearLayout;

	protected Context mContext;

	/**
	 *
	 * @param context Activity context.
	 * @param attrs Attributes settings to initialize.
	 */
	public ProfileEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;

		// set up view and attributes
		inflate(getContext(), R.layout.profile_edit_text, this);
		mLabelTextView = findViewById(R.id.profile_field_label);
		mEditText = findViewById(R.id.profile_field_edit_text);
		mLinearLayout = findViewById(R.id.profile_field_layout);

		// Tags the inner field with this wrapper's id, so code that only holds the EditText can
		// tell which profile field it belongs to.
		mEditText.setTag(getId());

		// Resolving R.id.profile_field_text_input_layout throws NoSuchFieldError when that id field is absent
		// at run time; the layout is then treated as not present.
		try{
			mTextInputLayout = findViewById(R.id.profile_field_text_input_layout);
		}
		catch (NoSuchFieldError ex){
			mTextInputLayout = null;
		}

		// In the layout editor preview, setup stops here. mStringProfileFieldViewAttribute stays
		// null, so methods that read it must not run in edit mode.
		if (isInEditMode()) {
			return;
		}

		mStringProfileFieldViewAttribute = new StringProfileFieldViewAttribute(context, attrs);
		// A tap anywhere on the container moves focus to the field, then performClick runs the
		// field's listener below, which opens the keyboard.
		mLinearLayout.setOnClickListener(new View.OnClickListener() {
			//Show keyboard when the parent View is tapped
			@Override
			public void onClick(View v) {
				mEditText.requestFocus();
				mEditText.performClick();
			}
		});

		mEditText.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);
			}
		});
	}

	/**
	 * Tracks only the watchers added through addTextChangedListener, so removeTextChangedListeners
	 * detaches those and leaves watchers added directly to mEditText alone.
	 */
	protected List<TextWatcher> mListeners = new ArrayList<>();

	/**
	 * Adds a text listener
	 * @param watcher text watcher.
	 */
	public void addTextChangedListener(TextWatcher watcher) {
		mEditText.addTextChangedListener(watcher);
		mListeners.add(watcher);
	}

	/**
	 * Returns null when the field is GONE or its text equals mOriginalData; otherwise returns the
	 * whole current text. Before initialize, mOriginalData is null, so even an empty text counts
	 * as a change.
	 */
	@Override
	public String getDataChanges() {
		// do not consider data of invisible fields
		if (mEditText.getVisibility() == View.GONE) {
			return null;
		}

		String editTextValue = mEditText.getText().toString();
		return editTextValue.equals(mOriginalData) ? null : editTextValue;
	}

	@Override
	public String getFieldName() {
		return mStringProfileFieldViewAttribute.getFieldName();
	}

	/**
	 * Gets the attributes of this field.
     *
	 * @return String profile field attributes.
	 */
	public StringProfileFieldViewAttribute getStringProfileFieldViewAttribute() {
		return mStringProfileFieldViewAttribute;
	}

	@Override
	public String getValue() {
		return mEditText.getText().toString();
	}

	@Override
	public void initialize(String value, Metadata metadata) {
		// Hidden when there is no metadata, or when a read-only field is being edited. A read-only
		// field still shows in display mode.
		int visibility = isViewVisible(metadata) ? View.VISIBLE : View.GONE;

		// initialize view
		mLinearLayout.setVisibility(visibility);
		mEditText.setVisibility(visibility);
		mLabelTextView.setVisibility(visibility);

        // data of hidden fields are ignored, do not continue
        if (visibility == View.GONE) {
            return;
        }

		mOriginalData = value;

		// Enabled and focus state follow edit mode, so in display mode the text cannot be focused
		// or typed into.
		mEditText.setEnabled(mStringProfileFieldViewAttribute.isInEditMode());
		mEditText.setText(value);
		mEditText.setInputType(mStringProfileFieldViewAttribute.getInputType());
		mEditText.setFocusable(mStringProfileFieldViewAttribute.isInEditMode());
		mEditText.setFocusableInTouchMode(mStringProfileFieldViewAttribute.isInEditMode());

		// set label (from attribute or from metadata, with attribute taking precedence)
		String label = mStringProfileFieldViewAttribute.getLabel();
		
		// The attribute label wins. TextUtils.isEmpty treats null and "" alike, so either falls
		// back to the metadata label.
		if (TextUtils.isEmpty(label)) {
			label = metadata.getLabel();
		}

		if (mStringProfileFieldViewAttribute.isUseLabelAsHint()) {

			try{
				// Looks the layout up again into a local that shadows the field, under the same
				// NoSuchFieldError guard as the constructor.
				TextInputLayout mTextInputLayout = findViewById(R.id.profile_field_text_input_layout);

				if (mTextInputLayout != null) {
					mTextInputLayout.setHintEnabled(true);
					mTextInputLayout.setHint(label);

					// A required field in edit mode has its label passed through
					// requiredLabelFormat and parsed as HTML, so the format string may carry
					// markup. Outside edit mode, the plain label is shown.
					if (metadata.isRequired()) {
						if (mStringProfileFieldViewAttribute.isInEditMode()) {
							// The flags overload of Html.fromHtml exists only from API 24. Older
							// devices use the one-argument form, which FROM_HTML_MODE_LEGACY
							// matches.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
								mTextInputLayout.setHint(Html.fromHtml(String.format(mContext.getString(R.string.required_label_format), label), Html.FROM_HTML_MODE_LEGACY));
							} else {
								mTextInputLayout.setHint(Html.fromHtml(String.format(mContext.getString(R.string.required_label_format), label)));
							}
						} else {
							mTextInputLayout.setHint(label);
						}
					}
				}

			}
			catch (NoSuchFieldError ignored) {
			}

			// The label is shown as the hint, so the separate label view is hidden to avoid
			// showing it twice.
			mLabelTextView.setVisibility(GONE);
		} else {
			mLabelTextView.setText(label);
			mLabelTextView.setVisibility(VISIBLE);

			if (mTextInputLayout != null) {
				// The hint is turned off so the label appears only in the TextView.
				mTextInputLayout.setHintEnabled(false);
			}

			// mark the label of a required field
			if (metadata.isRequired()) {
				if (mStringProfileFieldViewAttribute.isInEditMode()) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						mLabelTextView.setText(Html.fromHtml(String.format(mContext.getString(R.string.required_label_format), label), Html.FROM_HTML_MODE_LEGACY));
					} else {
						mLabelTextView.setText(Html.fromHtml(String.format(mContext.getString(R.string.required_label_format), label)));
					}
				} else {
					mLabelTextView.setText(label);
				}
			}
		}

		// show the drawable for a required field
		if (metadata.isRequired()) {
			// A delete drawable id of 0 means the attribute was not set, and no end drawable is
			// shown. A field that is not required has all four drawables cleared.
			mEditText.setCompoundDrawablesWithIntrinsicBounds(
					null,
					null,
					mStringProfileFieldViewAttribute.getDeleteDrawable() > 0
							? mContext.getResources().getDrawable(mStringProfileFieldViewAttribute.getDeleteDrawable())
							: null,
					null);
		}
		else {
			mEditText.setCompoundDrawables(null, null, null, null);
		}
	}

	/**
	 * Determines whether the field should be visible in the UI
	 * 
	 * @param metadata server metadata
	 * @return true if visible, false otherwise
	 */
	protected boolean isViewVisible(Metadata metadata) {
		return metadata != null && !(metadata.isReadOnly() && mStringProfileFieldViewAttribute.isInEditMode());
	}

	/**
	 * Remove all text listeners that has been added.
	 */
	public void removeTextChangedListeners() {
		for (TextWatcher listener : mListeners) {
			mEditText.removeTextChangedListener(listener);
		}

		mListeners.clear();
	}

	/**
	 * Set error on the edittext
	 *
	 * @param error error message
	 */
	public void setError(String error) {
		// The error goes to the TextInputLayout only when it exists and hint mode is on; otherwise
		// it goes to the EditText. Passing null clears it in either case.
		if (mTextInputLayout != null && mStringProfileFieldViewAttribute.isUseLabelAsHint()){
			mTextInputLayout.setError(error);
		}

		else {
			mEditText.setError(error);
		}
	}

	/**
	 * Force change input type
     *
	 * @param inputType int inputType
	 */
	@Override
	public void setInputType(int inputType) {
		mEditText.setInputType(inputType);
	}

	@Override
	public void setIsInEditMode(boolean isInEditMode) {
		// Only stores the flag; the view picks it up on the next initialize.
		mStringProfileFieldViewAttribute.setInEditMode(isInEditMode);
	}

	/**
	 * Set max length of the text box (if it is not 0).
	 *
	 * @param metadata Server metadata.
	 */
	@Override
	public void setMaxLength(Metadata metadata) {
		// A max length of 0 or less leaves the current filters untouched. Otherwise setFilters
		// replaces any filters already set with this single length filter.
		if (metadata.getMaxLength() > 0)
			mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(metadata.getMaxLength())});
	}

	/**
	 * Using label as hint
	 *
	 * @param isUseLabelAsHint true, false otherwise
	 */
	@Override
	public void setUseLabelAsHint(boolean isUseLabelAsHint) {
		getStringProfileFieldViewAttribute().setUseLabelAsHint (isUseLabelAsHint);
	}

	/**
	 * Extended {@link ProfileFieldAttributes} to include more attribute specific to a {@link EditText}
	 * 
	 */
	public class StringProfileFieldViewAttribute extends ProfileFieldAttributes {

		private int mLabelVisible;

		protected int mDeleteDrawable;

		protected int mInputType;

		protected boolean mUseLabelAsHint;

		protected String mLabel;

		/**
		 * Initialize control attributes
		 * 
		 * @param context context
		 * @param attrs attributes of control
		 */
		public StringProfileFieldViewAttribute(Context context, AttributeSet attrs) {
			super(context, attrs);

			// retrieve attributes of the field
			TypedArray typedArray = ProfileEditText.this.getContext().getTheme().
					obtainStyledAttributes(attrs, R.styleable.ProfileFieldAttributes, 0, 0);

			try {
				mUseLabelAsHint = typedArray.getBoolean(R.styleable.ProfileFieldAttributes_useLabelAsHint, false);
				mLabel = typedArray.getString(R.styleable.ProfileFieldAttributes_fieldLabel);
				mDeleteDrawable = typedArray.getResourceId(R.styleable.ProfileFieldAttributes_deleteDrawable, 0);
				// When the attribute is not set, the input type defaults to plain text.
				mInputType = typedArray.getInt(R.styleable.ProfileFieldAttributes_android_inputType, InputType.TYPE_CLASS_TEXT);

				final int labelVisibility = R.styleable.ProfileFieldAttributes_labelVisible;
				// mLabelVisible is written only when the attribute is present; otherwise it stays
				// 0.
				if (typedArray.hasValue(labelVisibility)) {
					mLabelVisible = typedArray.getInt(labelVisibility, 0);
				}
			}

			finally {
				// Recycled in finally so the TypedArray is returned even if a read throws.
				typedArray.recycle();
			}
		}

		/**
		 * Gets the resource id of the drawable that indicates text can be erased.
		 * @return Resource id for the delete drawable.
		 * */
		public int getDeleteDrawable() {
			return mDeleteDrawable;
		}

		/**
		 * Gets the input type for current input.
		 * @return Input type
		 * */
		public int getInputType() {
			return mInputType;
		}

		/**
		 * Gets the label.
		 * @return Label.
		 * */
		public String getLabel() {
			return mLabel;
		}

		/**
		 * Gets the label visibility.
		 * @return Label visibility
		 */
		public int getLabelVisibility() {
			return mLabelVisible;
		}

		/**
		 * Gets whether the label should be used as hint in the edit text.
		 * @return <code>true</code> if should be used as hint, <code>false</code> otherwise.
		 */
		public boolean isUseLabelAsHint() {
			return mUseLabelAsHint;
		}

		/**
		 * Sets the resource id of the drawable indicating text can be erased. (Clear icon)
		 * @param deleteDrawable Resource id of the drawable
         */
		public void setDeleteDrawable(int deleteDrawable) {
			mDeleteDrawable = deleteDrawable;
		}

		/**
		 * Sets a new label for the text.
         *
		 * @param label New label
         */
		public void setLabel(String label) {
			this.mLabel = label;
		}

		/**
		 * Sets the visibility of the label.
         *
		 * @param labelVisibility Visibility flag whether label is invisible or not.
		 */
		public void setLabelVisibility(int labelVisibility) {
			mLabelVisible = labelVisibility;
		}

		/**
		 * Sets whether to use or not the label has field hint.
		 * @param useLabelAsHint Flag whether to use or not the label as hint or not.
		 */
		public void setUseLabelAsHint(boolean useLabelAsHint) {
			this.mUseLabelAsHint = useLabelAsHint;
		}
	}
}
