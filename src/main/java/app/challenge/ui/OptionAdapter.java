/*
 * Base adapter that holds the option list and the selection that both adapter kinds share; each
 * subclass decides how a tap changes selected.
 */
package app.challenge.ui;

import androidx.recyclerview.widget.RecyclerView;

import com.solvarix.challenges.core.model.Option;

import java.util.ArrayList;
import java.util.List;

public abstract class OptionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * getSelected hands out this same list, so callers see the effect of later taps.
     */
    protected List<Option> selected = new ArrayList<>();
    protected List<Option> options;

    public OptionAdapter(List<Option> options) {
        this.options = options;
    }

    public List<Option> getSelected() {
        return selected;
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

}
