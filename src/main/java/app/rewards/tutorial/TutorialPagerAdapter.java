/*
 * Supplies four tutorial pages. Each page is inflated from one layout and filled with the title
 * and detail strings at the same index of two string-array resources. The page view itself is the
 * key object the ViewPager tracks, so isViewFromObject compares by identity and destroyItem
 * removes that same view.
 */
package app.rewards.tutorial;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.olo.pritavel.R;

public class TutorialPagerAdapter extends PagerAdapter {

    private final String[] titles;
    private final String[] details;

    public TutorialPagerAdapter(Context context) {
        this.titles = context.getResources().getStringArray(R.array.home_tutorial_titles);
        this.details = context.getResources().getStringArray(R.array.home_tutorial_details);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // The count is fixed at 4, so both string arrays must hold at least 4 entries;
        // instantiateItem indexes them by position up to 3.
        return 4;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        View page = inflater.inflate(R.layout.page_home_tutorial, container, false);

        TextView titleTextView = (TextView) page.findViewById(R.id.title_text_view);
        TextView detailTextView = (TextView) page.findViewById(R.id.detail_text_view);

        titleTextView.setText(titles[position]);
        detailTextView.setText(details[position]);

        container.addView(page);
        return page;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
