/*
 * Opens the Contact us and About screens from the More tab of the main activity, for a member set
 * up by HomeTest.memberPastTutorial. moreRow starts the main activity, switches to the More tab,
 * taps a row and returns the intent that the tap starts. contentPageUrl builds the content page
 * activity from such an intent and waits until its web view has loaded a URL. Each test then
 * checks that the screen's buttons or links lead to the expected stub pages.
 */
package com.tormelor.pritavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static com.tormelor.pritavel.HomeTest.memberPastTutorial;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.olo.pritavel.R;
import com.tormelor.pritavel.ContactUsActivity;
import com.tormelor.pritavel.MainActivity;
import com.tormelor.pritavel.PritaVelAboutAppActivity;
import com.tormelor.pritavel.content.PritaVelContentPageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.attr.MainPagerAdapter;
import app.attr.MoreFragment;
import testsupport.Servers;

/**
 * Contact us and About this app, reached from the More tab; their rows open the
 * content pages the stub server names.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactAboutTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = memberPastTutorial();
    }

    /** Taps a row of the More tab and returns the intent it starts. */
    private Intent moreRow(int rowId) {
        MainActivity activity = HomeTest.startMain(app);
        activity.findViewById(R.id.more_tab).performClick();
        // Advancing the main looper by two seconds lets the tab switch and pager settle before the
        // fragment is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ViewPager pager = activity.findViewById(R.id.home_pager);
        // The More fragment sits at pager index 3 and is fetched from the adapter's registered
        // fragments.
        MoreFragment more = (MoreFragment) ((MainPagerAdapter) pager.getAdapter()).getRegisteredFragment(3);
        more.getView().findViewById(rowId).performClick();
        // getNextStartedActivity consumes the queued intent, so each tap is read just once.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    /** Starts the content page the intent names and returns the URL its web view loads. */
    private String contentPageUrl(Intent intent) {
        // Every row must lead to the shared content page activity, which loads the page in a web
        // view.
        assertEquals(PritaVelContentPageActivity.class.getName(), intent.getComponent().getClassName());
        PritaVelContentPageActivity page = Robolectric.buildActivity(PritaVelContentPageActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.web_view);
        // The page loads its URL asynchronously, so the helper waits for the shadow web view to
        // record a load.
        Servers.await(() -> shadowOf(web).getLastLoadedUrl() != null);
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void contactUsRowsOpenTheirContentPages() {
        Intent contact = moreRow(R.id.contact_us_text_view);
        assertEquals(ContactUsActivity.class.getName(), contact.getComponent().getClassName());
        ContactUsActivity activity = Robolectric.buildActivity(ContactUsActivity.class, contact).setup().get();

        activity.findViewById(R.id.faq_button).performClick();
        Intent faq = shadowOf(activity).getNextStartedActivity();
        // The page's title is passed as the "content_page_title" extra.
        assertEquals(app.getString(R.string.faq), faq.getStringExtra("content_page_title"));
        assertEquals("http://127.0.0.1:18080/pages/faq", contentPageUrl(faq));

        // the recent-visit page needs a member, who is signed in
        activity.findViewById(R.id.recent_visit_feedback_button).performClick();
        assertEquals("http://127.0.0.1:18080/pages/recent_visit", contentPageUrl(shadowOf(activity).getNextStartedActivity()));
    }

    @Test
    public void aboutShowsTheTermsAndPrivacyLinks() {
        Intent about = moreRow(R.id.about_this_app_text_view);
        assertEquals(PritaVelAboutAppActivity.class.getName(), about.getComponent().getClassName());
        PritaVelAboutAppActivity activity = Robolectric.buildActivity(PritaVelAboutAppActivity.class, about).setup().get();
        assertEquals(app.getString(R.string.app_name), ((TextView) activity.findViewById(R.id.label)).getText().toString());
        // Shows the app version, which is "1.0" in this build.
        assertEquals("1.0", ((TextView) activity.findViewById(R.id.app_version)).getText().toString());

        TextView links = activity.findViewById(R.id.terms_and_privacy);
        // Collects every ClickableSpan across the whole text; the first span opens the terms and
        // the second the privacy page.
        ClickableSpan[] spans = ((Spanned) links.getText()).getSpans(0, links.getText().length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        // A span is clicked with the text view as its widget, just as a tap on the text would.
        spans[0].onClick(links);
        assertEquals("http://127.0.0.1:18080/pages/terms", contentPageUrl(shadowOf(activity).getNextStartedActivity()));
        spans[1].onClick(links);
        assertEquals("http://127.0.0.1:18080/pages/privacy", contentPageUrl(shadowOf(activity).getNextStartedActivity()));
    }
}
