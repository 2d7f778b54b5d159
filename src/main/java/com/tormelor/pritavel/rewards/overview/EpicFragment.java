/*
 * Fills the "epic" level page, the fourth and last page in OverviewPagerFragment: a red-tinted
 * header, the epic base reward image and text, and a plain footer string. Its footer uses no
 * typeface span, unlike the other three level pages.
 */
package com.tormelor.pritavel.rewards.overview;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.olo.pritavel.R;

/**
 * The epic fragment represents the last overview entry which the user can reach
 */
public class EpicFragment extends BaseOverviewFragment {

    @Override
    protected void initHeader(ImageView imageView, TextView textView) {
        imageView.setImageResource(R.drawable.overview_epic);
        textView.setText(R.string.overview_header_epic);
        // Color.parseColor throws IllegalArgumentException on a malformed string, so this literal
        // must keep the #RRGGBB form.
        textView.setTextColor(Color.parseColor("#D4483B"));
    }

    @Override
    protected void initBaseReward(ImageView imageView, TextView textView) {
        imageView.setImageResource(R.drawable.overview_reward_epic);
        textView.setText(R.string.overview_reward_epic);
    }

    @Override
    protected String getCategory() {
        return "epic";
    }

    @Override
    protected void initFooter(TextView textView) {
        textView.setText(R.string.overview_footer_epic);
    }
}
