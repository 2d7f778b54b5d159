/*
 * Shows one punchcard: its heading, subheading and body, a three-column grid of punches, a
 * days-left counter, an expiration date, and a reward label with an image. A PunchcardPresenter is
 * built from the launching intent's extras and pushes data in through the PunchcardView show
 * methods. onCreate must find every view first, because those methods write straight into the
 * fields it sets. Subclasses can change the adapter, grid layout and spacing by overriding the
 * protected create methods.
 */
package com.solvarix.zallavex.ui.details;

import com.olo.pritavel.R;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvarix.zallavex.core.api.PunchcardParams;
import com.solvarix.zallavex.core.model.Punch;
import com.solvarix.zallavex.core.model.Punchcard;
import com.solvarix.zallavex.core.model.PunchcardInstance;
import com.solvarix.uikit.architecture.lce.LceActivity;
import com.solvarix.uikit.widget.SpacingItemDecoration;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;


import app.util3.DateHelper;
import app.util3.DensityUtils;
import app.util3.StringUtils;
import app.util3.ViewUtils;

import punchcard.ui.PunchcardPresenter;
import punchcard.ui.PunchcardView;

/**
 * The type parameters let subclasses pass their own view and presenter types through to
 * LceActivity.
 */
public class PunchcardDetailsActivity<V extends PunchcardView, P extends PunchcardPresenter<V>> extends LceActivity<V, P>
    implements PunchcardView {

  private Toolbar toolbar;
  private RecyclerView recyclerView;

  private TextView headingText;
  private TextView subheadingText;
  private TextView bodyText;
  private TextView countText;
  private TextView countLabelText;
  private TextView labelText;
  private ImageView imageView;
  private TextView dateText;

  @Override protected int getContentLayoutId() {
    return R.layout.activity_punchcard_details;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setupToolbar();
    initializeViews();
    setupRecyclerView();
  }

  /**
   * Reads the card id and its parameters from the "primary_id" and "primary_params" extras, so the
   * launching code must set both.
   */
  @Override protected P createPresenter() {
    String id = getIntent().getStringExtra("primary_id");
    PunchcardParams params = getIntent().getParcelableExtra("primary_params");
    return (P) new PunchcardPresenter<V>(id, params);
  }

  protected PunchcardDetailsAdapter createAdapter() {
    return new PunchcardDetailsAdapter(new ArrayList<Punch>());
  }

  /**
   * Returns null when the layout has no punch_list view, which is why callers check before using
   * it.
   */
  protected PunchcardDetailsAdapter getPunchAdapter() {
    return recyclerView != null ? (PunchcardDetailsAdapter) recyclerView.getAdapter() : null;
  }

  protected RecyclerView.ItemDecoration createItemDecoration() {
    // Sets a 2dp gap between grid cells, converted to pixels for the current screen density.
    return new SpacingItemDecoration(DensityUtils.dpToPx(2.0F, this));
  }

  protected GridLayoutManager createLayoutManager(int spanCount) {
    return new GridLayoutManager(this, spanCount);
  }

  private void setupRecyclerView() {
    recyclerView = findViewById(R.id.punch_list);

    if (null != recyclerView) {
      GridLayoutManager gridLayoutManager = createLayoutManager(3);
      recyclerView.setLayoutManager(gridLayoutManager);
      recyclerView.setAdapter(createAdapter());
      recyclerView.setHasFixedSize(true);
      recyclerView.addItemDecoration(createItemDecoration());
    }
  }

  private void setCardText(String heading, String subhead, String body) {
    // The toolbar title gets the heading with its HTML tags stripped, while the three text views
    // receive the raw HTML strings.
    toolbar.setTitle(StringUtils.stripHtml(heading));
    ViewUtils.setHtmlTextOrHide(headingText, heading);
    ViewUtils.setHtmlTextOrHide(subheadingText, subhead);
    ViewUtils.setHtmlTextOrHide(bodyText, body);
  }

  private void setupToolbar() {
    toolbar = findViewById(R.id.toolbar);

    if (toolbar != null) {
      setSupportActionBar(toolbar);

      ActionBar actionBar = getSupportActionBar();
      if (actionBar != null) {
        actionBar.setDisplayHomeAsUpEnabled(true);
      }
    }
  }

  private void initializeViews() {
    headingText = findViewById(R.id.heading);
    subheadingText = findViewById(R.id.subheading);
    bodyText = findViewById(R.id.body);
    countText = findViewById(R.id.days_left_count);
    countLabelText = findViewById(R.id.days_left_label);
    dateText = findViewById(R.id.expiration_date);
    labelText = findViewById(R.id.reward_text);
    imageView = findViewById(R.id.reward_image);
  }

  /**
   * Replaces the whole list instead of merging: the adapter is cleared first, then the new punches
   * are added.
   */
  @Override public void showPunches(List<Punch> punches) {
    if (getPunchAdapter() != null) {
      getPunchAdapter().clear();
      getPunchAdapter().addAll(punches);
    }
  }

  /**
   * A value of 0 shows only the "none" label, and 1 shows "1" with the singular label. Any other
   * value below 4, negatives included, shows the number with the "few" label. A value of 4 or more
   * leaves both strings null, and both views receive null.
   */
  @Override public void showDaysLeft(int daysLeft) {
    String number = null;
    String label = null;
    if (daysLeft == 0) {
      label = getString(R.string.days_left_none);
    } else if (daysLeft == 1) {
      label = getString(R.string.days_left_one);
      number = String.valueOf(daysLeft);
    } else if (daysLeft < 4) {
      label = getString(R.string.days_left_few);
      number = String.valueOf(daysLeft);
    }

    ViewUtils.setPlainTextOrHide(countText, number);
    ViewUtils.setPlainTextOrHide(countLabelText, label);
  }

  @Override public void showExpirationDate(Date inputDate) {

    if (inputDate != null) {
      // The date is formatted in the device's default time zone, then inserted into the
      // expiration_date_format string.
      String resultDate = DateHelper.formatDateZoned(getApplicationContext(), inputDate, TimeZone.getDefault().getID());
      dateText.setText(String.format(getString(R.string.expiration_date_format), resultDate));
      dateText.setVisibility(View.VISIBLE);
    } else {
      dateText.setVisibility(View.GONE);
    }
  }

  @Override public void showRewardText(String reward) {
    ViewUtils.setPlainTextOrHide(labelText, reward);

    // The image becomes visible whenever a reward is shown, whatever the text view does with the
    // reward string.
    imageView.setVisibility(View.VISIBLE);
  }

  @Override public void showPunchcard(Object punchcard) {
    // Accepts either a Punchcard or a PunchcardInstance; any other object leaves the card text
    // unchanged.
    if (punchcard instanceof Punchcard) {
      Punchcard p = (Punchcard) punchcard;
      setCardText(p.getHeading(), p.getSubheading(), p.getBody());
    } else if (punchcard instanceof PunchcardInstance) {
      PunchcardInstance instance = (PunchcardInstance) punchcard;
      setCardText(instance.getHeading(), instance.getSubheading(), ((PunchcardInstance) punchcard).getBody());
    }
  }
}
