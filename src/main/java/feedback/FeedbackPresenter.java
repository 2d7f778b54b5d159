/*
 * Loads feedback categories and submits feedback through a lazily created FeedbackAPI, and reports
 * the results to a FeedbackView. Both requests use the FeedbackParams given to the constructor, or
 * defaults built in their place. Each request gets a new ListenerModel whose success and failure
 * callbacks go to the on* methods, and those methods update the view.
 */
package feedback;

import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.data.BaseData;
import com.solvarix.corekit.models.module.ListenerModel;
import com.solvarix.feedback.core.api.FeedbackAPI;
import com.solvarix.feedback.core.api.FeedbackFields;
import com.solvarix.feedback.core.api.FeedbackParams;
import com.solvarix.feedback.core.model.Category;
import com.solvarix.uikit.architecture.lce.LcePresenter;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class FeedbackPresenter<T extends FeedbackView> extends LcePresenter<T> {
  private FeedbackParams params;
  private FeedbackAPI api;

  public FeedbackPresenter(){
    this(null);
  }

  /**
   * Storing default params here keeps the params field non-null for loadData and submitFeedback.
   */
  public FeedbackPresenter(FeedbackParams params) {
    super();
    this.params = params;
    if(params == null) {
      this.params = new FeedbackParams.Builder().build();
    }
  }

  /**
   * One FeedbackAPI is created on first use and shared by category loading and submission.
   */
  protected FeedbackAPI getApi() {
    if(api == null) {
      api = new FeedbackAPI();
    }
    return api;
  }

  protected ListenerModel<BaseModel<BaseData>, BaseData> createSubmitListener() {
    return new ListenerModel<BaseModel<BaseData>, BaseData>(BaseData.class) {
      @Override public void success(BaseData item) {
        onSubmitSuccess();
      }

      @Override public void failure(String serverError) {
        onSubmitFailed(serverError);
      }
    };
  }

  protected ListenerModel<BaseModel<HashMap<String, Category>>,
      HashMap<String, Category>> createCategoriesListener() {
    return new ListenerModel<BaseModel<HashMap<String, Category>>,
        HashMap<String, Category>>(new TypeToken<HashMap<String, Category>>() {
    }) {
      @Override public void success(HashMap<String, Category> result) {
        onCategoriesLoaded(result);
      }

      @Override public void failure(String serverError) {
        onLoadFailed(serverError);
      }
    };
  }

  public void onCategoriesLoaded(HashMap<String, Category> categories) {
    if(categories != null) {
      getView().showCategories(categories);
    } else {
      // A null result is shown as an empty spinner rather than skipped, so the view is always
      // given a map.
      getView().showCategories(new HashMap<String, Category>());
    }
    // Load success is reported after the spinner is filled, whether or not any categories arrived.
    onLoadSuccess(null);
  }

  public void onSubmitFailed(String message) {
    // The progress dialog is closed before the error appears, so the two do not overlap.
    getView().showProgressDialog(false);
    getView().showError(message);
  }

  public void onSubmitSuccess() {
    getView().showProgressDialog(false);
    getView().showSuccess();
  }

  /**
   * This sends the params given to the constructor, or the defaults built in their place.
   */
  public void submitFeedback(FeedbackFields feedbackFields) {
    submitFeedbackWithParams(feedbackFields, params);
  }

  public void submitFeedbackWithParams(FeedbackFields feedbackFields,
      FeedbackParams params) {
    // A null argument is replaced with new default params, not with the params stored in this
    // presenter.
    if(params == null) {
      params = new FeedbackParams.Builder().build();
    }

    getApi().submitFeedback(params, feedbackFields, createSubmitListener());
  }

  @Override public void loadData() {
    getApi().getCategories(params, false, createCategoriesListener());
  }
}
