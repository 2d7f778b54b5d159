/*
 * Shows the about screen and turns two character ranges of one string resource into underlined
 * links. Each link opens the same content page activity with its own title, id and screen name.
 * onCreate does all the wiring: it builds the spannable text, attaches the spans, enables taps on
 * the view and sets up the toolbar with an up arrow. finish plays a back-slide animation to match
 * the forward slide used when a link opens a page.
 */
package com.tormelor.pritavel;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.solvarix.uikit.application.AboutActivity;
import com.tormelor.pritavel.content.PritaVelContentPageActivity;
import com.olo.pritavel.R;

import app.pritavel.util.AppUtil;

public class PritaVelAboutAppActivity extends AboutActivity {
    protected TextView termsAndPrivacyView;

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish() so the back-slide pair replaces the default exit transition
        // for this screen.
        overridePendingTransition(R.anim.slide_back_in, R.anim.slide_back_out);
    }

    @Override
    public int getScreenName() {
        return R.string.screen_about_app;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppUtil.trackScreenView("AboutApp");

        termsAndPrivacyView = findViewById(R.id.terms_and_privacy);

        // A SpannableString is needed because the two ClickableSpans are set at fixed offsets in
        // this text, so the resource text must be at least 35 characters long or setSpan throws.
        final SpannableString termsAndPrivacy = new SpannableString(getResources().getString(R.string.terms_and_privacy));

        final ClickableSpan termsClickableSpan = new ClickableSpan() {
            public void onClick(View textView) {
                Intent intent = new Intent(PritaVelAboutAppActivity.this, PritaVelContentPageActivity.class);
                intent.putExtra("content_page_title", getResources().getString(R.string.nav_terms));
                intent.putExtra("primary_id", getResources().getString(R.string.terms));
                intent.putExtra("content_screen_name", getResources().getString(R.string.screen_terms));
                intent.putExtra("content_page_open_url_externally", false);
                intent.putExtra("content_page_allow_zoom", false);

                startActivity(intent);
                // Called right after startActivity so the slide-in pair applies to this
                // transition.
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Forces an underline on top of the default link styling from super, so each
                // clickable range stays visibly marked.
                ds.setUnderlineText(true);
            }
        };

        final ClickableSpan privacyClickableSpan = new ClickableSpan() {
            public void onClick(View textView) {
                Intent intent = new Intent(PritaVelAboutAppActivity.this, PritaVelContentPageActivity.class);
                intent.putExtra("content_page_title", getResources().getString(R.string.nav_privacy));
                intent.putExtra("primary_id", getResources().getString(R.string.privacy));
                intent.putExtra("content_screen_name", getResources().getString(R.string.screen_privacy_policy));
                intent.putExtra("content_page_open_url_externally", false);
                intent.putExtra("content_page_allow_zoom", false);

                startActivity(intent);
                overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };

        // End offsets are exclusive: the terms span covers characters 0 through 17 and the privacy
        // span covers 21 through 34, leaving indexes 18 to 20 unlinked. Any change to the resource
        // text, including per-locale versions, can shift what these ranges cover.
        termsAndPrivacy.setSpan(termsClickableSpan, 0, 18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsAndPrivacy.setSpan(privacyClickableSpan, 21, 35, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        termsAndPrivacyView.setText(termsAndPrivacy);
        // Without LinkMovementMethod the spans are drawn but never receive taps.
        termsAndPrivacyView.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the colored box otherwise drawn while a span is pressed.
        termsAndPrivacyView.setHighlightColor(Color.TRANSPARENT);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar is optional in the layout, and when it is absent no action bar or up arrow
        // is set.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
    }
}
