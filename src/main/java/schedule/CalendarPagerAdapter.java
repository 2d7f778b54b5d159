/*
 * Builds one ViewPager page per restaurant calendar, each a vertical list of rows that pair a
 * short weekday name with an opening time range. instantiateItem loads the text size and padding
 * into fields before it builds rows, and the row helpers read those fields, so the helpers only
 * work after that load. The page view itself is the key object, which is why isViewFromObject
 * compares identity and destroyItem removes it directly. A page title is the calendar label in
 * upper case, or its type when the label is empty.
 */
package schedule;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.nornelia.android.olo.core.restaurant.model.calendar.CalendarTimeRange;
import com.nornelia.android.olo.core.restaurant.model.calendar.RestaurantCalendar;
import com.olo.pritavel.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CalendarPagerAdapter extends PagerAdapter
{
    /**
     * Stored by reference, and getCount and instantiateItem read it live, so any change to the
     * list must be followed by notifyDataSetChanged.
     */
    private final List<RestaurantCalendar> calendars;

    /**
     * Pixel sizes reloaded from resources on every instantiateItem call and shared with the row
     * helpers.
     */
    private int textSize;
    private int padding;

    public CalendarPagerAdapter(final List<RestaurantCalendar> calendars)
    {
        this.calendars = calendars;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object)
    {
        container.removeView((View)object);
    }

    @Override
    public int getCount()
    {
        return calendars.size();
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        String title = calendars.get(position).getLabel();

        // TextUtils.isEmpty treats null and "" alike, so a missing label also falls back to the
        // type.
        if(TextUtils.isEmpty(title)) {
            title = calendars.get(position).getType();
        }

        title = title.toUpperCase();

        return title;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position)
    {
        Context context = container.getContext();
        // Both sizes must be set before the row helpers below run, since the helpers read these
        // fields rather than taking parameters.
        textSize = context.getResources().getDimensionPixelSize(R.dimen.schedule_text_size);
        padding = context.getResources().getDimensionPixelSize(R.dimen.schedule_row_padding);

        // Rows container layout
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        RestaurantCalendar calendar = calendars.get(position);
        for(CalendarTimeRange range : calendar.getRanges()) {
            // Row layout
            LinearLayout rowContainer = createRowLayout(context);

            // Day Of Week row component
            TextView dayOfWeekText = createDayOfWeekText(context, range.getWeekday());

            // Time range row component
            TextView timeRangeText = createTimeRangeText(context, range.getStart(), range.getEnd());

            rowContainer.addView(dayOfWeekText);
            rowContainer.addView(timeRangeText);

            linearLayout.addView(rowContainer);
        }

        // The page is both added and returned; the returned object is what isViewFromObject and
        // destroyItem later receive.
        container.addView(linearLayout);

        return linearLayout;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object)
    {
        return view == object;
    }

    private TextView createTimeRangeText(Context context, Date start, Date end)
    {
        // Width 0 with weight 8, set against the weekday's weight 2, splits each row's width 80/20
        // between time and day.
        LinearLayout.LayoutParams timeRangeLayoutParams = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 8
        );
        AppCompatTextView timeDay = new AppCompatTextView(context);
        timeDay.setLayoutParams(timeRangeLayoutParams);
        timeDay.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        TextViewCompat.setTextAppearance(timeDay, R.style.Location_Detail_Body_Details);

        String dayTime = "";
        String dayTimeEnd = "";
        // The round trip through sdfIn drops seconds and milliseconds. For example, 9:30:45
        // formats to "… 9:30" and parses back as 9:30:00, which sdfOut then prints as "9:30 AM" in
        // an English locale.
        SimpleDateFormat sdfIn = new SimpleDateFormat("yyyyMMdd H:mm");
        SimpleDateFormat sdfOut = new SimpleDateFormat("h:mm aaa", context.getResources().getConfiguration().locale);
        try {
            // If either time is null, both parts stay empty and the row shows only " - ".
            if(start != null && end != null) {
                String formattedStart = sdfIn.format(start);
                String formattedEnd = sdfIn.format(end);
                Date date = sdfIn.parse(formattedStart);
                // start is only shown when both times could be parsed
                String startTime = sdfOut.format(date);

                date = sdfIn.parse(formattedEnd);
                dayTimeEnd = sdfOut.format(date);
                dayTime = startTime;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        timeDay.setText(dayTime + " - " + dayTimeEnd);
        return timeDay;
    }

    @NonNull
    private LinearLayout createRowLayout(Context context)
    {
        LinearLayout.LayoutParams linearLayoutRowLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        LinearLayout rowContainer = new LinearLayout(context);
        // The same schedule_row_padding value is used on all four sides.
        rowContainer.setPadding(padding, padding, padding, padding);
        rowContainer.setGravity(Gravity.CENTER_VERTICAL);
        rowContainer.setLayoutParams(linearLayoutRowLayoutParams);
        rowContainer.setOrientation(LinearLayout.HORIZONTAL);
        return rowContainer;
    }

    @NonNull
    private TextView createDayOfWeekText(Context context, String dayOfWeek)
    {
        LinearLayout.LayoutParams dayOfWeekLayoutParams = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 2
        );
        AppCompatTextView weekDay = new AppCompatTextView(context);
        weekDay.setLayoutParams(dayOfWeekLayoutParams);
        weekDay.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        TextViewCompat.setTextAppearance(weekDay, R.style.Location_Detail_Body_Details);

        // The weekday is parsed and formatted with the same "EEE" pattern in the configuration
        // locale, so "Mon" comes back as "Mon". If parsing fails, the raw string is shown instead,
        // still followed by a colon.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE", context.getResources().getConfiguration().locale);
        String dateWeekDay = dayOfWeek;
        try {
            dateWeekDay = sdf.format(sdf.parse(dayOfWeek));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        weekDay.setText(dateWeekDay + ":");
        return weekDay;
    }
}
