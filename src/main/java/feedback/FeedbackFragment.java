/*
 * Shows a feedback form and hands what the user enters to a FeedbackPresenter. createPresenter
 * reads the fragment arguments: the request params go to the presenter, and the success dialog
 * texts are kept here. The presenter calls back through the FeedbackView methods: it fills the
 * category spinner, toggles the progress dialog, and shows either an error or a success dialog.
 * submitFeedback checks the required fields and adds device details to the message body. It fills
 * a FeedbackFields object with fewer fields when the user is signed in, then passes it to the
 * presenter.
 */
package feedback;

import com.olo.pritavel.R;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.solvarix.feedback.core.api.FeedbackFields;
import com.solvarix.feedback.core.api.FeedbackParams;
import com.solvarix.feedback.core.model.Category;
import com.solvarix.uikit.architecture.lce.LceFragment;

import app.helpers.DialogHelper;
import app.util3.StringUtils;
import sdk.core.CoreSdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeedbackFragment<V extends FeedbackView, P extends FeedbackPresenter<V>>
    extends LceFragment<V, P> implements FeedbackView {

  /**
   * The view fields are looked up once in onCreateView, and submitFeedback and showCategories
   * depend on them, so neither may run before the view exists.
   */
  private EditText subjectField;
  private EditText messageField;
  private EditText emailField;
  private EditText firstNameField;
  private EditText lastNameField;
  private Spinner categorySpinner;
  private TextView titleView;
  private TextView messageView;
  /**
   * Built on first use in showProgressDialog and then reused for every later call.
   */
  private ProgressDialog progressDialog;

  /**
   * Set in createPresenter from the arguments or from default strings, then read by showSuccess.
   */
  private String successTitle;
  private String successMessage;

  @Override protected int getContentLayoutId() {
    return R.layout.fragment_feedback;
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // The base class inflates the content layout, so the form's views can only be found after this
    // call.
    View v = super.onCreateView(inflater, container, savedInstanceState);

    subjectField = v.findViewById(R.id.subject_input);
    messageField = v.findViewById(R.id.message_input);
    emailField = v.findViewById(R.id.email_input);
    firstNameField = v.findViewById(R.id.first_name_input);
    lastNameField = v.findViewById(R.id.last_name_input);
    categorySpinner = v.findViewById(R.id.category_spinner);
    titleView = v.findViewById(R.id.title_text);
    messageView = v.findViewById(R.id.message_text);

    // Contact fields are only shown to users who are not signed in
    boolean loggedIn = CoreSdk.getInstance().isLoggedIn();
    // Hiding only the enclosing layouts leaves the contact fields in place, so submitFeedback can
    // still read them without a null check.
    if(loggedIn) {
      v.findViewById(R.id.email_layout).setVisibility(View.GONE);
      v.findViewById(R.id.first_name_layout).setVisibility(View.GONE);
      v.findViewById(R.id.last_name_layout).setVisibility(View.GONE);
    }

    View submitButton = v.findViewById(R.id.submit_button);
    submitButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // This v is the clicked button and hides the root view variable of the same name.
        submitFeedback();
      }
    });
    return v;
  }

  @Override protected P createPresenter() {
    FeedbackParams params = null;
    if(getArguments() != null) {
      // Params may stay null here; the presenter then builds default params itself.
      params = (FeedbackParams) getArguments().getParcelable("primary_params");
      successTitle = getArguments().getString("success_message_title");
      successMessage = getArguments().getString("success_message");
    }

    // A missing or blank argument falls back to the resource string, so showSuccess always has a
    // title and a message to show.
    successTitle = !StringUtils.isBlank(successTitle) ? successTitle : getResources().getString(R.string.default_success_title);
    successMessage = !StringUtils.isBlank(successMessage) ? successMessage : getResources().getString(R.string.default_success_message);

    FeedbackPresenter<V> presenter = new FeedbackPresenter<>(params);

    // An unchecked cast: subclasses that narrow P must override this method so the returned
    // presenter matches their type.
    return (P) presenter;
  }

  @Override public void showProgressDialog(boolean show) {
    // The dialog needs an activity as its context, so nothing happens while the fragment is
    // detached.
    if(getActivity() == null) {
      return;
    }

    if(progressDialog == null) {
      progressDialog = new ProgressDialog(getActivity());
      progressDialog.setMessage(getString(R.string.progress_message));
      // The dialog cannot be cancelled, so it stays up until the presenter reports success or
      // failure.
      progressDialog.setCancelable(false);
      progressDialog.setIndeterminate(true);
    }

    if(show && !progressDialog.isShowing()) {
      progressDialog.show();
    } else if(progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
  }

  @Override public void showCategories(HashMap<String, Category> categories) {
    List<String> values = new ArrayList<>();

    // Only the labels are kept, in HashMap iteration order. The spinner item is therefore the
    // label string, and submitFeedback sends that label as the category, not the map key.
    for(Map.Entry<String, Category> entry : categories.entrySet()) {
      values.add(entry.getValue().getLabel());
    }

    ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getActivity(),
        R.layout.feedback_category_item, R.id.category_item_text, values);
    categorySpinner.setAdapter(arrayAdapter);
  }

  @Override public void showError(String errorMessage) {
    // An empty string is passed as the dialog title, so only the message is shown.
    DialogHelper.showMessage(getActivity(), "", errorMessage);
  }

  @Override public void showSuccess() {
    DialogHelper.showDialogCancelable(getActivity(), successTitle, successMessage,
        getString(R.string.dismiss_button_text), new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            // Dismissing the success dialog closes the whole hosting activity, not just this
            // fragment.
            getActivity().finish();
          }
        }, false);
  }

  private void submitFeedback() {

    boolean loggedIn = CoreSdk.getInstance().isLoggedIn();

    boolean cancel = false;
    View focusView = null;

    // TextUtils.isEmpty only rejects zero-length text, so a subject made of spaces passes this
    // check.
    if(TextUtils.isEmpty(subjectField.getText())) {
      subjectField.setError(getString(R.string.required_field_error));
      cancel = true;
      focusView = subjectField;
    }

    if(TextUtils.isEmpty(messageField.getText())) {
      messageField.setError(getString(R.string.required_field_error));
      cancel = true;
      // When both fields are empty, focus stays on the subject because it is checked first.
      if(focusView == null) {
        focusView = messageField;
      }
    }

    if(cancel) {
      focusView.requestFocus();
    } else {
      String subject = subjectField.getText().toString();
      String message = messageField.getText().toString();
      // Two lines are added to the typed text. For example, "Hi" becomes "Hi", then a line built
      // from Build.MODEL, then a line built from Build.VERSION.RELEASE.
      message += "\n";
      message += getString(R.string.device_model_format, Build.MODEL);
      message += "\n";
      message += getString(R.string.os_version_format, Build.VERSION.RELEASE);
      // The spinner may hold no categories, in which case no category is sent.
      Object selectedCategory = categorySpinner.getSelectedItem();
      String category = selectedCategory != null ? selectedCategory.toString() : null;
      // The contact fields are read even when they are hidden, but they are only used in the
      // signed-out branch below.
      String email = emailField.getText().toString();
      String firstName = firstNameField.getText().toString();
      String lastName = lastNameField.getText().toString();

      // The dialog is shown before the request starts and is closed by the presenter's
      // onSubmitSuccess or onSubmitFailed.
      showProgressDialog(true);

      FeedbackFields feedbackFields = new FeedbackFields.Builder().build();

      // Signed-in users send only the subject, body and category; signed-out users also send
      // email, first name and last name.
      if(loggedIn) {
        feedbackFields.setSubject(subject);
        feedbackFields.setBody(message);
        feedbackFields.setCategory(category);
      } else {
        feedbackFields.setSubject(subject);
        feedbackFields.setBody(message);
        feedbackFields.setCategory(category);
        feedbackFields.setEmail(email);
        feedbackFields.setFirstName(firstName);
        feedbackFields.setLastName(lastName);
      }

      getPresenter().submitFeedback(feedbackFields);
    }
  }
}
