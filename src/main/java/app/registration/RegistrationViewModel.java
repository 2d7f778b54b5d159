/*
 * Shared state and network calls for the registration flow. The host fragment seeds the auth
 * params and e-club flag. signIn and signUp send the stored params through a lazily created
 * AuthController, and confirmRegistration resends a confirmation with its own params. ssoSignIn
 * exchanges the core SDK access token for a single sign-on user, and fetchProfileRoute turns the
 * profile into a route name. Each call reports on its own LiveData with setValue, so the listeners
 * must be invoked on the main thread. Several getters and methods are aliases that share the same
 * LiveData.
 */
package app.registration;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.nornelia.android.olo.core.sdk.OloSdk;
import com.nornelia.android.olo.core.sdk.parameters.SingleSignOnPost;
import com.nornelia.android.olo.core.sdk.rest.ListenerApiModel;
import com.nornelia.android.olo.core.user.model.SingleSignOnUser;
import com.nornelia.android.olo.ui.base.data.OloData;
import com.solvarix.corekit.authentication.core.api.AuthController;
import com.solvarix.corekit.authentication.core.api.AuthParams;
import com.solvarix.corekit.authentication.core.model.Authentication;
import com.solvarix.corekit.authentication.core.model.Message;
import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.module.Listener;
import com.solvarix.corekit.models.module.ListenerModel;
import com.solvarix.corekit.models.responses.ErrorResponse;
import com.solvarix.corekit.models.responses.SuccessResponse;
import com.solvarix.profile.core.api.ProfileAPI;
import com.solvarix.profile.core.api.ProfileParams;
import com.solvarix.profile.core.model.Profile;

import sdk.core.CoreSdk;

import app.pritavel.util.AppUtil;

public class RegistrationViewModel extends ViewModel {

        private final MutableLiveData<AuthParams> authParamsLiveData = new MutableLiveData<>();
        private final MutableLiveData<OloData<Message>> messageLiveData = new MutableLiveData<>();
        private final MutableLiveData<String> signUpMessageLiveData = new MutableLiveData<>();
        private final MutableLiveData<Boolean> eclubFlagLiveData = new MutableLiveData<>();
        private final MutableLiveData<OloData<Object>> signUpResultLiveData = new MutableLiveData<>();
        private final MutableLiveData<OloData<SingleSignOnUser>> ssoUserLiveData = new MutableLiveData<>();
        /**
         * Holds showHomeScreen, showRegisterScreen, showPrefsScreen, or an empty string when no
         * route was chosen or the profile request failed.
         */
        private final MutableLiveData<String> routeLiveData = new MutableLiveData<>();
        private ProfileAPI profileApi;
        
        private AuthController authApi;
        
        /**
         * Created on first use and then reused for every later auth call.
         */
        private AuthController getAuthApi() {
                if(authApi == null) {
                        authApi = new AuthController();
                }
                return authApi;
        }
        private ProfileAPI getProfileApi() {
                if(profileApi == null) {
                        profileApi = new ProfileAPI();
                }
                return profileApi;
        }
        
        /**
         * True only for an actual Boolean true: a String such as "true", a missing key or any
         * other type gives false. The caller must already have checked that the profile data is
         * non-null.
         */
        private boolean acceptsTerms(Profile profile) {
                boolean isAcceptedTerms = false;
                if(profile.getData().get("accept_terms_and_conditions") != null && !(profile.getData().get("accept_terms_and_conditions") instanceof String)) {
                        isAcceptedTerms = profile.getData().get("accept_terms_and_conditions") instanceof Boolean && (boolean) profile.getData().get("accept_terms_and_conditions");
                }
                return isAcceptedTerms;
        }
        
        public LiveData<AuthParams> getAuthParams() {
                return authParamsLiveData;
        }
        
        public MutableLiveData<Boolean> getEclubFlag() {
                return eclubFlagLiveData;
        }
        
        public MutableLiveData<OloData<Object>> getSignUpResult() {
                return signUpResultLiveData;
        }
        
        public MutableLiveData<OloData<SingleSignOnUser>> getSsoUserLiveData() {
                return ssoUserLiveData;
        }
        
        public void fetchProfileRoute() {
                ProfileParams params = new ProfileParams.Builder().build();
                // The route is published from the listener, so observers of getRouteLiveData see
                // it only after the request returns.
                getProfileApi().getProfile(params, true, new Listener<Profile>() {
                        @Override
                        public void failure(String error) {
                                AppUtil.reportRequestFailure("api/profile");
                                // A failed request publishes the same empty route as an undecided
                                // profile, so observers cannot tell the two apart.
                                routeLiveData.setValue("");
                        }
                        
                        @Override
                        public void success(Profile profile) {
                                String route = "";
                                if (profile != null && profile.getData() != null) {
                                
                                        // Accepted terms win over every other field.
                                        if (acceptsTerms(profile)) {
                                                route = "showHomeScreen";
                                        } else if (profile.getData().get("dt_hist_guesttype") != null && (profile.getData().get("dt_hist_guesttype") instanceof String)) {
                                                String hisGuestType = profile.getData().get("dt_hist_guesttype").toString();
                                        
                                                // visitor must be a Boolean true; any other value
                                                // counts as false.
                                                boolean visitor = profile.getData().get("visitor") != null && profile.getData().get("visitor") instanceof Boolean && (boolean) profile.getData().get("visitor");
                                        
                                                // For example, guest type ECLUB with visitor Boolean
                                                // true routes to registration, while visitor stored
                                                // as the string "true" routes to preferences.
                                                if ("eClub".equalsIgnoreCase(hisGuestType) && visitor) {
                                                        route = "showRegisterScreen";
                                                } else {
                                                        route = "showPrefsScreen";
                                                }
                                        }
                                }
                                // A guest type that is missing or not a String leaves the route
                                // empty.
                                routeLiveData.setValue(route);
                        }
                });
        }
        
