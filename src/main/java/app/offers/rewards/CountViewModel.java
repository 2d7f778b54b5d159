/*
 * Keeps a single integer count for observers; setCount replaces it through setValue, and a null
 * argument is stored as the new value.
 */
package app.offers.rewards;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class CountViewModel extends ViewModel {

  private final MutableLiveData<Integer> count = new MutableLiveData<>();

  public LiveData<Integer> getCount() {
    return count;
  }

  public void setCount(Integer newCount) {
    this.count.setValue(newCount);
  }
}
