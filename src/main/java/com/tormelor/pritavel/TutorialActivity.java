/*
 * Shows the tutorial layout and, when the close view is tapped, opens the sign-up options screen
 * and finishes itself so that back does not return here. finish plays the back-slide transition on
 * every exit.
 */
package com.tormelor.pritavel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solvarix.uikit.application.BaseActivity;
import com.tormelor.pritavel.auth.SignUpOptionsActivity;
import com.olo.pritavel.R;

public class TutorialActivity extends BaseActivity {

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_back_in, R.anim.slide_back_out);
    }

    @Override
    public int getScreenName() {
        return R.string.screen_free_pritavel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        initViews();
    }

    private void navigateToSignUp(View view) {
        Intent intent = new Intent(TutorialActivity.this, SignUpOptionsActivity.class);
        startActivity(intent);

        finish();
    }

    private void initViews() {
        View closeTextView = findViewById(R.id.close_text_view);

        // The close view is optional in the layout, and without it no click handler is attached.
        if (closeTextView != null) {
            closeTextView.setOnClickListener(this::navigateToSignUp);
        }
    }
}
