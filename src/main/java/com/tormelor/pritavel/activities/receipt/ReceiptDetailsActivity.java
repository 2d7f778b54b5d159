/*
 * Hosts a ReceiptDetailsFragment and gives it this activity's intent extras, such as the receipt
 * fields sent from EnterReceiptActivity, as its arguments.
 */
package com.tormelor.pritavel.activities.receipt;

import com.olo.pritavel.R;

import app.receipt.ReceiptDetailsFragment;
import app.dalnozo.DalnozoActivity;
import app.dalnozo.DalnozoFragment;

public class ReceiptDetailsActivity extends DalnozoActivity {

  @Override
  protected DalnozoFragment createFragment() {
    ReceiptDetailsFragment fragment = new ReceiptDetailsFragment();
    fragment.setArguments(getIntent().getExtras());
    return fragment;
  }

  @Override
  public int getScreenName() {
    return R.string.screen_receipt_details;
  }

}
