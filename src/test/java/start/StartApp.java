/*
 * Drives the app from its launcher intent through at most eight screens. For each intent it builds
 * and sets up the named activity, runs the main looper for 2.6 s of simulated time, then polls for
 * up to 5 s of wall time until another activity is started. report prints the activity's visible
 * texts, gathered by a recursive walk, and draws its decor view to a PNG. The next started intent
 * becomes the next screen, and an implicit one is pinned to the app's package and resolved to a
 * class. The loop ends when no activity was started, then both stub servers' request logs are
 * printed.
 */
package start;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.device.AndroidKeyStoreStandIn;
import testsupport.Servers;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): stub servers up, the launcher intent as Android sends it, the main
 * looper run; each screen reached is reported with its activity and visible texts, and drawn to
 * target/screens/N-Activity.png. Not a test: Surefire runs it only when named (-Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class StartApp {

    @Test
    public void start() throws Exception {
        Servers.restart();
        // the device's key store is there before the application starts (created lazily, here)
        AndroidKeyStoreStandIn.install();
        Application app = RuntimeEnvironment.getApplication();
        // Android creates the manifest's content providers when the process starts, highest
        // initOrder first; Robolectric does not: Firebase and the Facebook SDK start from theirs.
        ProviderInfo[] providers = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA).providers;
        // b minus a sorts the highest initOrder first; for example, orders 0, 100, 50 become 100,
        // 50, 0.
        Arrays.sort(providers, (a, b) -> b.initOrder - a.initOrder);
        for (ProviderInfo provider : providers) {
            // create(provider) hands each provider its manifest info, including the meta-data that
            // GET_META_DATA loaded above.
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class)).create(provider);
        }
        // Granted up front, so a screen that checks this permission finds it already held.
        shadowOf(app).grantPermissions("android.permission.POST_NOTIFICATIONS");
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        File dir = new File("target/screens");
        dir.mkdirs();
        // The cap of eight ends a flow whose screens keep starting one another, and a null intent
        // ends it as soon as nothing new was started.
        for (int screen = 1; intent != null && screen <= 8; screen++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // idleFor advances the looper's clock by 2.6 s and runs every message that falls due
            // within it, including delayed posts made during setup.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2600));
            // Wall-clock polling follows, because work finishing on other threads can post to the
            // looper later; it is idled every 20 ms until an activity starts or 5 s pass.
            long end = System.currentTimeMillis() + 5000;
            while (shadowOf(app).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            report(screen, activity, dir);
            // Unlike the peek above, this removes the intent from the queue, so each started
            // intent is followed only once.
            intent = shadowOf(app).getNextStartedActivity();
            // An implicit intent has no component; setPackage limits resolution to this app, and
            // the resolved activity's class name is what the next iteration loads.
            if (intent != null && intent.getComponent() == null) {
                intent = intent.setPackage(app.getPackageName());
                intent.setComponent(app.getPackageManager().resolveActivity(intent, 0) == null ? null
                        : new android.content.ComponentName(app, app.getPackageManager().resolveActivity(intent, 0).activityInfo.name));
            }
        }
        System.out.println("[start] API calls: loyalty " + Servers.loyalty().log + ", ordering " + Servers.ordering().log);
    }

    private static void report(int screen, Activity activity, File dir) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("[start] screen " + screen + ": " + activity.getClass().getName() + " texts=" + texts);
        // A window that was never laid out has zero size, and createBitmap rejects a zero
        // dimension, so such a screen is reported by its texts only.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality argument has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("[start]   drawn to " + png);
        }
    }

    private static void collect(View view, List<String> texts) {
        // Returning here skips the whole subtree, since the children of a hidden or gone view are
        // not seen either.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped so that the report lists only words shown on the screen.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
