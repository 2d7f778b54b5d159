/*
 * Shows a list of punchcards by placing a PunchcardListFragment in the fragment container, below a
 * toolbar with an up button. The launching intent's extras become the fragment's arguments.
 * Subclasses can supply a different fragment by overriding createListFragment.
 */
package com.solvarix.zallavex.ui.list;

import com.olo.pritavel.R;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.solvarix.uikit.application.BaseActivity;


import zallavex.PunchcardListFragment;

/**
 * Hosts a PunchcardListFragment. To use a different fragment, create a PunchcardListFragment subclass and a subclass
 * of this activity that overrides the fragment creation.
 */
public class PunchcardListActivity extends BaseActivity {

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_punchcard_list);
    setupToolbar();
    showListFragment();
  }

  private void showListFragment() {
    // After the activity is recreated, the fragment manager still holds the fragment under this
    // tag, so it is reused instead of a second copy being made.
    PunchcardListFragment<?, ?, ?> fragment = (PunchcardListFragment<?, ?, ?>) getSupportFragmentManager().findFragmentByTag(PunchcardListActivity.class.getSimpleName());

    if (null == fragment) {
      fragment = createListFragment();
    }

    if (getIntent() != null) {
      fragment.setArguments(getIntent().getExtras());
    }

    // Replacing with the same tag keeps the lookup above working on the next recreation.
    getSupportFragmentManager().beginTransaction()
        .replace(R.id.fragment_container, fragment, PunchcardListActivity.class.getSimpleName())
        .commit();
  }

  protected PunchcardListFragment createListFragment() {
    return new PunchcardListFragment<>();
  }

  private void setupToolbar() {
    Toolbar toolbar = findViewById(R.id.toolbar);

    if (null != toolbar) {
      setSupportActionBar(toolbar);

      ActionBar actionBar = getSupportActionBar();
      if (actionBar != null) {
        actionBar.setDisplayHomeAsUpEnabled(true);
      }
    }
  }

  /**
   * Returns a string resource id, not the text itself.
   */
  @Override public int getScreenName() {
    return R.string.punchcard_list_screen_name;
  }
}
