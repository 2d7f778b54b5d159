package com.tormelor.pritavel.challenge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.olo.pritavel.R;
import com.solvarix.challenges.core.model.Answer;
import com.solvarix.challenges.core.model.Definition;
import com.solvarix.uikit.widget.SDKCheckedTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

import app.challenge.ChallengeShareListener;
import app.challenge.ui.QuestionFragment;
import app.input.NumericInputFragment;
import app.quiz.fragment.BaseQuizFragment;
import testsupport.Servers;
import testsupport.SignIn;

/**
 * The quiz question pages (orphan: the survey activity of ResourceKeys.getSurveyActivityAction
 * that would host them is not in the tree). Each page is added to a plain FragmentActivity with the
 * arguments BaseQuizFragment reads ("definition" as the server's JSON gives it, "is_survey_quiz_key").
 * ChallengeShareListener (orphan: nothing sets it on a view), clicked on a view of an activity
 * against the loyalty stub's content tokens; its short link comes from Firebase Dynamic Links, whose
 * stand-in here hands back the long link built from its input.
 */
@RunWith(RobolectricTestRunner.class)
public class QuizPagesAndShareTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    private static <F extends BaseQuizFragment> F show(F page, String definitionJson, boolean surveyQuiz) {
        Bundle args = new Bundle();
        args.putSerializable("definition", new Gson().fromJson(definitionJson, Definition.class));
        args.putBoolean("is_survey_quiz_key", surveyQuiz);
        page.setArguments(args);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        settle();
        return page;
    }

    private static final String OPTIONS = "\"options\": [{\"id\": 71, \"label\": \"Burgers\"}, {\"id\": 72, \"label\": \"Tacos\"},"
            + " {\"id\": 73, \"label\": \"Something else\", \"other\": true}]";

    /** Runs the main looper past the next frame, so that a list laid out again shows its rows. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean checked(RecyclerView list, int position) {
        return ((SDKCheckedTextView) row(list, position).findViewById(R.id.optionCheckedText)).isChecked();
    }

    @Test
    public void radioQuestionPageAnswersThePickedLabelOrTheOtherText() {
        QuestionFragment page = show(new QuestionFragment(), "{\"id\": 7, \"question\": \"\", \"description\": \"Tell us more\","
                + " \"list_type\": \"Radio_Buttons\", " + OPTIONS + "}", true);
        View view = page.getView();
        // no question text: the code's default question
        assertEquals(app.getString(R.string.dialog_default_question), ((TextView) view.findViewById(R.id.questionText)).getText().toString());
        assertEquals("Tell us more", ((TextView) view.findViewById(R.id.descriptionText)).getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.questionImage).getVisibility());
        RecyclerView options = view.findViewById(R.id.optionsList);
        assertEquals(3, options.getAdapter().getItemCount());
        EditText other = row(options, 2).findViewById(R.id.otherTextInput);
        assertEquals("Something else", other.getHint().toString());
        assertNull(page.getAnswers());

        // one choice at a time; a survey quiz answers by label
        row(options, 0).performClick();
        settle();
        row(options, 1).performClick();
        settle();
        assertFalse(checked(options, 0));
        assertTrue(checked(options, 1));
        List<Answer> answers = page.getAnswers();
        assertEquals(1, answers.size());
        assertEquals(7, answers.get(0).getId());
        assertEquals("Tacos", answers.get(0).getAnswerText());

        // "other" opens its field; the typed text is the answer, with the option's id
        assertFalse(other.isEnabled());
        row(options, 2).performClick();
        settle();
        other = row(options, 2).findViewById(R.id.otherTextInput);
        assertTrue(other.isEnabled());
        other.setText("Ramen");
        answers = page.getAnswers();
        assertEquals(1, answers.size());
        assertEquals(73, answers.get(0).getOptionId());
        assertEquals("Ramen", answers.get(0).getAnswerText());
    }

    @Test
    public void checkBoxAndNumberPagesKeepTheirLimits() {
        QuestionFragment page = show(new QuestionFragment(), "{\"id\": 8, \"question\": \"Pick two\", \"list_type\": \"check_boxes\","
                + " \"max_number_of_answer\": 2, " + OPTIONS + "}", false);
        assertEquals("Pick two", ((TextView) page.getView().findViewById(R.id.questionText)).getText().toString());
        RecyclerView options = page.getView().findViewById(R.id.optionsList);
        // at most two checked; unchecking frees a place; a quiz (not a survey) answers by option id
        row(options, 0).performClick();
        row(options, 1).performClick();
        row(options, 2).performClick();
        assertFalse(checked(options, 2));
        assertEquals(2, page.getAnswers().size());
        row(options, 0).performClick();
        row(options, 2).performClick();
        ((EditText) row(options, 2).findViewById(R.id.otherTextInput)).setText("Soup");
        List<Answer> answers = page.getAnswers();
        assertEquals(72, answers.get(0).getOptionId());
        assertNull(answers.get(0).getAnswerText());
        assertEquals(73, answers.get(1).getOptionId());
        assertEquals("Soup", answers.get(1).getAnswerText());

        // the number page: digits only, at most max_value characters, nothing typed = no answer
        NumericInputFragment number = show(new NumericInputFragment(), "{\"id\": 9, \"question\": \"How many visits?\", \"max_value\": \"3\"}", false);
        EditText input = number.getView().findViewById(R.id.answerInput);
        assertEquals("How many visits?", ((TextView) number.getView().findViewById(R.id.questionText)).getText().toString());
        assertNull(input.getError());
        assertNull(number.getAnswers());
        input.setText("1a");
        assertEquals(app.getString(R.string.dialog_digits_only_error), input.getError().toString());
        input.setText("");
        assertEquals(app.getString(R.string.dialog_empty_answer_error), input.getError().toString());
        input.setText("12345");
        assertNull(input.getError());
        assertEquals("123", number.getAnswers().get(0).getAnswerText());
        assertEquals(9, number.getAnswers().get(0).getId());
    }

    private static Intent sharedText(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void shareListenerSharesTheChallengeAndFetchesTheReferralTokenForALink() throws Exception {
        Servers.restart();
        SignIn.member();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Button button = new Button(activity);

        // no url: shared at once, under the code's chooser title
        JsonObject share = JsonParser.parseString("{\"subject\": \"Join me\", \"body\": \"Earn points\", \"banner\": \"Free tacos\", \"url\": \"\"}").getAsJsonObject();
        new ChallengeShareListener(activity, share).onClick(button);
        Intent chooser = shadowOf(activity).peekNextStartedActivity();
        assertEquals(app.getString(R.string.dialog_share_chooser_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = sharedText(activity);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Join me", send.getStringExtra(Intent.EXTRA_SUBJECT));

        // a url: the referral token is fetched (the view is off meanwhile), the dynamic link is
        // built from it, then the body, banner and that generated link (to the url) are shared
        share.addProperty("url", "https://pritavel.example/join?referrer=ANA");
        new ChallengeShareListener(activity, share).onClick(button);
        assertFalse(button.isEnabled());
        Servers.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertTrue(button.isEnabled());
        assertTrue(Servers.loyalty().log.stream().anyMatch(l -> l.startsWith("GET /api/content_tokens/values")));
        String shared = sharedText(activity).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(shared, shared.startsWith("Earn points\nFree tacos\n" + app.getString(R.string.dynamic_link_domain) + "/?"));
        assertEquals("https://pritavel.example/join?referrer=ANA",
                Uri.parse(shared.split("\n")[2]).getQueryParameter("link"));

        // no referral token configured: the url is shared as it is
        Servers.loyalty().data.getAsJsonObject("challenges").getAsJsonObject("content_tokens").remove("referral_share");
        new ChallengeShareListener(activity, share).onClick(button);
        Servers.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("\nhttps://pritavel.example/join?referrer=ANA", sharedText(activity).getStringExtra(Intent.EXTRA_TEXT));
    }
}
