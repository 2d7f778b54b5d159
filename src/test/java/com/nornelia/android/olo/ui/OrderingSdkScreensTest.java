package com.nornelia.android.olo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornelia.android.olo.core.sdk.OloSdk;
import com.nornelia.android.olo.core.sdk.parameters.LoginPost;
import com.nornelia.android.olo.core.sdk.rest.ListenerApiModel;
import com.nornelia.android.olo.core.user.model.LoginResponse;
import com.nornelia.android.olo.ui.user.recentorder.RecentOrderActivity;
import com.olo.pritavel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

import testsupport.Servers;

/**
 * P9-21: the ordering SDK's own screens, which nothing in the app opens, started from their
 * manifest entries as Android would start them, against the ordering stub server. The plain
 * Application stands in for PritaVelApplication (its onCreate stops at the AppsFlyer start under the
 * test JVM); signIn starts OloSdk and keeps the app context as that onCreate does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrderingSdkScreensTest {

    static {
        // Retrofit picks its callback executor by the VM name: as on a device, answers are
        // delivered on the main looper, where the view models set their LiveData.
        System.setProperty("java.vm.name", "Dalvik");
    }

    @Before
    public void setUp() throws Exception {
        signIn();
    }

    /** Fresh stub servers and the seeded member signed in to ordering (olo-token-ana). */
    public static void signIn() throws Exception {
        Servers.restart();
        keyStoreStandIn("install");
        Context context = RuntimeEnvironment.getApplication();
        OloSdk.initialize(context);
        // what PritaVelApplication.onCreate keeps for the app's helpers (AppUtil, preferences)
        java.lang.reflect.Field appContext = Class.forName("com.tormelor.pritavel.PritaVelApplication")
                .getDeclaredField("appContext");
        appContext.setAccessible(true);
        appContext.set(null, context);
        LoginPost login = new LoginPost();
        login.setLogin("ana@example.com");
        login.setPassword("secret123");
        AtomicReference<Object> done = new AtomicReference<>();
        OloSdk.login(login, new ListenerApiModel<LoginResponse>() {
            @Override
            public void onSuccess(LoginResponse response) {
                done.set(response);
            }

            @Override
            public void onFailure(String message) {
                done.set(message);
            }
        });
        Servers.await(() -> done.get() != null);
        Servers.await(OloSdk::isLoggedIn);
    }

    @After
    public void tearDown() throws Exception {
        signOut();
    }

    public static void signOut() throws Exception {
        OloSdk.clearAuthToken();
        keyStoreStandIn("uninstall");
    }

    /** The activity's list once its adapter holds rows. */
    public static RecyclerView awaitList(android.app.Activity activity, int id) {
        AtomicReference<RecyclerView> list = new AtomicReference<>();
        Servers.await(() -> {
            RecyclerView rv = activity.findViewById(id);
            list.set(rv);
            return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0;
        });
        return list.get();
    }

    /** The laid-out row at a position. */
    public static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, 1920);
        return rv.getLayoutManager().findViewByPosition(position);
    }

    /** The ordering core's test stand-in for the device key store (package-private there). */
    static void keyStoreStandIn(String method) throws Exception {
        java.lang.reflect.Method m = Class.forName("com.nornelia.android.olo.core.sdk.AndroidKeyStoreStandIn")
                .getDeclaredMethod(method);
        m.setAccessible(true);
        m.invoke(null);
    }

    @Test
    public void recentOrdersScreenListsTheUsersPastOrders() {
        ActivityController<RecentOrderActivity> controller =
                Robolectric.buildActivity(RecentOrderActivity.class).setup();
        RecentOrderActivity activity = controller.get();

        RecyclerView rv = awaitList(activity, R.id.recycler_view);
        View row = row(rv, 0);
        assertNotNull(row);
        assertEquals("Downtown", ((TextView) row.findViewById(R.id.restaurant_name)).getText().toString());
        assertEquals("Completed", ((TextView) row.findViewById(R.id.order_status)).getText().toString());
    }
}
