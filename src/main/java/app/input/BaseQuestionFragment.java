/*
 * A quiz question with one typed answer. bindDefinition fills in the question, an optional image
 * and the description, stores the definition id as the answer field's tag and may cap the field's
 * length; getAnswers reads the text and the tag back. Both use views found in onViewCreated, so
 * they need to run after it.
 */
package app.input;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvarix.challenges.core.model.Answer;
import com.solvarix.challenges.core.model.Definition;

import java.util.ArrayList;
import java.util.List;

import app.quiz.fragment.BaseQuizFragment;
import app.util3.ImageLoader;
import app.util3.ViewUtils;
import resourceids.DialogStringIds;
import resourceids.LayoutIds;
import resourceids.ViewIds;

public class BaseQuestionFragment extends BaseQuizFragment {
    private ImageView imageView;
    private TextView questionView;
    private TextView descriptionView;
    private EditText answerField;

    /**
     * Empty text gives null rather than an empty list; otherwise one Answer pairs the definition
     * id from the tag with the text. The int cast unboxes the tag set in bindDefinition, so that
     * call has to come first.
     */
    @Override
    public List<Answer> getAnswers() {
        String text = answerField.getText().toString();
        int tagId = (int) answerField.getTag();
        if (TextUtils.isEmpty(text)) {
            return null;
        } else {
            List<Answer> answers = new ArrayList<>();
            answers.add(new Answer(tagId, text));

            return answers;
        }
    }

    @Override
    public void bindDefinition(Definition definition) {
        String question = definition.getQuestion();
        question = TextUtils.isEmpty(question) ? getString(DialogStringIds.defaultQuestion) : question;
        questionView.setText(question);

        if (TextUtils.isEmpty(definition.getImageUrl())) {
            imageView.setVisibility(View.GONE);
        } else {
            ImageLoader.createBuilder(getContext())
                    .load(definition.getImageUrl())
                    .into(imageView);
        }

        ViewUtils.setPlainTextOrHide(descriptionView, definition.getDescription());

        answerField.setTag(definition.getId());

        // maxValue limits the number of characters, not the numeric value: "120" allows 120
        // characters. Zero or a negative value sets no filter, and text that is not an integer
        // only logs a stack trace. setFilters replaces any filters the field already had.
        if (!TextUtils.isEmpty(definition.getMaxValue())) {
            try {
                int maxValue = Integer.parseInt(definition.getMaxValue());
                if (maxValue > 0) {
                    answerField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxValue)});
                }
            } catch (NumberFormatException nfe) {
                nfe.printStackTrace();
            }
        }
    }

    @Override
    public int getContentLayoutId() {
        return LayoutIds.questionContent;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        imageView = view.findViewById(ViewIds.questionImage);
        questionView = view.findViewById(ViewIds.questionText);
        descriptionView = view.findViewById(ViewIds.questionDescription);
        answerField = view.findViewById(ViewIds.answerInput);
    }
}