        public MutableLiveData<String> getRouteLiveData() {
                return routeLiveData;
        }
        
        public MutableLiveData<String> getSignUpMessage() {
                return signUpMessageLiveData;
        }
        
        public LiveData<OloData<Message>> getMessageLiveData() {
                return messageLiveData;
        }
        
        public void signIn() {
                // Sends whatever params the host stored; if none were set, null is passed on.
                getAuthApi().requestToken(getAuthParams().getValue(), new Listener<Authentication>() {
                        @Override
                        public void failure(String error) {
                                AppUtil.reportRequestFailure("oauth/token");
                                signUpResultLiveData.setValue(new OloData<>(error));
                        }
                
                        @Override
                        protected boolean hasSpecialErrorHandling(ErrorResponse errorResponse) {
                                // Codes 4029 and 4032 are posted as the ErrorResponse itself and
                                // reported as handled by returning true; null or any other code
                                // returns false.
                                if (errorResponse != null && (errorResponse.getCode() == 4029 || errorResponse.getCode() == 4032)) {
                                        signUpResultLiveData.setValue(new OloData<>(errorResponse));
                                        return true;
                                }
                                return false;
                        }
                
                        @Override
                        public void success(Authentication authentication) {
                                // Unlike the login view model, the authentication is only
                                // published here, not saved.
                                signUpResultLiveData.setValue(new OloData<>(authentication));
                        }
                });
        }
        
        public void ssoSignIn() {
                SingleSignOnPost ssoUserData = new SingleSignOnPost();
                // The provider token is the core SDK's current access token at call time.
                ssoUserData.setProviderToken(CoreSdk.getInstance().getAccessToken());
                ssoUserData.setProvider("deltacocheetahdigital");
                OloSdk.getOrCreateUser(ssoUserData, new ListenerApiModel<SingleSignOnUser>() {
                        @Override
                        public void onSuccess(SingleSignOnUser result) {
                                // Both outcomes share one LiveData, told apart by the OloData
                                // payload.
                                ssoUserLiveData.setValue(new OloData<>(result));
                        }
                
                        @Override
                        public void onFailure(String msg) {
                                ssoUserLiveData.setValue(new OloData<>(msg));
                        }
                });
        }
        
        public void signUp() {
                getAuthApi().signUp(getAuthParams().getValue(), new Listener<SuccessResponse>() {
                        @Override
                        public void failure(String error) {
                                AppUtil.reportRequestFailure("api/sign_up");
                                // A failure carries the error string; success below is signalled
                                // by the fixed text Success on the same LiveData.
                                signUpMessageLiveData.setValue(error);
                        }
                
                        @Override
                        public void success(SuccessResponse successResponse) {
                                signUpMessageLiveData.setValue("Success");
                        }
                });
        }
        
        public void confirmRegistration(String email, String clientId, String clientSecret) {
                // These params are built from the arguments alone and ignore the stored auth
                // params.
                AuthParams authParams = new AuthParams.AuthParamsBuilder().withClientId(clientId).withClientSecret(clientSecret).withEmail(email).build();
                // Results go to messageLiveData, which getResendVerificationResult,
                // getConfirmRegistrationData and getMessageLiveData all return.
                getAuthApi().resendConfirmation(authParams, new ListenerModel<BaseModel<Message>, Message>(Message.class) {
                        @Override
                        public void failure(String error) {
                                AppUtil.reportRequestFailure("api/confirmations");
                                messageLiveData.setValue(new OloData<>(error));
                        }
                
                        @Override
                        public void success(Message result) {
                                messageLiveData.setValue(new OloData<>(result));
                        }
                });
        }
        
        /**
         * Alias of getSsoUserLiveData; both return the same LiveData.
         */
        public MutableLiveData<OloData<SingleSignOnUser>> getSingleSignOnUser() {
                return getSsoUserLiveData();
        }

        public void fetchSingleSignOnUser() {
                ssoSignIn();
        }

        /**
         * This and getConfirmRegistrationData return the same LiveData, so an observer of either
         * sees every resend result.
         */
        public LiveData<OloData<Message>> getResendVerificationResult() {
                return getMessageLiveData();
        }

        /**
         * Alias of confirmRegistration.
         */
        public void resendVerificationEmail(String email, String clientId, String clientSecret) {
                confirmRegistration(email, clientId, clientSecret);
        }

        public LiveData<OloData<Message>> getConfirmRegistrationData() {
                return getMessageLiveData();
        }

        public void setAuthParams(AuthParams authParams) {
                // setValue also requires the main thread, which the host's onViewCreated provides.
                authParamsLiveData.setValue(authParams);
        }
        
        public void setEclubFlag(boolean eclubFlag) {
                eclubFlagLiveData.setValue(eclubFlag);
        }
}
