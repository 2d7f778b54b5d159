/*
 * Calls the inbox, content page and e-mail marketing clients against the stub servers and checks
 * what they return or refuse. Each helper starts an asynchronous call whose listener fills
 * AtomicReferences and a done flag, then blocks in Servers.await until a callback has fired. The
 * test therefore reads results only after the call has ended. The helpers capture refusals by
 * overriding hasSpecialErrorHandling to store the ErrorResponse and return true, so tests can
 * assert codes such as 4003 and 4404.
 */
package com.tormelor.pritavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.olo.pritavel.R;
import com.solvarix.content.core.api.contentpages.ContentPagesAPI;
import com.solvarix.content.core.api.contentpages.ContentPagesParams;
import com.solvarix.content.core.model.contentpages.ContentPage;
import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.module.Listener;
import com.solvarix.corekit.models.module.ListenerModel;
import com.solvarix.corekit.models.responses.ErrorResponse;
import com.solvarix.corekit.models.responses.SuccessResponse;
import com.solvarix.messages.core.api.MessagesAPI;
import com.solvarix.messages.core.api.MessagesParams;
import com.solvarix.messages.core.model.Message;
import com.solvarix.messages.core.model.Messages;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import lorvidor.LorviDorHandler;
import lorvidor.LorviDorListener;
import okhttp3.ResponseBody;
import retrofit2.Response;
import stubs.server.loyalty.RoutesMainScreen;
import testsupport.Servers;
import testsupport.SignIn;

