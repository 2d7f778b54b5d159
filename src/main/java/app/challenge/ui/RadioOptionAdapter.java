/*
 * Renders single-choice options: each tap leaves selected holding exactly the tapped option, then
 * rebinds the whole list so that only that row shows as checked. The free-text row's input is
 * enabled only while it is the chosen option.
 */
package app.challenge.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solvarix.challenges.core.model.Option;

import java.util.List;

import resourceids.LayoutIds;

public class RadioOptionAdapter extends OptionAdapter {

    public RadioOptionAdapter(List<Option> options) {
        super(options);
    }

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
        // Check state comes from selected, so rebinding is what unchecks the previous choice.
        viewHolder.checkedTextView.setChecked(selected.contains(option));
        viewHolder.itemView.setOnClickListener(v -> {
            // Tapping the chosen row does nothing, so a choice can't be cleared by tapping it
            // again.
            if (selected.contains(option)) return;
            selected.clear();
            selected.add(option);
            // Example: with options A, B and C and A chosen, tapping C leaves selected as [C], and
            // every row then rebinds, which unchecks A.
            notifyDataSetChanged();
        });
        if (holder instanceof OtherOptionViewHolder)
            ((OtherOptionViewHolder) holder).otherTextInput.setEnabled(selected.contains(option));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (1 == viewType) { // is other.
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.radioButtonOtherItem, parent, false);
            return new OtherOptionViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.radioButtonItem, parent, false);
        return new OptionViewHolder(view);
    }

}
