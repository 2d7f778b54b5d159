/*
 * Builds one ViewPager page per restaurant calendar, each a vertical list of rows pairing a
 * weekday name with a start–end time range. instantiateItem creates the page views in code, adds
 * them to the container and returns the view itself as the page key. isViewFromObject matches
 * pages by identity, and destroyItem removes them. Tab titles come from the calendar label, or its
 * type when the label is empty, in upper case. The weekday and time patterns can be replaced
 * through setters, which affect pages built afterwards.
 */
package com.nornelia.android.olo.ui.restaurant.schedule;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.nornelia.android.olo.core.restaurant.model.calendar.CalendarTimeRange;
import com.nornelia.android.olo.core.restaurant.model.calendar.RestaurantCalendar;
import com.nornelia.android.olo.ui.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SchedulePagerAdapter extends PagerAdapter {

    /**
     * Pixel sizes read from resources in instantiateItem, before any row or text view is built.
     */
    private int rowPadding;

    private int textSize;

    /**
     * The same pattern is used both to parse the incoming weekday string and to format it back.
     */
    private String mDayOfWeekFormat = "EEEE"; // should be like monday

    /**
     * A 12-hour pattern with AM/PM, so 22:30 is shown as 10:30 PM.
     */
    private String mTimeFormat = "hh:mm a";  // should be like 10:30 PM

    private List<RestaurantCalendar> restaurantCalendars;

    public SchedulePagerAdapter(List<RestaurantCalendar> restaurantCalendars) {
        this.restaurantCalendars = restaurantCalendars;
    }

    /**
     * Parses the weekday with the device locale and formats it again. If the text does not parse
     * as a weekday name in that locale, the stack trace is printed and the raw string is shown
     * unchanged.
     */
    private TextView createDayOfWeekText(Context context, String date) {
        // Zero width with weight 1 makes the day and time cells split the row width equally.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        TextView textView = new TextView(context);
        textView.setLayoutParams(params);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        DateFormat dateFormat = new SimpleDateFormat(mDayOfWeekFormat, context.getResources().getConfiguration().locale);

        try {
            date = dateFormat.format(dateFormat.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        textView.setText(date);
        return textView;
    }

    private LinearLayout createRowLayout(Context context) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setPadding(rowPadding, rowPadding, rowPadding, rowPadding);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        linearLayout.setLayoutParams(params);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        return linearLayout;
    }

    /**
     * If either start or end is null, both stay empty and the text reads just " - ".
     */
    private TextView createTimeRangeText(Context context, Date start, Date end) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
        TextView textView = new TextView(context);
        textView.setLayoutParams(params);
        // Right-aligns the time range within its half of the row.
        textView.setGravity(Gravity.END);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        DateFormat timeFormat = new SimpleDateFormat(mTimeFormat, context.getResources().getConfiguration().locale);
        String startTime = "";
        String endTime = "";
        if (start != null && end != null) {
            startTime = timeFormat.format(start);
            endTime = timeFormat.format(end);
        }
        textView.setText(startTime + " - " + endTime);
        return textView;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }

    @Override
    public int getCount() {
        // The page count equals the number of calendars, so the list passed to the constructor
        // must be non-null.
        return restaurantCalendars.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Falls back to the calendar type when the label is null or empty. toUpperCase uses the
        // default locale.
        String label = restaurantCalendars.get(position).getLabel();
        if (TextUtils.isEmpty(label)) {
            label = restaurantCalendars.get(position).getType();
        }
        return label.toUpperCase();
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        Context context = collection.getContext();
        // Resolved as pixels on every page build, which is why setTextSize is given
        // COMPLEX_UNIT_PX, so the size is not scaled a second time.
        textSize = context.getResources().getDimensionPixelSize(R.dimen.schedule_text_size);
        rowPadding = context.getResources().getDimensionPixelSize(R.dimen.schedule_row_padding);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        // One row per time range; an empty list yields an empty page.
        List<CalendarTimeRange> timeRanges = restaurantCalendars.get(position).getRanges();

        for (CalendarTimeRange timeRange : timeRanges) {
            LinearLayout rowLayout = createRowLayout(context);

            TextView dayOfWeekText = createDayOfWeekText(context, timeRange.getWeekday());
            rowLayout.addView(dayOfWeekText);

            TextView timeRangeText = createTimeRangeText(context, timeRange.getStart(), timeRange.getEnd());
            rowLayout.addView(timeRangeText);

            linearLayout.addView(rowLayout);
        }

        // The page must be added to the container here, and the same view is returned as its key.
        collection.addView(linearLayout);
        return linearLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison is enough because instantiateItem returns the page view itself.
        return view == object;
    }

    /**
     * Only pages instantiated after this call use the new pattern; existing pages keep their text.
     */
    public void setDayOfWeekFormat(String format) {
        mDayOfWeekFormat = format;
    }

    public void setTimeFormat(String format) {
        mTimeFormat = format;
    }
}
