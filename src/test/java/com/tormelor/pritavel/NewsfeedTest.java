/*
 * Checks the news feed screens against the stub loyalty server for the signed-in member. The list
 * test opens the feed by its manifest action, waits for posts, likes the member's post, and checks
 * the intent the comment button builds for the detail screen. The detail test loads post 9001 with
 * its comments, sends a comment, then deletes it, checking both the screen and the server's copy
 * of the post. Two tests start the attachment video and image viewers directly with their extras.
 * row() scrolls the list so rows are laid out before they are matched, and the list itself comes
 * from MessagesTest.recycler.
 */
package com.tormelor.pritavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.olo.pritavel.R;
import com.solvarix.newsfeed.ui.attachments.NewsVideoActivity;
import com.solvarix.newsfeed.ui.attachments.NewsfeedAttachmentsActivity;
import com.solvarix.newsfeed.ui.details.NewsfeedDetailsActivity;
import com.solvarix.newsfeed.ui.list.NewsfeedListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.loyalty.RoutesMainScreen;
import testsupport.Servers;
import testsupport.SignIn;

/**
 * The news feed list (nothing in the app starts it but the post detail's result action,
 * so it is started by its manifest action); a post's detail with its comments, opened as
 * the feed and the "post" push open it; a comment sent, a post liked; the attachment
 * image and video viewers.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsfeedTest {

    /**
     * Set in setUp; used to resolve the feed actions and to read string resources.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        Servers.restart();
        app = RuntimeEnvironment.getApplication();
        // Signs the member in after the servers restart; the like and comment checks look for this
        // member's email and comments.
        SignIn.member();
    }

    /** The row of the list whose view with the given id shows the text (scrolled into view). */
    private static View row(RecyclerView list, int id, String text) {
        // Each adapter position is scrolled to and the looper idled, so that row is laid out
        // before the children are searched. Returns null with no adapter or no match, which the
        // awaits use. With 3 items it scrolls 3 times and checks each time whatever children are
        // laid out.
        int count = list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
        for (int position = 0; position < count; position++) {
            list.scrollToPosition(position);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView t = list.getChildAt(i).findViewById(id);
                if (t != null && text.equals(t.getText().toString())) {
                    return list.getChildAt(i);
                }
            }
        }
        return null;
    }

    @Test
    public void feedListsThePostsLikesOneAndOpensAPostsComments() {
        Intent intent = new Intent("com.olo.pritavel.NEWSFEED_LIST");
        // Checks that the manifest routes the action to the list activity; setClass then makes the
        // intent explicit for buildActivity.
        assertEquals(NewsfeedListActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        intent.setClass(app, NewsfeedListActivity.class);
        NewsfeedListActivity activity = Robolectric.buildActivity(NewsfeedListActivity.class, intent).setup().get();
        RecyclerView list = MessagesTest.recycler(activity.getWindow().getDecorView());
        // Only one post is awaited; the other two are checked right after because they come in the
        // same list.
        Servers.await(() -> row(list, R.id.body, "New seasonal menu is here.") != null);
        assertNotNull(row(list, R.id.body, "Welcome to the news feed!"));
        View mine = row(list, R.id.body, "My favourite bowl today.");
        assertNotNull(mine);

        // like the member's own post: the server counts the like
        mine.findViewById(R.id.like_button).performClick();
        // Passes once post 9002's liked_by array, as JSON text, contains the member's email, so
        // the like was stored on the server and not only shown.
        Servers.await(() -> RoutesMainScreen.current.postState(9002).getAsJsonArray("liked_by").toString().contains(SignIn.EMAIL));

        // the comment button opens the post's detail ready for a comment
        row(list, R.id.body, "New seasonal menu is here.").findViewById(R.id.comment_button).performClick();
        // The comment button starts the detail screen itself; the intent is read from the
        // activity's shadow and not launched here.
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.olo.pritavel.NEWSFEED_DETAILS", details.getAction());
        assertEquals("9001", details.getStringExtra("primary_id"));
        // go_comments opens the detail at its comments, and the allowed-to-comment flag lets the
        // member comment there.
        assertTrue(details.getBooleanExtra("go_comments", false));
        assertTrue(details.getBooleanExtra("key_user_allowed_to_comment", false));
        // The action the button uses must resolve to NewsfeedDetailsActivity, or the button would
        // start nothing in the app.
        assertEquals(NewsfeedDetailsActivity.class.getName(), app.getPackageManager().resolveActivity(details, 0).activityInfo.name);
    }

    @Test
    public void postDetailShowsTheCommentsAndSendsANewOne() {
        // The same extras the list's comment button sets, plus key_user_allow_post, so the detail
        // opens on post 9001 with commenting allowed.
        Intent intent = new Intent("com.olo.pritavel.NEWSFEED_DETAILS")
                .putExtra("primary_id", "9001")
                .putExtra("go_comments", true)
                .putExtra("key_user_allowed_to_comment", true)
                .putExtra("key_user_allow_post", true);
        intent.setClass(app, NewsfeedDetailsActivity.class);
        // NewsfeedDetailsActivity is generic; the wildcards let the built activity be assigned
        // without naming its type arguments.
        NewsfeedDetailsActivity<?, ?, ?> activity = Robolectric.buildActivity(NewsfeedDetailsActivity.class, intent).setup().get();
        RecyclerView list = MessagesTest.recycler(activity.getWindow().getDecorView());
        // Waiting for the seeded comment also means the post body, checked next, has loaded.
        Servers.await(() -> row(list, R.id.comment_message, "Looks great!") != null);
        assertNotNull(row(list, R.id.body, "New seasonal menu is here."));
        assertEquals("Sam Lee", ((TextView) row(list, R.id.comment_message, "Looks great!").findViewById(R.id.commenter_name)).getText().toString());

        // blank text leaves Send off; a message sends and shows up after the reload
        EditText input = activity.findViewById(R.id.comment_input);
        View send = activity.findViewById(R.id.send_button);
        input.setText("   ");
        // Text of only spaces counts as blank, so Send stays disabled.
        assertFalse(send.isEnabled());
        input.setText("Can't wait to try it");
        assertTrue(send.isEnabled());
        send.performClick();
        // The new comment shows up only after the list reloads, so it is awaited and not checked
        // at once.
        Servers.await(() -> row(list, R.id.comment_message, "Can't wait to try it") != null);
        boolean kept = false;
        for (com.google.gson.JsonElement c : RoutesMainScreen.current.postState(9001).getAsJsonArray("comments")) {
            // ORs over every stored comment, so the result is true if any comment's message
            // matches exactly.
            kept |= c.getAsJsonObject().get("message").getAsString().equals("Can't wait to try it");
        }
        assertTrue(kept);

        // only the member's own comment offers delete; confirmed, it leaves the post
        assertEquals(View.GONE, row(list, R.id.comment_message, "Looks great!").findViewById(R.id.commenter_badge).getVisibility());
        View own = row(list, R.id.comment_message, "Can't wait to try it").findViewById(R.id.commenter_badge);
        assertEquals(View.VISIBLE, own.getVisibility());
        own.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        // The post had the seeded comment plus the new one, 2 in all; after the delete the server
        // must hold 1 and the row must be gone.
        Servers.await(() -> RoutesMainScreen.current.postState(9001).getAsJsonArray("comments").size() == 1
                && row(list, R.id.comment_message, "Can't wait to try it") == null);
        // The input was cleared after the send.
        assertEquals("", input.getText().toString());
    }

    @Test
    public void videoPlaysAgainWhenTheMemberComesBackToIt() {
        Intent video = new Intent(app, NewsVideoActivity.class).putExtra("args_content", "http://127.0.0.1:18080/media/clip.mp4");
        ActivityController<NewsVideoActivity> player = Robolectric.buildActivity(NewsVideoActivity.class, video).setup();
        // Walks the player through leaving and coming back: pause, stop, restart, start, resume.
        player.pause().stop().restart().start().resume();
        // Playback must be running again after resume, not left paused.
        assertTrue(((VideoView) player.get().findViewById(R.id.video_view)).isPlaying());
    }

    @Test
    public void attachmentViewersShowTheirMediaOrTheCodesMessage() {
        // (orphans: started from their manifest entries with the extras the feed code names)
        Intent video = new Intent(app, NewsVideoActivity.class).putExtra("args_content", "http://127.0.0.1:18080/media/clip.mp4");
        NewsVideoActivity player = Robolectric.buildActivity(NewsVideoActivity.class, video).setup().get();
        VideoView view = player.findViewById(R.id.video_view);
        // The VideoView shadow records the URI the activity set, which must be the args_content
        // extra unchanged.
        assertEquals("http://127.0.0.1:18080/media/clip.mp4", shadowOf(view).getVideoURIString());
        assertTrue(view.isPlaying());

        // an image the server does not have: the loading view goes and the code's message shows
        Intent image = new Intent(app, NewsfeedAttachmentsActivity.class)
                .putExtra("key_attachment_single_url", "http://127.0.0.1:18080/media/missing.png");
        NewsfeedAttachmentsActivity viewer = Robolectric.buildActivity(NewsfeedAttachmentsActivity.class, image).setup().get();
        // The loading view being GONE marks the end of the failed load, and the dialog is read
        // only after that.
        Servers.await(() -> viewer.findViewById(R.id.loading_view).getVisibility() == View.GONE);
        Dialog message = ShadowDialog.getLatestDialog();
        assertNotNull(message);
        // The dialog's text must be the attachment_load_failed string.
        assertEquals(app.getString(R.string.attachment_load_failed),
                ((TextView) message.findViewById(android.R.id.message)).getText().toString());
    }
}
