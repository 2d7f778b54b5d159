/*
 * A switch field whose second subheader carries two tappable links, one to the terms page and one
 * to the privacy page. Each link starts an activity through the app-qualified CONTENT_PAGE action
 * with title, id and screen-name extras. It then applies a slide-in transition through the
 * Activity given to setActivity. Most remaining overrides pass straight to ProfileSwitchView.
 */
package com.tormelor.pritavel.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.solvarix.profile.core.model.Metadata;
import com.solvarix.profile.ui.widgets.ProfileSwitchView;
import com.olo.pritavel.R;

import app.referral.AppKeys;

public class PritaVelProfileBooleanView extends ProfileSwitchView {
    protected TextView labelTextView;
    protected TextView subheaderOneTextView;
    protected TextView subheaderTwoTextView;

    /**
     * Null until setActivity is called. Both link handlers use it, so it must be set before either
     * link can be tapped.
     */
    protected Activity activity;

    public PritaVelProfileBooleanView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        labelTextView = findViewById(R.id.label_text_view);
        subheaderOneTextView = findViewById(R.id.receive_mail_offer_subheader_one);
        subheaderTwoTextView = findViewById(R.id.receive_mail_offer_subheader_two);

        // Opens the terms content page with the open-externally and allow-zoom extras set to
        // false. The privacy span below differs only in its title, id and screen-name strings.
        ClickableSpan termsConditionClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                final Intent intent = new Intent();
                intent.putExtra("content_page_title",
                        getResources().getString(R.string.nav_terms));
                intent.putExtra("primary_id",
                        getResources().getString(R.string.terms));
                intent.putExtra("content_screen_name",
                        getResources().getString(R.string.nav_terms));
                intent.putExtra("content_page_open_url_externally", false);
                intent.putExtra("content_page_allow_zoom", false);
                intent.setAction(AppKeys.qualifiedKey(getContext(), "CONTENT_PAGE"));
                getContext().startActivity(intent);
                /* Bring next screen in with slide animation */
                activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };
        ClickableSpan privacyPolicyClickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                final Intent intent = new Intent();
                intent.putExtra("content_page_title",
                        getResources().getString(R.string.nav_privacy));
                intent.putExtra("primary_id",
                        getResources().getString(R.string.privacy));
                intent.putExtra("content_screen_name",
                        getResources().getString(R.string.nav_privacy));
                intent.putExtra("content_page_open_url_externally", false);
                intent.putExtra("content_page_allow_zoom", false);
                intent.setAction(AppKeys.qualifiedKey(getContext(), "CONTENT_PAGE"));
                getContext().startActivity(intent);
                /* Bring next screen in with slide animation */
                activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
            }
        };

        final SpannableString termsSpannableString = new SpannableString(getResources()
                .getString(R.string.mail_offer_subheader_line_two));
        // The spans cover fixed character offsets in the string resource. Editing or translating
        // that text changes which characters are clickable, and a string shorter than the last end
        // offset makes setSpan throw.
        termsSpannableString.setSpan(termsConditionClickableSpan,
                13, 31, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        termsSpannableString.setSpan(privacyPolicyClickableSpan, 34, 48, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        subheaderTwoTextView.setText(termsSpannableString);
        // LinkMovementMethod is what routes touches to the ClickableSpans. The transparent
        // highlight color hides the tint a tapped link would otherwise keep.
        subheaderTwoTextView.setMovementMethod(LinkMovementMethod.getInstance());
        subheaderTwoTextView.setHighlightColor(Color.TRANSPARENT);

    }

    @Override
    public String getDataChanges() {
        return super.getDataChanges();
    }

    @Override
    public String getFieldName() {
        return super.getFieldName();
    }

    @Override
    public String getValue() {
        return super.getValue();
    }

    @Override
    public void initialize(String data, Metadata metadata) {
        super.initialize(data, metadata);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Empty, so input-type settings have no effect on this view; setMaxLength and
     * setUseLabelAsHint below are likewise no-ops.
     */
    @Override
    public void setInputType(int inputType) {

    }

    @Override
    public void setIsInEditMode(boolean isInEditMode) {
        super.setIsInEditMode(isInEditMode);
    }

    public void setLabelText(String text) {
        labelTextView.setText(text);
    }

    @Override
    public void setMaxLength(Metadata metadata) {

    }

    /**
     * Both subheaders change together. They are set to GONE rather than INVISIBLE, so hidden
     * subheaders take no space.
     */
    public void setSubheaderVisible(boolean isVisible) {
        if(isVisible) {
            subheaderOneTextView.setVisibility(View.VISIBLE);
            subheaderTwoTextView.setVisibility(View.VISIBLE);
        } else {
            subheaderOneTextView.setVisibility(View.GONE);
            subheaderTwoTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUseLabelAsHint(boolean useLabelAsHint) {

    }
}
