/*
 * Fills the "inferno" level page, third in the pager: an orange-tinted header, the inferno base
 * reward, and a footer whose text is passed to TypefaceSpanHelper with the word EPIC and the black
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
 * The inferno fragment represents the third overview entry in the user rewards structure
 */
public class InfernoFragment extends BaseOverviewFragment {

    @Override
    protected void initHeader(ImageView imageView, TextView textView) {
        imageView.setImageResource(R.drawable.overview_inferno);
        textView.setText(R.string.overview_header_inferno);
        textView.setTextColor(Color.parseColor("#E59A4B"));
    }

    @Override
    protected void initBaseReward(ImageView imageView, TextView textView) {
        imageView.setImageResource(R.drawable.overview_reward_inferno);
        textView.setText(R.string.overview_reward_inferno);
    }

    @Override
    protected String getCategory() {
        return "inferno";
    }

    @Override
    protected void initFooter(TextView textView) {
        // initFooter runs from onViewCreated, while the fragment is attached, so getContext()
        // returns a context for loading the font resource.
        Typeface typeface = ResourcesCompat.getFont(getContext(), R.font.nunitosans_black);
        String text = getString(R.string.overview_footer_inferno);
        // Each footer passes the name of the next level: the queso page passes SCORCHO, the
        // scorcho page passes INFERNO, and this page passes EPIC.
        textView.setText(TypefaceSpanHelper.applyTypeface(text, "EPIC", typeface));
    }
}
