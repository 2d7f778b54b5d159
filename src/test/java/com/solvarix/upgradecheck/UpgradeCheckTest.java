package com.solvarix.upgradecheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.solvarix.upgradecheck.core.model.ActionEnum;
import com.solvarix.upgradecheck.core.model.UpgradeAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import sdk.core.ActivityTracker;
import testsupport.Servers;

/**
 * Once the upgrade check is reopened, the next activity resumed runs GET api/upgrade_check
 * through UpgradeCheckController and hands the answer to the application's upgrade callback.
 * The application's own callback (UpgradeCheckLogger) shows nothing of a NO_ACTION answer, so the
 * test hears the answers through a tracker of its own in place of the application's.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeCheckTest {

    private final List<Object[]> answers = new ArrayList<>();
    private final List<String> failures = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Servers.restart();
        Application app = RuntimeEnvironment.getApplication();
        app.unregisterActivityLifecycleCallbacks(ActivityTracker.getInstance());
        ActivityTracker.register(app, new ActivityTracker.UpgradeCallback() {
            @Override
            public void onUpgradeAction(Activity activity, ActionEnum action, UpgradeAction upgradeAction) {
                answers.add(new Object[]{activity, action, upgradeAction});
            }

            @Override
            public void onUpgradeCheckFailed(String error) {
                failures.add(error);
            }
        });
    }

    @Test
    public void resumedActivityRunsTheUpgradeCheckOnce() {
        ActivityTracker.setUpgradeComplete(false);
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        Servers.await(() -> !answers.isEmpty());

        assertSame(first.get(), answers.get(0)[0]);
        assertEquals(ActionEnum.NO_ACTION, answers.get(0)[1]);
        assertEquals("Update available", ((UpgradeAction) answers.get(0)[2]).getTitle());
        assertTrue(Servers.loyalty().log.contains("GET /api/upgrade_check"));
        assertTrue(ActivityTracker.isUpgradeComplete());

        // later resumes do not ask again until the check is reopened
        Robolectric.buildActivity(Activity.class).setup();
        first.pause().resume();
        Servers.await(() -> true);
        assertEquals(1, answers.size());
        assertEquals(0, failures.size());
    }
}
