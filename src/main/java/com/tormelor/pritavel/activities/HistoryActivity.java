/*
 * Shows the history screen, whose three tappable views each lead somewhere else. The history text
 * opens the activity list, the receipt layout opens receipt entry, and the info icon shows a help
 * dialog. Both forward moves slide the new screen in, and finish plays the reverse slide so that
 * leaving this screen animates back the other way.
 */
package com.tormelor.pritavel.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import activities.ReceiptInfoDialogFragment;

import app.pritavel.util.AppUtil;

import com.solvarix.uikit.application.BaseActivity;
import com.tormelor.pritavel.activities.receipt.EnterReceiptActivity;
import com.olo.pritavel.R;

public class HistoryActivity extends BaseActivity {

  View enterReceiptLayout;
  TextView historyTextView;
  ImageView enterReceiptIcon;

  @Override
  public int getScreenName() {
    return R.string.screen_history;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_history);

    // Tracking uses the fixed name History, which is separate from the string resource that
    // getScreenName returns.
    AppUtil.trackScreenView("History");

    historyTextView = findViewById(R.id.view_history_text_view);
    enterReceiptLayout = findViewById(R.id.enter_receipt_layout);
    enterReceiptIcon = findViewById(R.id.enter_receipt_icon_image_view);

    // The listeners are attached right after each lookup, so a view missing from the layout would
    // throw here.
    historyTextView.setOnClickListener(this::openActivityList);
    enterReceiptIcon.setOnClickListener(this::showReceiptInfoDialog);
    enterReceiptLayout.setOnClickListener(this::openEnterReceipt);

    // ================================= Toolbar =======================================
    Toolbar toolbar = findViewById(R.id.toolbar);
    // The toolbar is optional in the layout; when it is present it becomes the action bar and
    // shows an up arrow.
    if (toolbar != null) {
      setSupportActionBar(toolbar);
      ActionBar actionBar = getSupportActionBar();
      if (actionBar != null) {
        actionBar.setDisplayHomeAsUpEnabled(true);
      }
    }

  }

  @Override
  public void finish() {
    super.finish();
    // The back animation is set after super.finish so that it replaces the default exit transition
    // for this screen.
    overridePendingTransition(R.anim.slide_back_in, R.anim.slide_back_out);
  }

  private void showReceiptInfoDialog(View view) {
    FragmentManager fm = getSupportFragmentManager();
    ReceiptInfoDialogFragment dialogFragment = new ReceiptInfoDialogFragment();
    Bundle bundle = new Bundle();
    bundle.putString("RECEIPT_INFO_TEXT", getString(R.string.enter_receipt_info_icon));
    dialogFragment.setArguments(bundle);
    dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    // Back presses and taps outside the dialog do not dismiss it.
    dialogFragment.setCancelable(false);
    dialogFragment.show(fm, "receiptInfoDialogFragment");
    dialogFragment.setShowsDialog(true);
  }

  private void openActivityList(View view) {
    Intent intent = new Intent(this, PritaVelActivityListActivity.class);
    // The list opens with the searchable flag set to false, the same extra that the receipt entry
    // screen receives.
    intent.putExtra("searchable", false);
    startActivity(intent);
    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
  }

  private void openEnterReceipt(View view) {
    Intent intent = new Intent(this, EnterReceiptActivity.class);
    intent.putExtra("searchable", false);
    startActivity(intent);
    overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
  }

}
