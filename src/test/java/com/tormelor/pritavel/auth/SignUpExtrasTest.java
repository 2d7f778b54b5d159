package com.tormelor.pritavel.auth;

import static com.tormelor.pritavel.auth.RegistrationTest.signUpStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.olo.pritavel.R;
import com.solvarix.authentication.ui.agegate.AgeGateActivity;
import com.tormelor.pritavel.MainActivity;
import com.tormelor.pritavel.TutorialActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import sdk.core.CoreSdk;
import testsupport.Views;

/**
 * The sign-up screens that nothing in the app starts (age gate, "registration done",
 * tutorial), each started from its manifest entry as Android would, against the stub servers.
 */
@RunWith(RobolectricTestRunner.class)
public class SignUpExtrasTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = signUpStart();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Picks the date in the age gate's date picker, as the user does, and confirms the picker. */
    private static void pickBirthdate(AgeGateActivity gate, int year, int month, int day) {
        Views.tap(gate.findViewById(R.id.year_date_edit_text));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void answerYes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView message = dialog == null || !dialog.isShowing() ? null : dialog.findViewById(android.R.id.message);
        return message == null ? null : String.valueOf(message.getText());
    }

    /** An adult who agrees goes on to registration with the birthday; a minor is stopped. */
    @Test
    public void ageGateSendsAnAdultToRegistrationAndStopsAMinor() {
        AgeGateActivity gate = Robolectric.buildActivity(AgeGateActivity.class, new Intent(app, AgeGateActivity.class)).setup().get();
        idle();
        assertFalse(gate.findViewById(R.id.confirm_age_button).isEnabled());
        EditText monthField = gate.findViewById(R.id.month_date_edit_text);
        EditText dayField = gate.findViewById(R.id.day_date_edit_text);
        EditText yearField = gate.findViewById(R.id.year_date_edit_text);
        Views.inOrder(monthField, dayField, yearField, gate.findViewById(R.id.agree_check_box), gate.findViewById(R.id.confirm_age_button));
        assertEquals("Month Day Year", monthField.getHint() + " " + dayField.getHint() + " " + yearField.getHint());

        pickBirthdate(gate, 1990, Calendar.MAY, 20);
        assertEquals("05 20 1990", monthField.getText() + " " + dayField.getText() + " " + yearField.getText());
        // the agreement is still missing
        assertFalse(gate.findViewById(R.id.confirm_age_button).isEnabled());
        gate.findViewById(R.id.agree_check_box).performClick();
        assertTrue(gate.findViewById(R.id.confirm_age_button).isEnabled());

        gate.findViewById(R.id.confirm_age_button).performClick();
        idle();
        assertTrue(dialogMessage(), dialogMessage().startsWith("Is your birthday "));
        answerYes();
        Intent registration = shadowOf(gate).getNextStartedActivity();
        assertEquals(app.getPackageName() + ".REGISTRATION", registration.getAction());
        assertEquals("1990-05-20", registration.getStringExtra("BIRTHDAY_STRING"));
        assertEquals(RegistrationActivity.class.getName(),
                app.getPackageManager().resolveActivity(registration, 0).activityInfo.name);

        // The latest date the picker offers is 31 December of the year 18 years back: on any day
        // but 31 December that member is not 18 yet.
        int year = Calendar.getInstance().get(Calendar.YEAR) - 18;
        pickBirthdate(gate, year, Calendar.DECEMBER, 31);
        gate.findViewById(R.id.confirm_age_button).performClick();
        idle();
        answerYes();
        assertEquals(app.getString(R.string.age_restricted_message), dialogMessage());
        assertNull(shadowOf(gate).getNextStartedActivity());
    }

    /** "Done" signs the new member in with the e-mail and password it was given, then opens main. */
    @Test
    public void registrationDoneSignsTheMemberInAndOpensMain() {
        Intent intent = new Intent(app, DoneRegistrationActivity.class)
                .putExtra("email", "ana@example.com")
                .putExtra("password", "secret123");
        DoneRegistrationActivity done = Robolectric.buildActivity(DoneRegistrationActivity.class, intent).setup().get();
        done.findViewById(R.id.done_button).performClick();

        Intent main = SignInTest.nextStarted(done);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(CoreSdk.getInstance().isLoggedIn());
        assertTrue(SignInTest.orderingUserFor("ana@example.com"));
    }

    /** "Done" refuses: a member who has not confirmed the e-mail is sent to verification. */
    @Test
    public void registrationDoneSendsAnUnconfirmedMemberToVerification() {
        Intent intent = new Intent(app, DoneRegistrationActivity.class)
                .putExtra("email", "pending@example.com")
                .putExtra("password", "secret123");
        DoneRegistrationActivity done = Robolectric.buildActivity(DoneRegistrationActivity.class, intent).setup().get();
        done.findViewById(R.id.done_button).performClick();

        Intent verify = SignInTest.nextStarted(done);
        assertEquals(EmailVerificationActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals("pending@example.com", verify.getStringExtra("email_extra"));
        assertTrue(done.isFinishing());
        assertFalse(CoreSdk.getInstance().isLoggedIn());
    }

    /**
     * Closing the promo page leads on to the sign-up options and leaves it off the back stack.
     * There, 'Continue with Apple' answers with the code's message: the service is not here.
     */
    @Test
    public void tutorialCloseLeadsToSignUpOptions() {
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, new Intent(app, TutorialActivity.class)).setup().get();
        tutorial.findViewById(R.id.close_text_view).performClick();
        Intent options = shadowOf(tutorial).getNextStartedActivity();
        assertEquals(SignUpOptionsActivity.class.getName(), options.getComponent().getClassName());
        assertTrue(tutorial.isFinishing());

        SignUpOptionsActivity signUp = Robolectric.buildActivity(SignUpOptionsActivity.class, options).setup().get();
        signUp.findViewById(R.id.apple_login_button).performClick();
        idle();
        assertEquals("Sign in with Apple failed: Sign in with Apple is not available", SignInTest.dialogMessage());
    }
}
