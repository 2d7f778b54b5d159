package activities;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import activities.feed.ActivityListAdapter;

import com.solvarix.activities.core.model.Activity;
import com.olo.pritavel.R;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Activity feed adapter that puts a month label on the first item of each month.
 */
public class ActivityAdapter extends ActivityListAdapter {

    private ActivityViewHolder.ActivityClickListener clickListener;

    /**
     * The calendars are reused across binds. currentCalendar holds the time the adapter was
     * created, and only its year is read.
     */
    private final Calendar currentCalendar = Calendar.getInstance();
    private final Calendar itemCalendar = Calendar.getInstance();
    private final Calendar previousCalendar = Calendar.getInstance();

    public ActivityAdapter(List<Activity> items, ActivityViewHolder.ActivityClickListener listener) {
        super(items);
        this.clickListener = listener;
    }

    @Override
    protected void bindNormalViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Nothing is bound while the filtered list is null or empty.
        if (getFilteredActivities() == null || getFilteredActivities().isEmpty()) return;

        // The position one past the last activity is the loading footer, which has no activity to
        // bind.
        if (hasLoadingFooter() && position == getFilteredActivities().size()) {
            return;
        }
        ActivityViewHolder activityViewHolder = (ActivityViewHolder) holder;

        // Positions index the filtered list, not the full item list.
        Activity activity = getFilteredActivities().get(position);
        Date timeStamp = activity.getTimeStamp();
        String monthText = null;
        if (timeStamp != null) {
            itemCalendar.setTimeInMillis(activity.getTimeStamp().getTime());

            if (position == 0) {
                //the first activity should be always with month label, so set previous calendar to the same object as itemCalendar
                previousCalendar.setTimeInMillis(activity.getTimeStamp().getTime());
            } else {
                Activity prevActivity = getFilteredActivities().get(position - 1);
                if (prevActivity.getTimeStamp() != null) {
                    previousCalendar.setTimeInMillis(prevActivity.getTimeStamp().getTime());
                } else {
                    //if the previous activity doesnot have a timestamp, just update the calendar to the same as the current one
                    previousCalendar.setTimeInMillis(activity.getTimeStamp().getTime());
                }
            }
            //if this is the first item (position is 0)
            //or if this month is different from the month in the previous item
            if (position == 0 || itemCalendar.get(Calendar.MONTH) != previousCalendar.get(Calendar.MONTH)
                    || itemCalendar.get(Calendar.YEAR) != previousCalendar.get(Calendar.YEAR)) {
                // Both the month and the year fields of the two calendars are compared here.
                monthText = getMonthName(itemCalendar.get(Calendar.MONTH));
            }
            if (!TextUtils.isEmpty(monthText)) {
                //if the year of this activity is different from the current year then add the year to the month label
                if (itemCalendar.get(Calendar.YEAR) != currentCalendar.get(Calendar.YEAR)) {
                    // An item from a year other than currentCalendar's is labelled "MARCH <year>".
                    // In the current year the label is just "MARCH".
                    monthText += " " + itemCalendar.get(Calendar.YEAR);
                }
            }
        }
        // monthText stays null for items without a timestamp or in the same month as the previous
        // item, and the holder then hides the label.
        activityViewHolder.bindActivity(activity, monthText, clickListener);
    }

    @Override
    protected RecyclerView.ViewHolder createNormalViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_activities, parent, false);
        return new ActivityViewHolder(itemView);
    }

    /**
     * Maps a Calendar month constant to an upper-case English name. Any other value gives "",
     * which the caller treats as no label.
     */
    private String getMonthName(int month) {
        switch (month) {
            case Calendar.JANUARY:
                return "JANUARY";
            case Calendar.FEBRUARY:
                return "FEBRUARY";
            case Calendar.MARCH:
                return "MARCH";
            case Calendar.APRIL:
                return "APRIL";
            case Calendar.MAY:
                return "MAY";
            case Calendar.JUNE:
                return "JUNE";
            case Calendar.JULY:
                return "JULY";
            case Calendar.AUGUST:
                return "AUGUST";
            case Calendar.SEPTEMBER:
                return "SEPTEMBER";
            case Calendar.OCTOBER:
                return "OCTOBER";
            case Calendar.NOVEMBER:
                return "NOVEMBER";
            case Calendar.DECEMBER:
                return "DECEMBER";
            default:
                return "";

        }
    }
}