/**
 * The loyalty calls the inbox, the content pages and the e-mail marketing links rest on, made
 * through the app's own clients (MessagesAPI, ContentPagesAPI, LorviDorHandler) against the stub
 * server: the rules and refusals the main screen and its shell show.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellEndpointsTest {

    /**
     * The application context, fetched again after each server restart.
     */
    private Context context;

    @Before
    public void setUp() throws Exception {
        Servers.restart();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Waits for either callback and then asserts no failure, so a refused inbox call fails the
     * test instead of returning null.
     */
    private List<Message> inbox() {
        AtomicReference<Messages> messages = new AtomicReference<>();
        AtomicReference<String> failure = new AtomicReference<>();
        new MessagesAPI().getMessages((MessagesParams) new MessagesParams.Builder().build(), true,
                new ListenerModel<BaseModel<Messages>, Messages>(Messages.class) {
                    @Override
                    public void success(Messages data) {
                        messages.set(data);
                    }

                    @Override
                    public void failure(String errorMsg) {
                        // String.valueOf turns a null errorMsg into "null", so even a failure
                        // without a message sets the reference and ends the wait.
                        failure.set(String.valueOf(errorMsg));
                    }
                });
        Servers.await(() -> messages.get() != null || failure.get() != null);
        assertNull(failure.get());
        return messages.get().getMessages();
    }

    /** Dismisses a message; returns the server's refusal, or null on success. */
    private ErrorResponse dismiss(int id) {
        MessagesParams params = (MessagesParams) new MessagesParams.Builder().build();
        params.setId(String.valueOf(id));
        // Each of the three callbacks sets done, so the wait ends on success, a refusal or a plain
        // failure.
        AtomicBoolean done = new AtomicBoolean();
        AtomicReference<ErrorResponse> refusal = new AtomicReference<>();
        new MessagesAPI().dismissMessage(params, new Listener<SuccessResponse>() {
            @Override
            protected boolean hasSpecialErrorHandling(ErrorResponse errorResponse) {
                refusal.set(errorResponse);
                done.set(true);
                // Returning true marks the error as handled here; the refusal is also stored for
                // the caller to read.
                return true;
            }

            @Override
            public void success(SuccessResponse data) {
                done.set(true);
            }

            @Override
            public void failure(String errorMsg) {
                done.set(true);
            }
        });
        Servers.await(done::get);
        // Null for success and for a plain failure alike; only a refusal passed to
        // hasSpecialErrorHandling returns a value.
        return refusal.get();
    }

    @Test
    public void inboxListsTheMembersMessagesAndADismissedOneLeavesIt() {
        // The inbox needs a loyalty session.
        SignIn.loyalty();
        List<Message> messages = inbox();
        // The stub inbox holds three messages; the first is an offer with attachment id 712.
        assertEquals(3, messages.size());
        assertEquals("Double Points Tuesday", messages.get(0).getTitle());
        assertEquals("offer", messages.get(0).getAttachment().getType());
        assertEquals(712, messages.get(0).getAttachment().getId());
        assertNotNull(messages.get(0).getSentDate());

        // Null means message 502 was dismissed without a refusal.
        assertNull(dismiss(502));
        List<Integer> ids = new ArrayList<>();
        // Reloading the inbox shows whether the dismissal stuck: two messages remain, and 502 is
        // not among them.
        for (Message m : inbox()) {
            ids.add(m.getId());
        }
        assertEquals(2, ids.size());
        assertFalse(ids.contains(502));

        // a message the inbox does not hold is refused
        assertEquals(4404, dismiss(999).getCode());
    }

    /**
     * The caller passes in the refusal holder and reads its code after a null page; this method
     * never clears it.
     */
    private ContentPage page(String name, AtomicReference<ErrorResponse> refusal) {
        ContentPagesParams params = new ContentPagesParams.Builder().build();
        params.setId(name);
        AtomicReference<ContentPage> page = new AtomicReference<>();
        AtomicBoolean done = new AtomicBoolean();
        new ContentPagesAPI().getContentPage(params, true,
                new ListenerModel<BaseModel<ContentPage>, ContentPage>(ContentPage.class) {
                    @Override
                    protected boolean hasSpecialErrorHandling(ErrorResponse errorResponse) {
                        refusal.set(errorResponse);
                        done.set(true);
                        return true;
                    }

                    @Override
                    public void success(ContentPage data) {
                        page.set(data);
                        done.set(true);
                    }

                    @Override
                    public void failure(String errorMsg) {
                        done.set(true);
                    }
                });
        Servers.await(done::get);
        // Null when the page was refused or the call failed.
        return page.get();
    }

    @Test
    public void contentPagesAreServedByNameAndALoginPageNeedsAMember() {
        AtomicReference<ErrorResponse> refusal = new AtomicReference<>();
        // before sign-in the app's client credentials are enough for a public page
        ContentPage faq = page(context.getString(R.string.faq_page), refusal);
        assertEquals("http://127.0.0.1:18080/pages/faq", faq.getUrl());

        // The recent visit feedback page needs a member, so without a session it is refused with
        // 4003.
        assertNull(page(context.getString(R.string.recent_visit_feedback_page), refusal));
        assertEquals(4003, refusal.get().getCode());

        SignIn.loyalty();
        // Clears the earlier 4003 so the following calls start with an empty holder.
        refusal.set(null);
        assertEquals("http://127.0.0.1:18080/pages/recent_visit",
                page(context.getString(R.string.recent_visit_feedback_page), refusal).getUrl());
        // An unknown page name is refused with 4404.
        assertNull(page("no_such_page", refusal));
        assertEquals(4404, refusal.get().getCode());
    }

    @Test
    public void emailMarketingOpenIsPostedAndReportedAsOpen() {
        // Records each callback as its kind plus HTTP status, in call order.
        List<String> calls = new ArrayList<>();
        AtomicBoolean finished = new AtomicBoolean();
        LorviDorListener listener = new LorviDorListener() {
            @Override
            public void onClick(String url, Response<ResponseBody> response) {
                calls.add("click " + response.code());
            }

            @Override
            public void onOpen(String url, Response<ResponseBody> response) {
                calls.add("open " + response.code());
            }

            @Override
            public void onFinished() {
                finished.set(true);
            }
        };
        // Opening an ems/open link reports one onOpen with status 200 and no onClick, and the stub
        // logs the path "open/123".
        new LorviDorHandler(listener).open("http://127.0.0.1:18080/ems/open/123");
        Servers.await(finished::get);
        assertEquals(List.of("open 200"), calls);
        assertEquals(List.of("open/123"), RoutesMainScreen.current.emsHits);

        // an invalid link makes no request and only finishes
        finished.set(false);
        // No await follows, because finished is checked right after open; onFinished has run
        // before open returns, and the stub's hit count stays at one.
        new LorviDorHandler(listener).open("not a url");
        assertTrue(finished.get());
        assertEquals(1, RoutesMainScreen.current.emsHits.size());
    }
}
