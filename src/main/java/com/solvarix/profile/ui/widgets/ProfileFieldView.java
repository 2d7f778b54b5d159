/*
 * Contract shared by profile form fields, so helpers can populate them from metadata and collect
 * their changed values by field name.
 */
package com.solvarix.profile.ui.widgets;

import com.solvarix.profile.core.model.Metadata;

public interface ProfileFieldView {
    String getDataChanges();
    String getFieldName();
    String getValue();
    void initialize(String value, Metadata metadata);
    void setInputType(int android_inputType);
    void setIsInEditMode(boolean inEditMode);
    void setMaxLength(Metadata metadata);
    void setUseLabelAsHint(boolean useLabelAsHint);
}
