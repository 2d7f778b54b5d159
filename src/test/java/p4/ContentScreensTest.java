package p4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.olo.pritavel.R;
import com.solvarix.uikit.helper.contents.WebviewActivity;
import com.tormelor.pritavel.content.PritaVelContentPageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Servers;

/**
 * P4-15 content pages and P4-16 web page, started by the implicit actions the manifest routes,
 * against the stub loyalty server.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentScreensTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        Servers.restart();
        app = RuntimeEnvironment.getApplication();
    }

    private String resolvedActivity(Intent intent) {
        return app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }

    @Test
    public void contentPageActionShowsThePageTheServerNames() {
        // the push "contentpage" type and the profile opt-in links send this action
        Intent intent = new Intent("com.olo.pritavel.CONTENT_PAGE");
        assertEquals(PritaVelContentPageActivity.class.getName(), resolvedActivity(intent));
        intent.setClass(app, PritaVelContentPageActivity.class);
        intent.putExtra("primary_id", "faq");
        intent.putExtra("content_page_title", "FAQ");

        PritaVelContentPageActivity activity = Robolectric.buildActivity(PritaVelContentPageActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.web_view);
        Servers.await(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("http://127.0.0.1:18080/pages/faq", shadowOf(web).getLastLoadedUrl());
        assertEquals("FAQ", activity.getSupportActionBar().getTitle().toString());
        assertTrue(Servers.loyalty().log.contains("GET /api/content_pages/faq"));
    }

    @Test
    public void unknownContentPageLoadsNothing() {
        Intent intent = new Intent(app, PritaVelContentPageActivity.class);
        intent.putExtra("primary_id", "no_such_page");
        PritaVelContentPageActivity activity = Robolectric.buildActivity(PritaVelContentPageActivity.class, intent).setup().get();
        Servers.await(() -> Servers.loyalty().log.contains("GET /api/content_pages/no_such_page"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        WebView web = activity.findViewById(R.id.web_view);
        assertEquals(null, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void webviewActionLoadsTheGivenUrl() {
        // Settings' social links and the news feed send this action
        Intent intent = new Intent("com.olo.pritavel.WEBVIEW");
        assertEquals(WebviewActivity.class.getName(), resolvedActivity(intent));
        intent.setClass(app, WebviewActivity.class);
        intent.putExtra("extra.url", "http://127.0.0.1:18080/social/facebook");
        intent.putExtra("extra.title", "Facebook");
        WebviewActivity activity = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.webView);
        assertEquals("http://127.0.0.1:18080/social/facebook", shadowOf(web).getLastLoadedUrl());
    }
}
