/*
 * Looks up places for an integration id through PlacesService and exposes the first result as
 * LiveData. loadPlaces subscribes and delivers results on the main thread, so setValue is allowed.
 * Each call adds its subscription to a CompositeDisposable, which is disposed when the ViewModel
 * is cleared.
 */
package app.menu.order;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.tormelor.api.places.PlacesService;
import com.tormelor.api.places.models.CheetahPlace;
import com.tormelor.api.places.models.CheetahPlaces;

import app.common.Resource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import timber.log.Timber;

public class PlacesViewModel extends ViewModel {
	private final CompositeDisposable disposables = new CompositeDisposable();
	private final MutableLiveData<Resource<CheetahPlace>> placeLiveData = new MutableLiveData<>();

	private void onPlacesLoaded(CheetahPlaces places) {
		// An empty result list leaves the LiveData unchanged, so observers get no emission.
		if (!places.getPlaces().isEmpty()) {
			placeLiveData.setValue(new Resource<>(places.getPlaces().get(0)));
		}
	}

	private void onPlacesError(Throwable throwable) {
		Timber.d(throwable);
		// On failure the error is logged and a Resource holding null is posted. Observers tell
		// failure apart from success by the null place.
		placeLiveData.setValue(new Resource<>(null));
	}

	public void loadPlaces(String integrationId) {
		disposables.add(PlacesService.INSTANCE.getPlacesFromIntegrationId(integrationId).observeOn(AndroidSchedulers.mainThread()).subscribe(places -> onPlacesLoaded(places), throwable -> onPlacesError(throwable)));
	}

	public LiveData<Resource<CheetahPlace>> getPlace() {
		return placeLiveData;
	}

	@Override
	protected void onCleared() {
		disposables.dispose();
		super.onCleared();
	}
}
