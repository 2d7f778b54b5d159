/*
 * Fetches account info and publishes it only when it carries a password hint. A request first
 * builds client params, and an access token already present in them takes precedence over the
 * client id and secret passed in. The listener turns the reply into one of three OloData states:
 * the full map, a null map when no hint is present, or the error text.
 */
package app.offers.rewards;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.nornelia.android.olo.ui.base.data.OloData;
import com.solvarix.corekit.authentication.core.api.ClientParams;
import com.solvarix.corekit.authentication.core.api.InfoController;
import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.module.ListenerModel;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

import app.pritavel.util.AppUtil;

public class PasswordHintViewModel extends ViewModel {
  private final MutableLiveData<OloData<Map<String, Object>>> infoData = new MutableLiveData<>();
  private InfoController infoApi;

  public void requestPasswordHint(String clientId, String clientSecret) {
    ClientParams clientParams = new ClientParams.ClientParamsBuilder().build();
    String accessToken = clientParams.getAccessToken();
    // The id and secret are set only when no access token exists, so with a token the arguments
    // are ignored.
    if ((accessToken == null) || accessToken.isEmpty()) {
      clientParams.setClientId(clientId);
      clientParams.setClientSecret(clientSecret);
    }

    getInfoApi().fetchInfo(clientParams, true, createInfoListener());
  }

  public InfoController getInfoApi() {
    if (infoApi == null) {
      infoApi = new InfoController();
    }
    return infoApi;
  }


  private ListenerModel<BaseModel<Map<String, Object>>, Map<String, Object>> createInfoListener() {
    // The type token lets the listener parse the reply into a generic map, which a plain class
    // literal cannot express.
    TypeToken typeToken = new TypeToken<Map<String, Object>>() {
    };

    return new ListenerModel<BaseModel<Map<String, Object>>, Map<String, Object>>(typeToken) {
      @Override
      public void success(Map<String, Object> response) {
        // A missing key and a key mapped to null both count as no hint, giving an OloData whose
        // map is null, so observers can tell it apart from a failure.
        Object passwordHint = response.get("password_hint");
        if (passwordHint != null) {
          infoData.setValue(new OloData<>(response));
        } else {
          infoData.setValue(new OloData<Map<String, Object>>((Map<String, Object>) null));
        }
      }

      @Override
      public void failure(String error) {
        AppUtil.reportRequestFailure("api/info");
        infoData.setValue(new OloData<>(error));
      }
    };
  }

  public LiveData<OloData<Map<String, Object>>> getInfo() {
    return infoData;
  }
}
