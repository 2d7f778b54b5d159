/*
 * Fills the "queso" level page, first in the pager: a green header tint, the queso base reward,
 * and a footer whose text is passed to TypefaceSpanHelper with the word SCORCHO and the black
 * Nunito Sans font.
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
 * The queso fragment represents the first (lowest) overview entry in the user rewards structure
 */
public class QuesoFragment extends BaseOverviewFragment {

    @Override
    protected void initHeader(ImageView imageView, TextView textView) {
        imageView.setImageResource(R.drawable.overview_queso);
        // Only the color is set here, so the header keeps whatever text the layout defines; the
        // other level pages set their own header strings.
        textView.setTextColor(Color.parseColor("#92AD53"));
    }

    @Override
    protected void initBaseReward(ImageView imageView, TextView textView) {
        imageView.setImageResource(R.drawable.overview_reward_queso);
        textView.setText(R.string.overview_reward_queso);
    }

    @Override
    protected String getCategory() {
        return "queso";
    }

    @Override
    protected void initFooter(TextView textView) {
        // Runs from onViewCreated while the fragment is attached, so getContext() gives a context
        // for the font lookup.
        Typeface typeface = ResourcesCompat.getFont(getContext(), R.font.nunitosans_black);
        String text = getString(R.string.overview_footer_queso);
        // SCORCHO is the next level's name, which matches the second page in
        // OverviewPagerFragment.
        textView.setText(TypefaceSpanHelper.applyTypeface(text, "SCORCHO", typeface));
    }
}
