/*
 * Loads one challenge and posts an email response to it through a lazily created challenge API,
 * publishing each outcome into its own LiveData. Both requests wrap the result in OloData,
 * carrying either the model on success or the error text on failure. A failure is also reported
 * under a path that names the challenge index. The two streams are independent, so loading and
 * responding can run in any order.
 */
package app.offers.rewards;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.nornelia.android.olo.ui.base.data.OloData;
import com.solvarix.challenges.core.api.ChallengeParams;
import com.solvarix.challenges.core.model.Response;
import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.module.ListenerModel;
import com.tormelor.pritavel.challenge.core.api.PritaVelChallengeAPI;
import com.tormelor.pritavel.challenge.core.model.PritaVelChallenge;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import app.resources.LayoutStyle;
import app.pritavel.util.AppUtil;

public class ChallengeViewModel extends ViewModel {
  private final MutableLiveData<OloData<PritaVelChallenge>> challengeData = new MutableLiveData<>();
  private final MutableLiveData<OloData<Response>> responseData = new MutableLiveData<>();
  private PritaVelChallengeAPI challengeApi;

  /**
   * Creates the API on first use and reuses it for every later request of this view model.
   */
  private PritaVelChallengeAPI obtainChallengeApi() {
    if (challengeApi == null) {
      challengeApi = new PritaVelChallengeAPI();
    }
    return challengeApi;
  }

  /**
   * Asks for the detail layout of the challenge whose numeric index becomes the string id, so 7
   * becomes "7".
   */
  public void loadChallenge(int idx) {
    ChallengeParams params = new ChallengeParams.Builder().build();
    params.setLayout(LayoutStyle.Detail);
    params.setId(String.valueOf(idx));

    obtainChallengeApi().getChallenge(params, true, new ListenerModel<BaseModel<PritaVelChallenge>, PritaVelChallenge>(PritaVelChallenge.class) {
      @Override
      public void success(PritaVelChallenge response) {
        challengeData.setValue(new OloData<>(response));
      }

      @Override
      public void failure(String error) {
        AppUtil.reportRequestFailure("api/challenges/" + idx);
        challengeData.setValue(new OloData<>(error));
      }
    });
  }

  /**
   * Returned as MutableLiveData, so callers can write to it as well as observe it.
   */
  public MutableLiveData<OloData<PritaVelChallenge>> getChallengeData() {
    return challengeData;
  }

  public MutableLiveData<OloData<Response>> getResponseData() {
    return responseData;
  }

  /**
   * The body holds only the email field, serialized with Gson, so an email of x becomes
   * {"email":"x"}.
   */
  public void respondToChallenge(int idx, String email) {
    ChallengeParams params = new ChallengeParams.Builder().build();
    params.setId(String.valueOf(idx));

    JsonObject body = new JsonObject();
    body.addProperty("email", email);

    obtainChallengeApi().postChallenge(params, new Gson().toJson(body), new ListenerModel<BaseModel<Response>, Response>(Response.class) {
      @Override
      public void success(Response response) {
        responseData.setValue(new OloData<>(response));
      }

      @Override
      public void failure(String error) {
        AppUtil.reportRequestFailure("api/challenges/" + idx + "/respond");
        responseData.setValue(new OloData<>(error));
      }
    });
  }
}
