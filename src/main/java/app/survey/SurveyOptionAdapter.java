/*
 * Renders survey options as check boxes and records the pick in one of two modes. In
 * multiple-choice mode the checked option texts are kept in a set; in single-choice mode the
 * adapter tracks the selected position and the single checked box on screen, unchecking that box
 * when another is picked. bind restores each recycled box from this state with its listener
 * detached, and getSelectedOptions turns the state into the list the fragment submits.
 */
package app.survey;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.collection.ArraySet;
import androidx.recyclerview.widget.RecyclerView;

import com.olo.pritavel.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SurveyOptionAdapter extends RecyclerView.Adapter<SurveyOptionAdapter.OptionViewHolder> {
    /**
     * Single choice only: the on-screen box currently checked, or null when none is.
     */
    private AppCompatCheckBox checkedBox = null;
    /**
     * Holds option texts, so two options with identical text count as one selection.
     */
    private Set<String> selectedValues = new ArraySet<>();
    /**
     * Single choice only; -1 means nothing is selected.
     */
    private int selectedPosition = -1;
    private List<String> options;
    private boolean multipleChoice;

    public SurveyOptionAdapter(List<String> options, boolean multiple) {
        this.options = options;
        this.multipleChoice = multiple;
    }

    private void onOptionChecked(int position, OptionViewHolder optionViewHolder, CompoundButton compoundButton, boolean isChecked) {
        if (this.multipleChoice) {
            if (isChecked) {
                this.selectedValues.add(this.options.get(position));
                // Setting a box to the state it already has fires no change callback, so these
                // calls do not re-enter this method.
                compoundButton.setChecked(true);
            } else {
                compoundButton.setChecked(false);
                this.selectedValues.remove(this.options.get(position));
            }
        } else if (((AppCompatCheckBox) compoundButton).isChecked()) {
            // Single choice: uncheck the previously checked box
            if (this.checkedBox != null) {
                // Unchecking the old box runs its own listener, which takes the else branch below
                // and resets selectedPosition to -1 and checkedBox to null; the two assignments
                // that follow then record the new pick. Moving from option 2 to option 5 ends with
                // selectedPosition 5.
                this.checkedBox.setChecked(false);
            }
            this.checkedBox = (AppCompatCheckBox) compoundButton;
            this.selectedPosition = optionViewHolder.getAdapterPosition();
        } else {
            this.selectedPosition = -1;
            this.checkedBox = null;
        }
    }

    @Override
    public void onBindViewHolder(OptionViewHolder optionViewHolder, int position) {
        optionViewHolder.bind(this.options.get(position), (compoundButton, isChecked) -> {
            // The bind-time position picks the option text in multiple-choice mode; single-choice
            // mode reads the holder's current adapter position instead.
            onOptionChecked(position, optionViewHolder ,compoundButton, isChecked);
        });
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new OptionViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_survey_challenge, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return this.options.size();
    }

    public List<String> getSelectedOptions() {
        // In multiple-choice mode the result follows the set's iteration order, not the option
        // list's.
        List<String> selections = new ArrayList();
        if (this.multipleChoice) {
            selections.addAll(this.selectedValues);
        } else if (this.selectedPosition > -1) {
            selections.add(this.options.get(this.selectedPosition));
        }
        return selections;
    }

    class OptionViewHolder extends RecyclerView.ViewHolder {
        public OptionViewHolder(View view) {
            super(view);
        }

        public void bind(String option, CompoundButton.OnCheckedChangeListener listener) {
            AppCompatCheckBox optionBox = (AppCompatCheckBox) this.itemView.findViewById(R.id.radioButton_surveyItem);
            optionBox.setText(option);
            // The listener is removed before the state is restored, so setChecked on a recycled
            // view does not report a change to the previous listener and alter the selection.
            optionBox.setOnCheckedChangeListener(null);
            boolean checked = multipleChoice ? selectedValues.contains(option) : selectedPosition == getLayoutPosition();
            if (!multipleChoice && checked) {
                checkedBox = optionBox;
            } else if (checkedBox == optionBox) {
                checkedBox = null;
            }
            optionBox.setChecked(checked);
            optionBox.setOnCheckedChangeListener(listener);
        }
    }
}
