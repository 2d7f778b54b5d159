/*
 * Hosts the messages list screen: it sets up the toolbar with an up arrow, then places one list
 * fragment in the container. The fragment is found or added under the activity's simple class name
 * as its tag. An existing one is reused, for example after the activity is recreated, and the
 * intent's extras are handed to it as arguments.
 */
package com.solvarix.messages.ui;

import com.olo.pritavel.R;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.messages.MessageListFragment;


import com.solvarix.uikit.application.BaseActivity;

public class MessagesActivity extends BaseActivity {

    @Override
    public int getScreenName() {
        return R.string.screen_messages;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_messages);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The layout may lack a toolbar, so the action bar setup is skipped in that case and only
        // the fragment is added.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }
        setFragment();
    }

    private void setFragment() {
        // Looks up the fragment by the same tag that replace uses below, so a fragment added
        // earlier is found again rather than duplicated.
        Fragment messagesFragment = (MessageListFragment) getSupportFragmentManager()
                .findFragmentByTag(MessagesActivity.class
                        .getSimpleName());

        if (messagesFragment == null) {
            messagesFragment = createFragment();
        }

        // Passes the launching intent's extras straight through, so the fragment receives whatever
        // keys the caller put on the intent.
        if (getIntent() != null) {
            messagesFragment.setArguments(getIntent().getExtras());
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Replaces whatever is in the container with this fragment under the fixed tag, and the
        // commit runs asynchronously.
        ft.replace(R.id.container, messagesFragment, MessagesActivity.class
                .getSimpleName()).commit();
    }

    /**
     * Creates the messages fragment
     *
     * @return messages fragment
     */
    protected MessageListFragment createFragment() {
        return new MessageListFragment<>();
    }
}
