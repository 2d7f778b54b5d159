/*
 * Checks that three implicit actions resolve through the package manager to the expected activity,
 * then starts each activity with Robolectric and reads its WebView through the shadow. The content
 * page has to fetch from the stub loyalty server before it loads anything. The web screen loads
 * the URL it is given at once. The YouTube screen only loads the video after the test calls the
 * player's JavaScript bridge by hand to report ready.
 */
package com.tormelor.pritavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.olo.pritavel.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayerBridge;
import com.solvarix.uikit.helper.contents.WebviewActivity;
import com.solvarix.uikit.helper.video.YouTubeActivity;
import com.tormelor.pritavel.content.PritaVelContentPageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Servers;

/**
 * Content pages and web page and YouTube video, started by the implicit actions the manifest routes,
 * against the stub loyalty server.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentScreensTest {

    /**
     * Set in setUp; used to resolve intents and as the context for the explicit intents.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Restarted before every test, because the tests assert on entries in the loyalty server's
        // request log.
        Servers.restart();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Gives the class name of the activity that the manifest routes an implicit intent to, with no
     * resolve flags, so a test can check routing before it makes the intent explicit.
     */
    private String resolvedActivity(Intent intent) {
        return app.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
    }

    @Test
    public void contentPageActionShowsThePageTheServerNames() {
        // the push "contentpage" type and the profile opt-in links send this action
        Intent intent = new Intent("com.olo.pritavel.CONTENT_PAGE");
        assertEquals(PritaVelContentPageActivity.class.getName(), resolvedActivity(intent));
        // Making the intent explicit after the routing check lets Robolectric build exactly that
        // activity, while the action stays on the intent.
        intent.setClass(app, PritaVelContentPageActivity.class);
        // The id drives both the API request (GET /api/content_pages/faq) and the page URL that is
        // loaded (/pages/faq).
        intent.putExtra("primary_id", "faq");
        intent.putExtra("content_page_title", "FAQ");

        PritaVelContentPageActivity activity = Robolectric.buildActivity(PritaVelContentPageActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.web_view);
        // The WebView is only loaded once the server has answered, so reading the URL before this
        // wait would see null.
        Servers.await(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals("http://127.0.0.1:18080/pages/faq", shadowOf(web).getLastLoadedUrl());
        assertEquals("FAQ", activity.getSupportActionBar().getTitle().toString());
        // Shows that the URL came through the content-page API and not from a fixed address.
        assertTrue(Servers.loyalty().log.contains("GET /api/content_pages/faq"));
    }

    @Test
    public void unknownContentPageLoadsNothing() {
        Intent intent = new Intent(app, PritaVelContentPageActivity.class);
        intent.putExtra("primary_id", "no_such_page");
        PritaVelContentPageActivity activity = Robolectric.buildActivity(PritaVelContentPageActivity.class, intent).setup().get();
        // The wait lets the request reach the server, and the idle runs any main-thread work it
        // posted, so a null URL afterwards means nothing was loaded rather than not loaded yet.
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
        // No wait is needed here, because the URL in the extra is loaded during setup without a
        // server round trip.
        WebviewActivity activity = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        WebView web = activity.findViewById(R.id.webView);
        assertEquals("http://127.0.0.1:18080/social/facebook", shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Depth-first search of a view tree for the first WebView, or null if there is none; the
     * player's WebView is found this way rather than by id.
     */
    private static WebView webView(android.view.View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = webView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void youtubeActionPlaysTheGivenVideoWhenThePlayerIsReady() {
        // the news feed sends this action for a post linking a YouTube video
        Intent intent = new Intent("com.olo.pritavel.YOUTUBE");
        assertEquals(YouTubeActivity.class.getName(), resolvedActivity(intent));
        intent.setClass(app, YouTubeActivity.class);
        intent.putExtra("video_id", "dQw4w9WgXcQ");
        YouTubeActivity activity = Robolectric.buildActivity(YouTubeActivity.class, intent).setup().get();

        // the player starts on the connectivity broadcast a device sends at once (sticky); its
        // page comes from the network, so here its bridge reports ready as the page would, and
        // the activity has the player load the video
        app.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        // Running the main looper delivers the connectivity broadcast, which starts the player and
        // registers its bridge on its WebView.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        WebView player = webView(activity.getWindow().getDecorView());
        // Robolectric's WebView shadow keeps each object added by addJavascriptInterface under its
        // name, so the bridge can be fetched and called directly.
        YouTubePlayerBridge bridge = (YouTubePlayerBridge) shadowOf(player).getJavascriptInterface("YouTubePlayerBridge");
        bridge.sendReady();
        // The ready callback has the player load the video through a JavaScript URL, so after this
        // idle the last loaded URL holds the loadVideo call with the id.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The first argument is the failure message, so a failure prints the URL that was actually
        // loaded.
        assertTrue(shadowOf(player).getLastLoadedUrl(), shadowOf(player).getLastLoadedUrl().contains("loadVideo('dQw4w9WgXcQ'"));
    }
}
