/*
 * Lists the callbacks FeedbackPresenter uses to drive the feedback screen, on top of the base
 * LceView.
 */
package feedback;

import com.solvarix.feedback.core.model.Category;
import com.solvarix.uikit.architecture.lce.LceView;

import java.util.HashMap;

public interface FeedbackView extends LceView {
  void showProgressDialog(boolean show);
  void showCategories(HashMap<String, Category> categories);
  void showError(String errorMessage);
  void showSuccess();
}
