/*
 * Renders multiple-choice options as checkable rows and keeps the chosen ones in the inherited
 * selected list, refusing any new check once maxAnswers options are held. Rows for the free-text
 * option get their own layout and holder, and that holder's text input is enabled only while its
 * row is checked.
 */
package app.challenge.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solvarix.challenges.core.model.Option;

import java.util.List;

import resourceids.LayoutIds;

public class CheckBoxOptionAdapter extends OptionAdapter {

    private final int maxAnswers;

    public CheckBoxOptionAdapter(List<Option> options, int maxAnswers) {
        super(options);
        this.maxAnswers = maxAnswers;
    }

    /**
     * View type 1 marks the free-text option and 0 marks every other option; onCreateViewHolder
     * relies on these two values.
     */
    @Override
    public int getItemViewType(int position) {
        Option option = options.get(position);
        return option.isOther() ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Option option = options.get(position);
        final OptionViewHolder viewHolder = (OptionViewHolder) holder;
        viewHolder.bind(option);
        // The current check state is read from the row's view, not from selected.
        viewHolder.itemView.setOnClickListener(v -> {
            boolean checked = viewHolder.checkedTextView.isChecked();
            // With maxAnswers 2 and two rows checked, tapping a third unchecked row returns here,
            // while unchecking a row stays allowed.
            if (!checked && maxAnswers == selected.size()) return;
            viewHolder.checkedTextView.setChecked(!checked);
            if (holder instanceof OtherOptionViewHolder)
                ((OtherOptionViewHolder) holder).otherTextInput.setEnabled(!checked);
            if (checked) selected.remove(option);
            else selected.add(option);
        });
        // On each bind the free-text input is enabled only if its option is already in selected.
        if (holder instanceof OtherOptionViewHolder)
            ((OtherOptionViewHolder) holder).otherTextInput.setEnabled(selected.contains(option));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (1 == viewType) { // is other.
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.checkBoxOtherItem, parent, false);
            return new OtherOptionViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.checkBoxItem, parent, false);
        return new OptionViewHolder(view);
    }

}
