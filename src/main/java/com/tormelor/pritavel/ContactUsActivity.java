/*
 * Shows the contact-us screen. Four buttons open PritaVelContentPageActivity, each with a
 * different title, page id and screen-name resource, and a fifth opens a feedback form through
 * MedalliaDigital. The screen also observes FeedbackViewModel's feedback LiveData. When a
 * PritaVelFeedback arrives, the progress dialog is dismissed and a mail chooser opens with the
 * feedback's recipient, subject and a body extended with device and app details; a missing result
 * shows an error toast instead. onCreate must set the content view and find the views before
 * wiring the listeners and the view model, since both use those views and the dialog.
 */
package com.tormelor.pritavel;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.ViewModelProvider;

import com.nornelia.android.olo.ui.base.data.OloData;
import com.solvarix.uikit.application.BaseActivity;
import com.tormelor.pritavel.content.PritaVelContentPageActivity;
import com.tormelor.pritavel.model.PritaVelFeedback;
import com.medallia.digital.mobilesdk.MedalliaDigital;
import com.olo.pritavel.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import app.pritavel.util.AppUtil;

import app.offers.rewards.FeedbackViewModel;

import app.util3.ViewUtils;

public class ContactUsActivity extends BaseActivity {

  Button faqButton;
  Button generalInquiriesButton;
  Button recentVisitFeedbackButton;
  Button careerOpportunitiesButton;
  Button appFeedbackButton;

  /**
   * Created in onCreate. showProgressDialog dereferences it, so it must not be called earlier.
   */
  private ProgressDialog progressDialog;
  private FeedbackViewModel feedbackViewModel;
  /**
   * Holds the last feedback received. It is set only in onFeedbackLoaded and kept after the email
   * is launched.
   */
  private PritaVelFeedback feedback;

  @Override
  public int getScreenName() {
    return R.string.screen_contact_us;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_contact_us);
    AppUtil.trackScreenView("ContactUs");

    progressDialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
    progressDialog.setMessage(getString(R.string.loading));

    faqButton = findViewById(R.id.faq_button);
    generalInquiriesButton = findViewById(R.id.general_inquiries_button);
    recentVisitFeedbackButton = findViewById(R.id.recent_visit_feedback_button);
    careerOpportunitiesButton = findViewById(R.id.career_opportunities_button);
    appFeedbackButton = findViewById(R.id.app_feedback_button);


    // Each method reference takes the clicked View, which matches View.OnClickListener; the
    // handlers ignore that argument.
    faqButton.setOnClickListener(this::openFaq);
    generalInquiriesButton.setOnClickListener(this::openGeneralInquiries);
    recentVisitFeedbackButton.setOnClickListener(this::openRecentVisitFeedback);
    careerOpportunitiesButton.setOnClickListener(this::openCareerOpportunities);
    appFeedbackButton.setOnClickListener(this::openAppFeedback);

    Toolbar toolbar = findViewById(R.id.toolbar);
    // The toolbar is optional in the layout. With no toolbar, or no action bar after setting one,
    // no up arrow is shown.
    if (toolbar != null) {
      setSupportActionBar(toolbar);
      ActionBar actionBar = getSupportActionBar();
      if (actionBar != null) {
        actionBar.setDisplayHomeAsUpEnabled(true);
      }
    }

