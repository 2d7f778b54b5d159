/*
 * Shows one quiz question with its optional description and image, and lists its options through
 * an adapter chosen by the definition's list type. onViewCreated finds the views, bindDefinition
 * fills them and stores the definition id as the list's tag, and getAnswers later reads that tag
 * and the adapter's selection to build answers. The calls must therefore come in that order.
 */
package app.challenge.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.solvarix.challenges.core.model.Answer;
import com.solvarix.challenges.core.model.Definition;
import com.solvarix.challenges.core.model.Option;

import java.util.ArrayList;
import java.util.List;

import app.quiz.fragment.BaseQuizFragment;
import app.util3.ImageLoader;
import app.util3.ViewUtils;
import resourceids.DialogStringIds;
import resourceids.LayoutIds;
import resourceids.ViewIds;

public class QuestionFragment extends BaseQuizFragment {

    public static String CHECK_BOXES_TYPE = "check_boxes";
    public static String RADIO_BUTTONS_TYPE = "radio_buttons";

    private ImageView imageView;
    private TextView questionView;
    private TextView descriptionView;
    private RecyclerView optionsList;

    @Override
    public int getContentLayoutId() {
        return LayoutIds.questionFragment;
    }

    /**
     * Matches the list type ignoring case, so "Check_Boxes" picks the checkbox adapter; any other
     * type yields null.
     */
    private OptionAdapter createAdapter(Definition definition) {
        if (definition.getListType().equalsIgnoreCase(CHECK_BOXES_TYPE))
            return new CheckBoxOptionAdapter(definition.getOptions(), definition.getMaxNumberOfAnswer());
        else if (definition.getListType().equalsIgnoreCase(RADIO_BUTTONS_TYPE))
            return new RadioOptionAdapter(definition.getOptions());
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        imageView = view.findViewById(ViewIds.questionImage);
        questionView = view.findViewById(ViewIds.questionText);
        descriptionView = view.findViewById(ViewIds.descriptionText);
        optionsList = view.findViewById(ViewIds.optionsList);

    }

    @Override
    public List<Answer> getAnswers() {
        // The tag holds the definition id set by bindDefinition, and the cast unboxes it to int.
        int id = (int) optionsList.getTag();
        List<Option> selected = ((OptionAdapter) optionsList.getAdapter()).getSelected();
        // No selection gives null, not an empty list.
        if (selected.isEmpty()) return null;
        List<Answer> answers = new ArrayList<>();
        for (Option option : selected) {
            // Free-text options answer with the option id and the typed text; other options answer
            // with their label in survey quizzes and with the numeric option id otherwise.
            if (option.isOther())
                answers.add(new Answer(id, option.getId(), option.getOtherText()));
            else {
                if (isSurveyQuiz()) answers.add(new Answer(id, option.getLabel()));
                else answers.add(new Answer(id, Integer.valueOf(option.getId())));
            }
        }
        return answers;
    }

    @Override
    public void bindDefinition(Definition definition) {
        // An empty question falls back to a default string resource.
        questionView.setText(TextUtils.isEmpty(definition.getQuestion())?
                getString(DialogStringIds.defaultQuestion): definition.getQuestion());
        ViewUtils.setPlainTextOrHide(descriptionView, definition.getDescription());
        // Without an image URL the image view is removed from the layout; otherwise the loader
        // fetches the image into it.
        if (TextUtils.isEmpty(definition.getImageUrl()))
            imageView.setVisibility(View.GONE);
        else ImageLoader.createBuilder(getActivity())
                .load(definition.getImageUrl())
                .into(imageView);
        OptionAdapter adapter = createAdapter(definition);
        optionsList.setLayoutManager(new LinearLayoutManager(getContext()));
        optionsList.setAdapter(adapter);
        optionsList.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        optionsList.setTag(definition.getId());
    }

}
