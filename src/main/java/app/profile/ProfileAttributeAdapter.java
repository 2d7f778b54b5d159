/*
 * Adapter for profile attribute rows. After the base binding it hides each row's label and puts
 * the label into the text input layout's hint, adding an asterisk for required attributes. View
 * type 105 gets a date picker row built from the shared edit-text layout; every other type goes to
 * the base adapter.
 */
package app.profile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solvarix.challenges.core.model.ProfileAttribute;
import com.google.android.material.textfield.TextInputLayout;
import com.olo.pritavel.R;

import java.util.List;

import profile.form.AttributeAdapter;
import profile.form.AttributeViewHolder;

// This class sets up profile attributes to show the right input layout and placeholder.
public class ProfileAttributeAdapter extends AttributeAdapter {
    private List<ProfileAttribute> attributes;

    public ProfileAttributeAdapter(List<ProfileAttribute> list) {
        super(list);
        this.attributes = list;
    }

    @Override
    public void onBindViewHolder(AttributeViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        TextView label = holder.itemView.findViewById(R.id.label_text_view);
        // Hidden on every bind; the label text appears as the input hint set below instead.
        label.setVisibility(View.GONE);

        TextInputLayout til = null;
        try {
            til = holder.itemView.findViewById(R.id.text_input_layout);
        } catch (NoSuchFieldError e) {
            // text_input_layout id not available
        }

        ProfileAttribute attribute = attributes.get(position);
        String requiredHint;

        // Show optional attributes like the label. Mark required attributes with *.
        if (attribute.isOptional()) {
            requiredHint = attribute.getLabel();
        } else {
            // Example: a required attribute labelled Birthday gets the hint "Birthday*", while an
            // optional one keeps "Birthday".
            requiredHint = attribute.getLabel() + "*";
        }

        // Rows whose layout has no text input layout get no hint, but their label is still hidden.
        if (til != null) {
            til.setHint(requiredHint);
        }
    }

    @Override
    public AttributeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View type 105 uses the date picker view holder
        if (105 == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_profile_edit_text, parent, false);
            return new DatePickerViewHolder(view);
        }
        return super.onCreateViewHolder(parent, viewType);
    }
}
