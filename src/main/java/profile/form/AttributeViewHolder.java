/*
 * Base class for the form's row holders: it keeps the attribute last bound to the row, and
 * subclasses read it back in their listeners to store edits.
 */
package profile.form;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solvarix.challenges.core.model.ProfileAttribute;

public abstract class AttributeViewHolder<T> extends RecyclerView.ViewHolder {
    /**
     * Set by setAttribute during bind. Listeners read it when they fire, not when they are
     * created.
     */
    ProfileAttribute attribute;

    public AttributeViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(ProfileAttribute attribute);

    public ProfileAttribute getAttribute() {
        return attribute;
    }

    public void setAttribute(ProfileAttribute attribute) {
        this.attribute = attribute;
    }
}
