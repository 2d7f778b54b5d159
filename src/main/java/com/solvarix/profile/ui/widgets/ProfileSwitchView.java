/*
 * A labeled on/off switch that acts as a profile field. initialize decides visibility from the
 * value, metadata and edit mode, records the starting state and sets the label, adding a required
 * marker in edit mode. getDataChanges later compares the switch with that starting state.
 * setIsInEditMode only takes effect on the next initialize call.
 */
package com.solvarix.profile.ui.widgets;

import com.olo.pritavel.R;

import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.solvarix.profile.core.model.Metadata;


public class ProfileSwitchView extends LinearLayout implements ProfileFieldView {
    private String label;
    protected boolean mOriginalData;
    protected TextView mLabelTextView;
    protected SwitchCompat mSwitch;
    private final ProfileFieldAttributes mProfileFieldViewAttribute;

    public ProfileSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        inflate(getContext(), R.layout.profile_switch_view, this);
        mLabelTextView = findViewById(R.id.profile_field_label);
        mSwitch = findViewById(R.id.profile_switch_toggle);
        mProfileFieldViewAttribute = new ProfileFieldAttributes(context, attrs);
    }

    /**
     * Hidden when the value or metadata is null, and read-only fields are hidden in edit mode;
     * e.g. a read-only field with value "true" shows in view mode but not in edit mode.
     */
    private boolean isViewVisible(String value, Metadata metadata) {
        return value != null && metadata != null && (!metadata.isReadOnly() || !mProfileFieldViewAttribute.isInEditMode());
    }

    @Override
    public String getDataChanges() {
        // A hidden field never reports a change; otherwise the result is "true" or "false" only
        // when the switch differs from the value given to initialize.
        if (getVisibility() == View.GONE) return null;
        boolean currentData = mSwitch.isChecked();
        return mOriginalData == currentData ? null : String.valueOf(currentData);
    }

    @Override
    public String getFieldName() {
        return mProfileFieldViewAttribute.getFieldName();
    }

    @Override
    public String getValue() {
        return null;
    }

    @Override
    public void initialize(String value, Metadata metadata) {
        final int visibility = isViewVisible(value, metadata) ? View.VISIBLE : View.GONE;
        setVisibility(visibility);
        mLabelTextView.setVisibility(visibility);
        mSwitch.setVisibility(visibility);

        if (visibility == View.VISIBLE) {
            // Boolean.valueOf yields true only for "true" ignoring case, so any other string, e.g.
            // "1" or "yes", starts the switch off.
            mOriginalData = (value != null) ? Boolean.valueOf(value) : false;
            mSwitch.setChecked(mOriginalData);
            // The user can toggle the switch only in edit mode.
            mSwitch.setEnabled(mProfileFieldViewAttribute.isInEditMode());

            label = metadata.getLabel();
            if (metadata.isRequired()) {
                if (mProfileFieldViewAttribute.isInEditMode()) {
                    // From Android N the flags overload of Html.fromHtml is used, since older
                    // versions only have the single-argument form; in both branches the required
                    // label format resource is filled with the label and parsed as HTML.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        mLabelTextView.setText(Html.fromHtml(String.format(getContext().getString(R.string.required_label_format), label), Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        mLabelTextView.setText(Html.fromHtml(String.format(getContext().getString(R.string.required_label_format), label)));
                    }
                } else {
                    mLabelTextView.setText(label);
                }
            } else {
                mLabelTextView.setText(label);
            }
        }
    }

    /**
     * Detaches any listener, so later setChecked calls, such as the one in initialize, do not
     * notify it.
     */
    public void removeOnCheckChangedListener() {
        mSwitch.setOnCheckedChangeListener(null);
    }

    @Override
    public void setInputType(int android_inputType) {
    }

    @Override
    public void setIsInEditMode(boolean inEditMode) {
        mProfileFieldViewAttribute.setInEditMode(inEditMode);
    }

    @Override
    public void setMaxLength(Metadata metadata) {
    }

    public void setOnCheckChangedListener(CompoundButton.OnCheckedChangeListener onCheckedChangeListener) {
        mSwitch.setOnCheckedChangeListener(onCheckedChangeListener);
    }

    @Override
    public void setUseLabelAsHint(boolean useLabelAsHint) {
        // do nothing.
    }
}
