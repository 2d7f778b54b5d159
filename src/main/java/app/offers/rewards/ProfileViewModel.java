/*
 * Loads the member profile in two chained requests and saves profile edits. Profile metadata is
 * fetched first, and the profile itself is fetched only after that succeeds, so the metadata list
 * can be attached before the profile is published. A successful load also stores the member and
 * card ids in PreferenceStore. Updates publish a plain true or false into a separate LiveData.
 */
package app.offers.rewards;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.nornelia.android.olo.ui.base.data.OloData;
import com.solvarix.corekit.models.BaseGenericModel;
import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.module.Listener;
import com.solvarix.corekit.models.module.ListenerModel;
import com.solvarix.profile.core.api.ProfileAPI;
import com.solvarix.profile.core.api.ProfileFields;
import com.solvarix.profile.core.api.ProfileParams;
import com.solvarix.profile.core.model.MemberAttributes;
import com.solvarix.profile.core.model.Metadata;
import com.solvarix.profile.core.model.Profile;
import com.tormelor.pritavel.PritaVelApplication;

import java.util.List;
import java.util.Map;

import app.attr.PreferenceStore;
import app.pritavel.util.AppUtil;

public class ProfileViewModel extends ViewModel {
  private final MutableLiveData<OloData<Profile>> profileData = new MutableLiveData<>();
  private final MutableLiveData<OloData<Boolean>> updateResult = new MutableLiveData<>();
  private ProfileAPI profileApi;

  private ProfileAPI getProfileApi() {
    if (profileApi == null) {
      profileApi = new ProfileAPI();
    }
    return profileApi;
  }

  /**
   * Either failing request publishes its error text into the same profile LiveData, but only the
   * second one reports the failure.
   */
  public void loadProfile() {
    ProfileParams params = new ProfileParams.Builder().build();
    getProfileApi().getProfileMetadata(params, true, new Listener<BaseGenericModel<List<Metadata>>>() {
      @Override
      public void failure(String error) {
        profileData.setValue(new OloData<>(error));
      }

      @Override
      public void success(BaseGenericModel<List<Metadata>> response) {
        // Captured as final so the inner listener can attach it once the profile arrives.
        final List<Metadata> metadata = response.getData();
        ProfileParams params = new ProfileParams.Builder().build();
        getProfileApi().getProfile(params, true, new Listener<Profile>() {
          @Override
          public void failure(String error) {
            AppUtil.reportRequestFailure("api/profile/describe");
            profileData.setValue(new OloData<>(error));
          }

          @Override
          public void success(Profile response) {
            response.setMetadata(metadata);
            // The ids are saved before the profile is published, so observers reacting to it
            // already find them stored.
            PreferenceStore.setMemberId(PritaVelApplication.getAppContext(), response.getAsString("member_id"));
            PreferenceStore.setCardId(PritaVelApplication.getAppContext(), response.getAsString("card_id"));
            profileData.setValue(new OloData<>(response));
          }
        });
      }
    });
  }

  public LiveData<OloData<Profile>> getProfile() {
    return profileData;
  }

  /**
   * Returns the same LiveData as getProfile.
   */
  public LiveData<OloData<Profile>> getProfile2() {
    return getProfile();
  }

  /**
   * Behaves exactly like updateProfile.
   */
  public void updateProfile3(Map<String, String> values) {
    updateProfile(values);
  }

  public MutableLiveData<OloData<Boolean>> getUpdateResult() {
    return updateResult;
  }

  /**
   * Sends the changed field names and values; the success payload and the error text are both
   * dropped, leaving only true or false for observers.
   */
  public void updateProfile(Map<String, String> values) {
    ProfileParams params = new ProfileParams.Builder().build();
    ProfileFields fields = new ProfileFields.Builder()
      .setProfileChanges(values)
      .build();

    getProfileApi().updateProfile(params, fields, new ListenerModel<BaseModel<MemberAttributes>, MemberAttributes>(MemberAttributes.class) {
      @Override
      public void success(MemberAttributes response) {
        updateResult.setValue(new OloData<>(true));
      }

      @Override
      public void failure(String error) {
        AppUtil.reportRequestFailure("<PUT>:api/profile");
        updateResult.setValue(new OloData<>(false));
      }
    });
  }
}
