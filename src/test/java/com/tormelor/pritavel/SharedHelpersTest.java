/*
 * Checks shared helpers against the Robolectric application context. AppKeys builds actions by
 * prefixing the package name. PreferenceStore's password hint, pattern and ordering URL getters
 * return bundled defaults until the setters write values. Resource id holders resolve through the
 * getter matching their resource type. ErrorHandler.failWithResponse picks the message handed to a
 * callback's failure, and failureOf captures that message so each assertion reads it right after
 * the call.
 */
package com.tormelor.pritavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import com.olo.pritavel.R;
import com.solvarix.corekit.models.module.ICallback;
import com.solvarix.corekit.models.responses.ErrorResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import app.attr.PreferenceStore;
import app.helpers.ErrorHandler;
import app.referral.AppKeys;
import app.resids.AttrIds;
import app.resources.AppStringIds;
import app.resids.IntegerIds;
import app.resids.MenuIds;
import app.resources.ListItemIds;
import app.ui.resources.ImageIds;
import ui.resources.ResourceIdGroup;

/**
 * The rules the shared helper classes hold for every screen: the implicit actions AppKeys builds, the
 * preferences the splash writes and the screens read back, the numeric ids the holders keep, and
 * the error text ErrorHandler chooses for a server error code.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedHelpersTest {

    /**
     * The application context, fetched again before each test.
     */
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void appKeysBuildTheActionsTheManifestRoutes() {
        String pkg = context.getPackageName();
        // Each builder joins the package name and the key with a dot, so "YOUTUBE" becomes pkg +
        // ".YOUTUBE".
        assertEquals(pkg + ".YOUTUBE", AppKeys.getAction(context, "YOUTUBE"));
        assertEquals(pkg + ".OFFER_DETAILS", AppKeys.getQualifiedKey(context, "OFFER_DETAILS"));
        assertEquals(pkg + ".LOGIN", AppKeys.forEvent(context, "LOGIN"));
        // REFERRAL_KEY resolves to the key REFERRALS.
        assertEquals(pkg + ".REFERRALS", AppKeys.qualifiedKey(context, AppKeys.REFERRAL_KEY));
        // The challenge action of pushes, offer taps and the inbox is one action.
        assertEquals(pkg + ".CHALLENGE_DETAILS", AppKeys.ResourceKeys.getFourthKey(context));
        assertEquals(pkg + ".CHALLENGE_DETAILS", AppKeys.Actions.challengeDetails(context));
        assertEquals(pkg + ".CHALLENGE_DETAILS", AppKeys.ResourceKeys.getChallengeAction(context));
        // The descriptive getters are the numbered keys, one each.
        assertEquals(AppKeys.ResourceKeys.getEighteenthKey(context), AppKeys.ResourceKeys.getPreferenceDetailAction(context));
        assertEquals(AppKeys.ResourceKeys.getThirdKey(context), AppKeys.ResourceKeys.getMultiQuestionAction(context));
        // Only the package prefix of the AR action is fixed here.
        assertTrue(AppKeys.ResourceKeys.getArAction(context).startsWith(pkg + "."));
    }

    @Test
    public void preferenceStoreKeepsWhatTheSplashWrites() {
        // Before the info call: the bundled hint and the default pattern.
        assertEquals(context.getString(R.string.password_req), PreferenceStore.getPasswordHint(context));
        // String.matches needs the whole string to match, so the default pattern accepts
        // "Secret12!" but not "secret".
        assertTrue("Secret12!".matches(PreferenceStore.getPasswordPattern(context)));
        assertTrue(!"secret".matches(PreferenceStore.getPasswordPattern(context)));

        PreferenceStore.setPasswordHint(context, "Six or more letters");
        // Once this is set, "secret" (six lowercase letters) matches the new pattern.
        PreferenceStore.setPasswordRegex(context, "^[a-z]{6,}$");
        PreferenceStore.setOrderingUrl(context, "https://order.example/");

        assertEquals("Six or more letters", PreferenceStore.getPasswordHint(context));
        assertTrue("secret".matches(PreferenceStore.getPasswordPattern(context)));
        // The value written by setOrderingUrl comes back through getOloOrderingUrl.
        assertEquals("https://order.example/", PreferenceStore.getOloOrderingUrl(context));
    }

    @Test
    public void holdersKeepTheirIdsAndResolveByType() {
        // Pins the generated id of this resource to a fixed value, so any change in id assignment
        // fails this line.
        assertEquals(2132018689, R.string.olo_base_url);
        // The app's R and the core library's R must give the same id for cache_max_age_seconds.
        assertEquals(com.nornelia.android.olo.core.R.integer.cache_max_age_seconds, R.integer.cache_max_age_seconds);
        // Each holder id is read with the getter of its resource type, which works only if the id
        // points to a resource of that type.
        assertEquals(3000, context.getResources().getInteger(IntegerIds.carouselDelayMillis));
        assertEquals(0, context.getResources().getStringArray(ListItemIds.supportedLanguages).length);
        assertEquals("AL", context.getResources().getStringArray(app.ids4.AttrIds.unitedStatesStateCodes)[0]);
        assertEquals("Alabama", context.getResources().getStringArray(app.resids.LayoutIds.unitedStatesStateNames)[0]);
        assertTrue(context.getResources().getDimensionPixelSize(ImageIds.offersListSpacing) > 0);
        // With quantity 3 and format argument 3, the plural resource yields "3 stars".
        assertEquals("3 stars", context.getResources().getQuantityString(AttrIds.ratingStarDescription, 3, 3));
        assertNotNull(LayoutInflater.from(context).inflate(ResourceIdGroup.messageListItem, null));
        assertNotNull(new ContextThemeWrapper(context, MenuIds.delayButtonTheme).getTheme());
    }

    @Test
    public void errorHandlerShowsTheServersTextElseTheGenericOne() {
        // Local texts are switched off (use_local_error_messages), so mapped codes show the
        // server's message too.
        assertEquals("Bad credentials", failureOf(4005, "Bad credentials"));
        assertEquals("Out of stock today", failureOf(4999, "Out of stock today"));
        assertEquals(context.getString(AppStringIds.genericError), failureOf(4999, "null"));
        assertEquals(context.getString(AppStringIds.genericError), failureOf(4005, ""));
        assertEquals("Token expired", failureOf(4002, "Token expired"));
    }

    /**
     * Builds an ErrorResponse with only a code and a message, then returns the text
     * failWithResponse hands to failure.
     */
    private String failureOf(int code, String message) {
        ErrorResponse response = new ErrorResponse();
        response.setCode(code);
        response.setMessage(message);
        // failure must run before failWithResponse returns; otherwise shown.get() gives null.
        AtomicReference<String> shown = new AtomicReference<>();
        ErrorHandler.failWithResponse(new ICallback<Object>() {
            // Only the failure path is observed, so success does nothing.
            @Override
            public void success(Object data) {
            }

            @Override
            public void failure(String errorMsg) {
                shown.set(errorMsg);
            }
        }, response);
        return shown.get();
    }
}
