/*
 * Callbacks the presenter uses to append a page of activities or replace them all, each along with
 * the server's total count.
 */
package activities.feed;

import com.solvarix.activities.core.model.Activity;
import com.solvarix.uikit.widget.list.EndlessView;

import java.util.List;

public interface ActivitiesListView extends EndlessView {

    void appendActivities(final List<Activity> activities, int totalEntries);

    void setActivities(final List<Activity> activities, int totalEntries);

}
