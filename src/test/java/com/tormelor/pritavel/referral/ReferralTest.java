/*
 * Robolectric tests of the refer-a-friend screen and the referral challenge page against a
 * restarted stub loyalty server with a signed-in member. The refer screen is reached as a user
 * would, through Main's More tab. Its share flow is checked through the clipboard and the chooser
 * intent it starts. The challenge page is opened twice: once with the stub's data as loaded, then
 * again after the referral challenges are removed and the request log is cleared, so the second
 * run's requests can be checked on their own.
 */
package com.tormelor.pritavel.referral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.os.Parcelable;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.firebase.FirebaseApp;
import com.google.gson.JsonElement;
import com.olo.pritavel.R;
import com.tormelor.pritavel.MainActivity;

import java.util.Arrays;
import java.util.Iterator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.attr.MainPagerAdapter;
import app.attr.MoreFragment;
import testsupport.Servers;
import testsupport.SignIn;

/**
 * Refer a friend, from Main's More tab; the
 * referral challenge page (an orphan, started from its manifest entry).
 */
@RunWith(RobolectricTestRunner.class)
public class ReferralTest {

    /**
     * The application, used for resources, the clipboard and the package manager.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        Servers.restart();
        app = RuntimeEnvironment.getApplication();
        // what the manifest's FirebaseInitProvider does at process start (Robolectric starts no providers)
        if (FirebaseApp.getApps(app).isEmpty()) {
            FirebaseApp.initializeApp(app);
        }
        SignIn.member();
    }

    /** Main's More tab, its "Refer a Friend" row tapped: the screen it opens. */
    private ReferFriendActivity openFromMore() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        main.findViewById(R.id.more_tab).performClick();
        // Idling lets the tab switch complete before the pager's fragment is read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = main.findViewById(R.id.home_pager);
        // Page 3 of the pager adapter holds the More fragment, whose view must exist before its
        // row can be tapped.
        MoreFragment more = (MoreFragment) ((MainPagerAdapter) pager.getAdapter()).getRegisteredFragment(3);
        more.getView().findViewById(R.id.refer_a_friend_text_view).performClick();
        // The row's intent is checked for its target and then used to build the screen, so the
        // screen gets the extras More sends.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ReferFriendActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ReferFriendActivity.class, intent).setup().get();
    }

    /**
     * Registers a share target for text/plain ACTION_SEND. Its activity name is the package plus
     * ".Share", which is the component the exclusion check below expects.
     */
    private void shareApp(String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Share";
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(send, info);
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void referFriendShowsTheMembersCodeAndSharesItWithoutFacebook() {
        shareApp("com.example.messages");
        shareApp("com.facebook.katana");
        ReferFriendActivity activity = openFromMore();
        // The code text filling in shows the member's data has loaded.
        Servers.await(() -> !text(activity, R.id.referral_code_text).isEmpty());
        String code = Servers.loyalty().memberByEmail("ana@example.com").get("referral_code").getAsString();
        assertEquals(code, text(activity, R.id.referral_code_text));
        // The body is the subheading resource formatted with that code.
        assertEquals(app.getString(R.string.referral_subheading, code), text(activity, R.id.referral_body));

        // Sharing copies the body to the clipboard and starts a chooser around an ACTION_SEND
        // intent.
        activity.findViewById(R.id.share_referral_button).performClick();
        String body = app.getString(R.string.referral_share_body, code);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(body, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(body, send.getStringExtra(Intent.EXTRA_TEXT));
        Parcelable[] excluded = chooser.getParcelableArrayExtra(Intent.EXTRA_EXCLUDE_COMPONENTS);
        // Only the Facebook target is excluded; the messages app stays in the chooser.
        assertEquals(Arrays.asList(new ComponentName("com.facebook.katana", "com.facebook.katana.Share")),
                Arrays.asList(excluded));
    }

    private static String dialogMessage() {
        // Returns null when no dialog exists or the latest one is dismissed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView message = dialog.findViewById(android.R.id.message);
        return message == null ? null : String.valueOf(message.getText());
    }

    @Test
    public void referralPageShowsTheReferralChallengeOrSaysThereIsNone() {
        ReferralPageActivity page = Robolectric.buildActivity(ReferralPageActivity.class,
                new Intent(app, ReferralPageActivity.class)).setup().get();
        Servers.await(() -> "Bring a friend".equals(text(page, R.id.challenge_heading)));
        assertTrue(text(page, R.id.challenge_body).startsWith("Share your code"));
        assertTrue(Servers.loyalty().log.contains("GET /api/challenges"));
        // The page fetches the challenge list, then one challenge by id, 410 here.
        assertTrue(Servers.loyalty().log.contains("GET /api/challenges/410"));

        // no referral challenge on the server: the page says so and asks for none
        Iterator<JsonElement> all = Servers.loyalty().data.getAsJsonObject("cheetah_api").getAsJsonArray("challenges").iterator();
        // Removes challenges in place through the iterator, dropping each one whose category is
        // "referral". Challenges without a category stay.
        while (all.hasNext()) {
            JsonElement c = all.next();
            if (c.getAsJsonObject().has("category") && "referral".equals(c.getAsJsonObject().get("category").getAsString())) {
                all.remove();
            }
        }
        // Clearing the log keeps the first page's requests out of the check below.
        Servers.loyalty().log.clear();
        ReferralPageActivity empty = Robolectric.buildActivity(ReferralPageActivity.class,
                new Intent(app, ReferralPageActivity.class)).setup().get();
        Servers.await(() -> "No Referral Challenges Available".equals(dialogMessage()));
        assertEquals("", text(empty, R.id.challenge_heading));
        // The trailing slash keeps the list request "GET /api/challenges" out of the match, so
        // only per-challenge fetches count.
        assertFalse(Servers.loyalty().log.stream().anyMatch(l -> l.startsWith("GET /api/challenges/")));
    }
}
