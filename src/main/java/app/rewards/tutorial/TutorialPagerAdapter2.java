/*
 * Supplies the tutorial pages to a ViewPager, each filled with a title and detail from parallel
 * string-array resources at the same index. Pages are inflated on demand and removed when the
 * pager discards them, and each page view doubles as its own key.
 */
package app.rewards.tutorial;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.olo.pritavel.R;

public class TutorialPagerAdapter2 extends PagerAdapter {

	/**
	 * Both arrays need at least getCount() entries, since instantiateItem indexes them directly by
	 * position.
	 */
	private final String[] titles;
	private final String[] details;

	public TutorialPagerAdapter2(Context context) {
		titles = context.getResources().getStringArray(R.array.rewards_tutorial_titles);
		details = context.getResources().getStringArray(R.array.rewards_tutorial_details);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Inflated with attachToRoot false and added explicitly, so the inflated page itself is
		// returned as the key that isViewFromObject matches by identity.
		View tutorialPage = LayoutInflater.from(container.getContext()).inflate(R.layout.page_home_tutorial, container, false);
		TextView tvTitle = (TextView) tutorialPage.findViewById(R.id.title_text_view);
		TextView tvDetail = (TextView) tutorialPage.findViewById(R.id.detail_text_view);

		tvTitle.setText(titles[position]);
		tvDetail.setText(details[position]);

		container.addView(tutorialPage);
		return tutorialPage;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * This fixed count also sets the fragment's number of page dots and its last-page check.
	 */
	@Override
	public int getCount() {
		return 4;
	}
}
