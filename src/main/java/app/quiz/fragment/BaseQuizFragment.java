/*
 * Base for quiz screens. onCreate reads the serialized definition and the survey flag from the
 * arguments, onCreateView inflates the subclass's layout, and onActivityCreated hands the
 * definition to bindDefinition once the view exists. Without arguments, bindDefinition gets null
 * and isSurveyQuiz stays false.
 */
package app.quiz.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.solvarix.challenges.core.model.Answer;
import com.solvarix.challenges.core.model.Definition;

import java.util.List;

public abstract class BaseQuizFragment extends Fragment
{
  private Definition definition;
  private boolean isSurveyQuiz;

  public abstract void bindDefinition(Definition definition);

  public abstract List<Answer> getAnswers();

  public abstract int getContentLayoutId();

  protected boolean isSurveyQuiz()
  {
    return isSurveyQuiz;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    // Runs after onCreate and onCreateView, so subclasses can bind into their inflated views here.
    bindDefinition(definition);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    if (getArguments() != null)
    {
      definition = (Definition) getArguments()
        .getSerializable("definition");
      isSurveyQuiz = getArguments().getBoolean("is_survey_quiz_key");
    }
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
  {
    return inflater.inflate(getContentLayoutId(), container, false);
  }

}
