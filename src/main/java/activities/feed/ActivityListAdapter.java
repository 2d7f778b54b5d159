/*
 * Backs the activities list with two lists: every loaded activity, and the subset currently shown.
 * addAll and clear keep the full list in step with the base adapter's items. filter and
 * resetFilter rebuild the shown subset from the full list and redraw. Counts, view types, binding
 * and clicks all index into the shown subset, with one extra slot for the footer when the base
 * class shows it.
 */
package activities.feed;

import com.olo.pritavel.R;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;


import com.solvarix.activities.core.model.Activity;
import com.solvarix.uikit.widget.list.EndlessAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ActivityListAdapter extends EndlessAdapter<Activity, RecyclerView.ViewHolder> {

    private boolean showMetric;
    private boolean showPointTitle;
    private boolean detailsEnabled;
    private int currentPage;
    private List<Activity> allActivities;
    private List<Activity> filteredActivities;

    public ActivityListAdapter(List<Activity> items) {
        super(items);
        allActivities = new ArrayList<>(items);
        filteredActivities = new ArrayList<>(items);
    }

    @Override
    public void addAll(List<Activity> newItems) {
        super.addAll(newItems);
        // New rows go into the full list only. The shown subset changes on the next filter or
        // resetFilter call.
        allActivities.addAll(newItems);
    }

    @Override
    protected void bindNormalViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Skips binding for the single slot of an empty list and for the footer slot at the end.
        if (filteredActivities == null || filteredActivities.isEmpty() || (isFooterVisible() && position == filteredActivities.size())) {
            return;
        }
        ((ActivityViewHolder) holder).bind(filteredActivities.get(position));
    }

    @Override
    public void clear() {
        super.clear();
        allActivities.clear();
        filteredActivities.clear();
    }

    @Override
    protected RecyclerView.ViewHolder createNormalViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_item, parent, false);

        final ActivityViewHolder holder = new ActivityViewHolder(view);
        holder.setShowIcon(showPointTitle);
        holder.setShowQuantity(showMetric);

        // Reads the holder's current position on each click and ignores positions outside the
        // shown subset, such as the footer.
        if (detailsEnabled) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = holder.getAdapterPosition();
                    if (position < 0 || position >= filteredActivities.size()) {
                        return;
                    }
                    Activity activity = filteredActivities.get(position);
                    Intent intent = holder.createIntent(activity);
                    if (intent != null) {
                        view.getContext().startActivity(intent);
                    }
                }
            });
        }

        return holder;
    }

    /**
     * Matches by case-insensitive substring in the default locale, against either the label or the
     * type label, so "run" matches a label "Morning Run". A null or empty text shows every loaded
     * activity.
     */
    public void filter(String text) {
        filteredActivities.clear();
        if (text == null || text.isEmpty()) {
            resetFilter();
        } else {
            // Keep activities whose label or type label contains the text
            for (Activity activity : allActivities) {
                if (activity.getLabel().toLowerCase(Locale.getDefault())
                        .contains(text.toLowerCase(Locale.getDefault())) || activity.getTypeLabel().toLowerCase(Locale.getDefault())
                        .contains(text.toLowerCase(Locale.getDefault()))) {
                    filteredActivities.add(activity);
                }
            }
            notifyDataSetChanged();
        }
    }

    public void setDetailsEnabled(boolean enabled) {
        this.detailsEnabled = enabled;
    }

    @Override
    public int getItemCount() {
        // Always show at least one item
        if (filteredActivities.isEmpty()) {
            // This count is 1 even when the footer is visible, and getItemViewType then decides
            // whether that slot is the footer or the empty view.
            return 1;
        }

        return isFooterVisible() ? filteredActivities.size() + 1 : filteredActivities.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 444 and 333 are the footer's error and loading types, 111 the empty view
        if (isFooterVisible() && position >= filteredActivities.size()) {
            return isFooterError() ? 444 : 333;
        } else if (filteredActivities.isEmpty()) {
            return 111;
        }

        return 0;
    }

    /**
     * Counts every loaded activity, whatever the current filter.
     */
    public int getTotalCount() {
        return allActivities.size();
    }

    public List<Activity> getFilteredActivities() {
        return filteredActivities;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void resetFilter() {
        filteredActivities.clear();
        filteredActivities.addAll(allActivities);
        notifyDataSetChanged();

    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setShowMetric(boolean show) {
        this.showMetric = show;
    }

    public void setShowPointTitle(boolean show) {
        this.showPointTitle = show;
    }
}
