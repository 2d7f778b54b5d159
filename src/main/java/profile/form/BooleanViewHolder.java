/*
 * Shows a yes/no profile attribute as a label and a switch, and stores the switch state back into
 * the attribute as the string "true" or "false".
 */
package profile.form;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.solvarix.challenges.core.model.ProfileAttribute;

import resourceids.ViewIds;

public class BooleanViewHolder extends AttributeViewHolder<Boolean> {

    public SwitchCompat switchView;
    public TextView label;

    public BooleanViewHolder(View itemView) {
        super(itemView);

        label = itemView.findViewById(ViewIds.label);
        switchView = itemView.findViewById(ViewIds.attribute_switch);
    }

    @Override
    public void bind(ProfileAttribute attribute) {
        // A required attribute gets a trailing "*" on its label.
        String labelText = attribute.isOptional() ? attribute.getLabel() : attribute.getLabel() + "*";

        // The attribute is set first because the switch listener reads getAttribute() when it
        // fires.
        setAttribute(attribute);
        setLabelText(labelText);
        // Boolean.valueOf(String) is true only for "true" in any case. A null or any other value
        // shows the switch off.
        setSwitchValue(Boolean.valueOf(attribute.getValue()));
    }

    public void setLabelText(String text) {
        label.setText(text);
    }

    public void setSwitchValue(Boolean value) {
        switchView.setChecked(value);
        // The new listener replaces the old one, and each toggle writes String.valueOf(isChecked)
        // to the attribute bound at that moment.
        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                getAttribute().setValue(String.valueOf(isChecked));
            }
        });
    }
}