    // Runs last so the dialog already exists when a result is delivered. LiveData calls the
    // observer only while this activity is at least started, and replays the current value when it
    // becomes active.
    setupViewModel();
  }

  private void sendFeedbackEmail(PritaVelFeedback feedback) {
    try {
      // SENDTO with a bare mailto: URI limits the chooser to email apps; the recipient, subject
      // and body travel as extras.
      Intent intent = new Intent(Intent.ACTION_SENDTO);
      // EXTRA_EMAIL takes an array of addresses, and here it holds only the feedback's own email.
      intent.putExtra(Intent.EXTRA_EMAIL, new String[]{feedback.getEmail()});
      intent.putExtra(Intent.EXTRA_SUBJECT, feedback.getSubject());
      intent.putExtra(Intent.EXTRA_TEXT, buildFeedbackBody(feedback));
      intent.setType("message/rfc822");
      intent.setData(Uri.parse("mailto:"));

      startActivity(Intent.createChooser(intent, "Choose Mail App"));

    } catch (Exception e) {
      // Any exception while building or launching the intent, including one from the feedback
      // getters, ends in the same toast as a missing result.
      Toast.makeText(this,
                     getResources().getString(R.string.error_feedback), Toast.LENGTH_LONG).show();
    }
  }

  private String buildFeedbackBody(PritaVelFeedback feedback) {
    // The body is the feedback text followed by labelled lines, each starting with a newline:
    // device model, system name, system version, app name, the fixed version, build and
    // environment lines, then the current time.
    String body = feedback.getBody();

    // The device_model and system_version resources are format strings, filled with Build.MODEL
    // and Build.VERSION.RELEASE.
    String model =
            "\n" + getResources().getString(R.string.device_model, Build.MODEL);
    String system =
            "\n" + getResources().getString(R.string.system_version, Build.VERSION.RELEASE);
    String app = "\nApp Name: " + getAppName();
    String time = "\nDate and Time: " + getCurrentDateTime();
    // The System Name line ends in a space, followed by the newline that begins the system-version
    // line.
    return body
            + model + "\nSystem Name: Android " + system + app
            + "\nApp Version: Sunrise 3.9.3.220\nApp Build: 220\nEnvironment: sunrise" + time;
  }

  private void setupViewModel() {
    feedbackViewModel =
            new ViewModelProvider(this).get(FeedbackViewModel.class);
    // Every emission, including null, goes to onFeedbackLoaded. The observer is removed
    // automatically when this activity is destroyed.
    feedbackViewModel.getFeedback().observe(this, result -> onFeedbackLoaded(result));

  }

  private void onFeedbackLoaded(OloData result) {

    // The dialog is dismissed for success and failure alike, before either the email or the toast.
    showProgressDialog(false);

    // A null result or null data both end in the error toast. Data of any type other than
    // PritaVelFeedback throws on the cast.
    if (result != null && result.getData() != null) {
      feedback = ((PritaVelFeedback) result.getData());
      sendFeedbackEmail(feedback);
    } else {
      Toast.makeText(this,
                     getResources().getString(R.string.error_feedback), Toast.LENGTH_LONG).show();
    }

  }

  private void openFaq(View v) {

    // The four open methods build the same intent and differ only in three string resources; both
    // boolean extras are false for every page.
    Intent intent = new Intent(this, PritaVelContentPageActivity.class);
    final String faq = getResources().getString(R.string.faq);
    intent.putExtra("content_page_title", faq);
    intent.putExtra("primary_id",
                    getResources().getString(R.string.faq_page));
    intent.putExtra("content_screen_name",
                    getResources().getString(R.string.screen_faq));
    intent.putExtra("content_page_open_url_externally", false);
    intent.putExtra("content_page_allow_zoom", false);
    this.startActivity(intent);
    // allow animation
    this.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
  }

  private void openGeneralInquiries(View v) {

    Intent intent = new Intent(this, PritaVelContentPageActivity.class);
    final String generalInquiries = getResources().getString(R.string.general_inquiries);
    intent.putExtra("content_page_title", generalInquiries);
    intent.putExtra("primary_id",
                    getResources().getString(R.string.general_inquiries_page));
    intent.putExtra("content_screen_name",
                    getResources().getString(R.string.screen_gen_inquiries));
    intent.putExtra("content_page_open_url_externally", false);
    intent.putExtra("content_page_allow_zoom", false);
    this.startActivity(intent);
    // allow animation
    this.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
  }

  private void openRecentVisitFeedback(View v) {

    Intent intent = new Intent(this, PritaVelContentPageActivity.class);
    final String feedback = getResources().getString(R.string.recent_visit_feedback);
    intent.putExtra("content_page_title", feedback);
    intent.putExtra("primary_id",
                    getResources().getString(R.string.recent_visit_feedback_page));
    intent.putExtra("content_screen_name",
                    getResources().getString(R.string.screen_recent_feedback));
    intent.putExtra("content_page_open_url_externally", false);
    intent.putExtra("content_page_allow_zoom", false);
    this.startActivity(intent);
    // allow animation
    this.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
  }

  private void openCareerOpportunities(View v) {

    Intent intent = new Intent(this, PritaVelContentPageActivity.class);
    final String careers = getResources().getString(R.string.career_opportunities);
    intent.putExtra("content_page_title", careers);
    intent.putExtra("primary_id",
                    getResources().getString(R.string.career_opportunities_page));
    intent.putExtra("content_screen_name",
                    getResources().getString(R.string.screen_career_opportunities));
    intent.putExtra("content_page_open_url_externally", false);
    intent.putExtra("content_page_allow_zoom", false);
    this.startActivity(intent);
    // allow animation
    this.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
  }

  private void openAppFeedback(View v) {
    // The form id is a literal string. The callback only logs the SDK's result, so a failed form
    // shows nothing to the user.
    MedalliaDigital.showForm("4421", new MedalliaCallback(this));
  }

  public String getAppName() {
    // Looks up this app's own package. If the lookup throws NameNotFoundException, the label falls
    // back to "-".
    PackageManager pm = getApplicationContext().getPackageManager();
    ApplicationInfo appInfo = null;
    try {
      appInfo = pm.getApplicationInfo(getPackageName(), 0);
    } catch (PackageManager.NameNotFoundException ignored) {
    }

    // getApplicationLabel returns a CharSequence, which is cast to String here.
    final String title = (String) (appInfo != null ? pm.getApplicationLabel(appInfo) : "-");
    return title;
  }

  public String getCurrentDateTime() {
    // The pattern gives weekday and month abbreviations, an unpadded day, a four-digit year and
    // 24-hour time, in the default locale and time zone. A new formatter is built on each call, so
    // no SimpleDateFormat instance is shared.
    SimpleDateFormat format = new SimpleDateFormat("EEE, d MMM yyyy, HH:mm");
    Calendar calendar = Calendar.getInstance();
    return format.format(calendar.getTime());
  }

  @Override
  public void finish() {
    // super.finish runs first and the pending transition second, so the back-slide animation
    // applies to this activity's exit.
    super.finish();
    // allow animation
    ContactUsActivity.this.overridePendingTransition(R.anim.slide_back_in, R.anim.slide_back_out);
  }

  public void showProgressDialog(boolean showProgress) {
    // Does nothing when ViewUtils.isActivityGone(this) is true.
    if (!ViewUtils.isActivityGone(this)) {
      // Show and dismiss are each guarded by isShowing, so repeated calls with the same flag do
      // nothing.
      if (showProgress && !progressDialog.isShowing()) {
        progressDialog.show();
      } else if (!showProgress && progressDialog.isShowing()) {
        progressDialog.dismiss();
      }
    }
  }


}
