package com.tormelor.pritavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.olo.pritavel.R;
import com.tormelor.api.common.utils.log.LocalApiCallsTree;
import com.tormelor.api.common.utils.log.LogHelperApplication;
import com.tormelor.api.common.utils.log.view.LogHelperActivity;
import com.tormelor.pritavel.badges.BadgesActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import testsupport.Servers;
import testsupport.SignIn;
import timber.log.Timber;

/**
 * The API-call log viewer, opened by a tap on the badges screen's title; it lists the
 * API calls the application's call tree took and a swipe clears them. (The app plants no tree, as
 * showLogsInApp() is false, so here the tree is planted as initTimber would with the flag on.)
 */
@RunWith(RobolectricTestRunner.class)
public class LogViewerTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        Servers.restart();
        app = RuntimeEnvironment.getApplication();
        SignIn.member();
    }

    @After
    public void tearDown() {
        Timber.uprootAll();
    }

    @Test
    public void badgesTitleOpensTheLogAndASwipeClearsIt() {
        LocalApiCallsTree tree = ((LogHelperApplication) app).getLocalCallsTree();
        Timber.plant(tree);

        // the badges screen's calls go through the newer client, which logs them to the tree
        BadgesActivity badges = Robolectric.buildActivity(BadgesActivity.class).setup().get();
        Servers.await(() -> tree.getLogs().size() >= 3);
        int calls = tree.getLogs().size();
        badges.findViewById(R.id.toolbar_textView_title).performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(LogHelperActivity.class.getName(), intent.getComponent().getClassName());

        LogHelperActivity log = Robolectric.buildActivity(LogHelperActivity.class, intent).setup().get();
        RecyclerView list = log.findViewById(com.tormelor.api.R.id.recyclerView_retrofitCalls);
        assertEquals(calls, list.getAdapter().getItemCount());
        String first = ((android.widget.TextView) list.getChildAt(0).findViewById(com.tormelor.api.R.id.textView_logCall)).getText().toString();
        assertTrue(first, first.contains("api/badges/me"));

        SwipeRefreshLayout swipe = log.findViewById(com.tormelor.api.R.id.swipe_retrofitCalls);
        // the pull gesture ends in the layout's refresh listener
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(tree.getLogs().isEmpty());
    }
}
