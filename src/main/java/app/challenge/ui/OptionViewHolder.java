/*
 * Holds one option row and shows the option's label on its checked text view, which is looked up
 * once by id when the holder is created.
 */
package app.challenge.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.solvarix.challenges.core.model.Option;
import com.solvarix.uikit.widget.SDKCheckedTextView;

import resourceids.ViewIds;

public class OptionViewHolder extends RecyclerView.ViewHolder {

    public SDKCheckedTextView checkedTextView;

    public OptionViewHolder(View view) {
        super(view);
        checkedTextView = view.findViewById(ViewIds.optionCheckedText);
    }

    public void bind(Option option) {
        checkedTextView.setText(option.getLabel());
    }

}
