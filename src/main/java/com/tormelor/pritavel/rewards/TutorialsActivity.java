/*
 * Shows a tutorials screen with two tappable text views. One opens the rewards overview screen.
 * The other clears two tutorial flags through PreferenceStore and then opens the main screen. Both
 * forward moves use the slide_in/slide_out pair, while finish uses the slide_back pair so leaving
 * reads as going back.
 */
package com.tormelor.pritavel.rewards;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.solvarix.uikit.application.BaseActivity;
import com.tormelor.pritavel.MainActivity;
import com.tormelor.pritavel.rewards.overview.OverviewActivity;
import com.olo.pritavel.R;

import app.attr.PreferenceStore;
import app.pritavel.util.AppUtil;

public class TutorialsActivity extends BaseActivity {

    TextView rewardsTextView;
    TextView tutorialsTextView;

    private void openOverview(View view) {
        startActivity(new Intent(getApplicationContext(), OverviewActivity.class));
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    /**
     * Both tutorial flags are cleared before MainActivity starts; this activity is not finished
     * here, so it stays on the back stack beneath the main screen.
     */
    private void navigateToMain(View view) {
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        PreferenceStore.clearTutorial(this);
        PreferenceStore.clearRewardsTutorial(this);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    @Override
    public void finish() {
        super.finish();
        // The transition override must come right after super.finish() so the back-slide replaces
        // the default exit animation.
        overridePendingTransition(R.anim.slide_back_in, R.anim.slide_back_out);
    }

    @Override
    public int getScreenName() {
        return R.string.screen_tutorial;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorials);

        AppUtil.trackScreenView("Tutorials");

        rewardsTextView = findViewById(R.id.rewards_text_view);
        tutorialsTextView = findViewById(R.id.tutorials_text_view);

        rewardsTextView.setOnClickListener(this::openOverview);
        tutorialsTextView.setOnClickListener(this::navigateToMain);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The layout may lack a toolbar, and the action bar may still be null after setup, so each
        // step is guarded and the up arrow is optional.
        if (toolbar != null) {
            setSupportActionBar(toolbar);

            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }
}
