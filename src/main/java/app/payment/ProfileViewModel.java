/*
 * Loads the user's profile as soon as it is created and publishes a saved mobile phone number; it
 * also sends profile updates and reports their outcome. Both results go out through LiveData
 * wrapping Resource<String>. The API client is created lazily on first use and shared by the load
 * and every update.
 */
package app.payment;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.module.Listener;
import com.solvarix.corekit.models.module.ListenerModel;
import com.solvarix.profile.core.api.ProfileAPI;
import com.solvarix.profile.core.api.ProfileFields;
import com.solvarix.profile.core.api.ProfileParams;
import com.solvarix.profile.core.model.MemberAttributes;
import com.solvarix.profile.core.model.Profile;

import app.common.Resource;

public class ProfileViewModel extends ViewModel {

    private ProfileAPI profileApi;
    private boolean mobilePhoneSaved;

    private final MutableLiveData<Resource<String>> updateStatusLive;
    private final MutableLiveData<Resource<String>> mobilePhoneLive;

    public ProfileViewModel() {
        this.updateStatusLive = new MutableLiveData<>();
        this.mobilePhoneLive = new MutableLiveData<>();
        // Fetches with empty params. The listener sets mobilePhoneSaved, so isMobilePhoneSaved
        // stays false until this call returns a non-empty number.
        getProfileApi().getProfile(new ProfileParams.Builder().build(),
                true, createProfileListener());
    }

    public LiveData<Resource<String>> getMobilePhoneLive() {
        return mobilePhoneLive;
    }

    protected ProfileAPI getProfileApi() {
        if (this.profileApi == null) {
            this.profileApi = new ProfileAPI();
        }
        return this.profileApi;
    }

    protected Listener<Profile> createProfileListener() {
        return new Listener<Profile>() {
            // Failures are ignored: nothing is posted and mobilePhoneSaved stays false.
            public void failure(String error) {
            }

            public void success(Profile profile) {
                // A null or empty mobile_phone posts nothing, so observers of mobilePhoneLive only
                // see a real number. setValue needs the main thread, so this callback is expected
                // to run there.
                String saveMobile = profile.getAsString("mobile_phone");
                if (saveMobile != null && !saveMobile.isEmpty()) {
                    mobilePhoneSaved = true;
                    mobilePhoneLive.setValue(new Resource<>(saveMobile));
                }
            }
        };
    }

    public LiveData<Resource<String>> getUpdateStatusLive() {
        return updateStatusLive;
    }

    protected ListenerModel<BaseModel<MemberAttributes>, MemberAttributes> createUpdateListener() {
        return new ListenerModel<BaseModel<MemberAttributes>, MemberAttributes>(MemberAttributes.class) {
            public void success(MemberAttributes result) {
                Log.i("PritaVelProfileViewModel", result.toString());
                // Success posts a Resource holding null and failure posts one holding the error
                // text, so observers tell them apart by whether the content is null.
                ProfileViewModel.this.updateStatusLive.setValue(new Resource<>(null));
            }

            public void failure(String error) {
                Log.e("PritaVelProfileViewModel", error);
                ProfileViewModel.this.updateStatusLive.setValue(new Resource<>(error));
            }
        };
    }

    public boolean isMobilePhoneSaved() {
        return mobilePhoneSaved;
    }

    public void updateProfile(ProfileParams params, ProfileFields fields) {
        // Null params or fields are replaced by empty built ones, so callers may pass null for
        // either.
        if (params == null) {
            params = new ProfileParams.Builder().build();
        }

        if (fields == null) {
            fields = new ProfileFields.Builder().build();
        }
        getProfileApi().updateProfile(params, fields, createUpdateListener());
    }
}
