/*
 * Holds feedback wrapped in OloData and exposes it only as read-only LiveData, so screens can
 * observe it but cannot change it through the getter.
 */
package app.offers.rewards;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.nornelia.android.olo.ui.base.data.OloData;
import com.tormelor.pritavel.model.PritaVelFeedback;

public class FeedbackViewModel extends ViewModel {

  private final MutableLiveData<OloData<PritaVelFeedback>> feedback = new MutableLiveData<>();

  public LiveData<OloData<PritaVelFeedback>> getFeedback() {
    return feedback;
  }
}
