/*
 * Renders a list of profile attributes as a RecyclerView form and checks that every required one
 * has a value. getItemViewType picks a view type per attribute from its name and type string, and
 * onCreateViewHolder turns that type into a matching holder. The holders write edits straight into
 * the same ProfileAttribute objects this adapter holds, so getItems returns the user's current
 * answers.
 */
package profile.form;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solvarix.challenges.core.model.ProfileAttribute;

import java.util.List;

import resourceids.LayoutIds;

public class AttributeAdapter extends RecyclerView.Adapter<AttributeViewHolder> {

    /**
     * Held by reference and shared with the bound holders, which call setValue on these objects as
     * the user edits.
     */
    private final List<ProfileAttribute> items;

    public AttributeAdapter(List<ProfileAttribute> items) {
        this.items = items;
    }

    /**
     * Stops at the first non-optional attribute whose value is null or empty. An empty list, or a
     * list of optional attributes only, gives true.
     */
    public boolean allRequiredFilled() {
        for (ProfileAttribute attribute : items) {
            if (!attribute.isOptional() && TextUtils.isEmpty(attribute.getValue())) {
                return false;
            }
        }
        return true;
    }

    public List<ProfileAttribute> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(AttributeViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    // View types: 100 text, 101 boolean, 102 number, 103 email, 104 phone, 105 date, 106 choice
    @Override
    public AttributeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every type except 101 inflates the text layout, so number, email, phone, date and choice
        // holders differ only in how the holder sets up the same input field.
        if (100 == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_profile_attribute_text, parent, false);
            return new TextViewHolder(view);
        } else if (101 == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_profile_attribute_boolean, parent, false);
            return new BooleanViewHolder(view);
        } else if (102 == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_profile_attribute_text, parent, false);
            return new NumberViewHolder(view);
        } else if (103 == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_profile_attribute_text, parent, false);
            return new EmailViewHolder(view);
        } else if (104 == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_profile_attribute_text, parent, false);
            return new PhoneViewHolder(view);
        } else if (105 == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_profile_attribute_text, parent, false);
            return new DateViewHolder(view);
        } else if (106 == viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.item_profile_attribute_text, parent, false);
            return new ChoiceViewHolder(view);
        }

        return null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The "gender" name test runs before any type test, so an attribute named "Gender" with
        // type "string" gets 106 (choice), not 100. Type matching ignores case, and an unknown
        // type such as "url" falls through to 100, plain text.
        ProfileAttribute attribute = items.get(position);

        if ("gender".equalsIgnoreCase(attribute.getName())) {
            return 106;
        } else if ("string".equalsIgnoreCase(attribute.getType())) {
            return 100;
        } else if ("boolean".equalsIgnoreCase(attribute.getType())) {
            return 101;
        } else if ("decimal".equalsIgnoreCase(attribute.getType())
                || "integer".equalsIgnoreCase(attribute.getType())) {
            return 102;
        } else if ("email".equalsIgnoreCase(attribute.getType())) {
            return 103;
        } else if ("phone".equalsIgnoreCase(attribute.getType())) {
            return 104;
        } else if ("date".equalsIgnoreCase(attribute.getType())) {
            return 105;
        } else {
            return 100;
        }
    }
}
