/*
 * Fills the "scorcho" level page, second in the pager. It has a black header color and the scorcho
 * base reward, and its footer text is passed to TypefaceSpanHelper with the word INFERNO and the
 * black Nunito Sans font.
 */
package com.tormelor.pritavel.rewards.overview;

import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.olo.pritavel.R;

import app.pritavel.util.TypefaceSpanHelper;

/**
 * The scorcho fragment represents the second overview entry in the user rewards structure
 */
public class ScorchoFragment extends BaseOverviewFragment {

    @Override
    protected void initHeader(ImageView imageView, TextView textView) {
        imageView.setImageResource(R.drawable.overview_schorcho);
        textView.setText(R.string.overview_header_schorcho);
        // Uses a Color constant rather than a parsed hex string, so no parse step can fail here.
        textView.setTextColor(Color.BLACK);
    }

    @Override
    protected void initBaseReward(ImageView imageView, TextView textView) {
        imageView.setImageResource(R.drawable.overview_reward_schorcho);
        textView.setText(R.string.overview_reward_schorcho);
    }

    @Override
    protected String getCategory() {
        // The resource names are spelled schorcho, but only this string, scorcho, is passed to
        // loadRewardsByCategory.
        return "scorcho";
    }

    @Override
    protected void initFooter(TextView textView) {
        Typeface typeface = ResourcesCompat.getFont(getContext(), R.font.nunitosans_black);
        String text = getString(R.string.overview_footer_schorcho);
        // INFERNO is the next level's name, which matches the third page in OverviewPagerFragment.
        textView.setText(TypefaceSpanHelper.applyTypeface(text, "INFERNO", typeface));
    }
}
