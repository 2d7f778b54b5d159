/*
 * Holds one value of any type for observers; publish replaces it through setValue, which LiveData
 * only allows on the main thread.
 */
package app.offers.rewards;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class AnyDataViewModel extends ViewModel {

  private final MutableLiveData<Object> liveData = new MutableLiveData<>();

  public LiveData<Object> getLiveData() {
    return liveData;
  }

  public void publish(Object data) {
    liveData.setValue(data);
  }
}
