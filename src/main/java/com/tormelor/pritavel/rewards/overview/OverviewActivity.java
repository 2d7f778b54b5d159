/*
 * Shows the rewards level overview screen. It sets up the toolbar with an up arrow and no title.
 * It styles the level-up text with the black font over the four level names, and wires a
 * learn-more button that opens a content page screen with a fixed set of extras. Forward
 * navigation slides in, and finish slides back.
 */
package com.tormelor.pritavel.rewards.overview;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;

import com.solvarix.uikit.application.BaseActivity;
import com.tormelor.pritavel.content.PritaVelContentPageActivity;
import com.olo.pritavel.R;

import androidx.appcompat.app.ActionBar;

import app.pritavel.util.AppUtil;
import app.pritavel.util.TypefaceSpanHelper;

/**
 * The overview activity is an information screen for the user and represents the level steps in the user structure for rewards
 */
public class OverviewActivity extends BaseActivity {

    /**
     * Bound in onCreate after setContentView; it only carries the learn-more click listener.
     */
    AppCompatButton learnMoreButton;

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_back_in, R.anim.slide_back_out);
    }

    @Override
    public int getScreenName() {
        return R.string.screen_overview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_bar_rewards_overview);

        AppUtil.trackScreenView("RewardsOverview");

        Toolbar toolbar = findViewById(R.id.toolbar);
        // Set support actionBar if it exists
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // Configure the action bar
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }

        // Runs after the toolbar has been installed, so it hides the title on the toolbar-backed
        // action bar.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The same font resource the queso, scorcho and inferno pages use for their footers.
        Typeface typeface = ResourcesCompat.getFont(this, R.font.nunitosans_black);

        String levelUpText = getString(R.string.overview_level_up);
        TextView levelUpTextView = findViewById(R.id.level_up_text_view);
        // The four level names go in as one string, in the same order as the pager pages.
        levelUpTextView.setText(TypefaceSpanHelper.
                applyTypeface(levelUpText, "QUESO, SCORCHO, INFERNO & EPIC", typeface));

        learnMoreButton = findViewById(R.id.learn_more);
        learnMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The outer activity is the context, because inside the anonymous listener this
                // refers to the listener.
                Intent intent = new Intent(OverviewActivity.this, PritaVelContentPageActivity.class);
                // These extra keys are the ones PritaVelContentPageActivity receives; keep the
                // names in step with that screen.
                intent.putExtra("content_page_title", getResources().getString(R.string.del_yeah_rewards));
                intent.putExtra("primary_id", getResources().getString(R.string.rewards_overview_learn_more));
                intent.putExtra("content_screen_name", getResources().getString(R.string.screen_learn_more_button));
                // Both flags are false: the content page is not opened outside the app and does
                // not allow zoom.
                intent.putExtra("content_page_open_url_externally", false);
                intent.putExtra("content_page_allow_zoom", false);
                startActivity(intent);

                // Called right after startActivity so the content page slides in over this screen.
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }
        });
    }

}
