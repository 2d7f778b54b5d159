/*
 * Builds AuthParams for the app's sign-in from Facebook or Google results. Each set carries the
 * client id and secret from string resources, grant type assertion, the provider name and the
 * provider token as assertion. The Facebook path is asynchronous: it asks the Graph API for the
 * user's profile, builds the params in the callback and hands them to RegistrationViewModel, which
 * then signs in. The Google path returns its params or null and blocks on GoogleAuthUtil.getToken,
 * so it has to run off the main thread, as GoogleSignInTask does.
 */
package app.pritavel.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.solvarix.corekit.authentication.core.api.AuthParams;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.olo.pritavel.R;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import app.registration.RegistrationViewModel;

public class SocialSignInHelper {

    public static void signInWithFacebook(final Context context, final LoginResult loginResult, RegistrationViewModel registrationViewModel) {
        GraphRequest request = GraphRequest.newMeRequest(
                loginResult.getAccessToken(),
                new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject me, GraphResponse response) {
                        Log.v("SocialSignInHelper", response.toString());
                        try {
                            String email;
                            AuthParams.AuthParamsBuilder builder = new AuthParams.AuthParamsBuilder()
                                    .withClientId(context.getString(R.string.client_id))
                                    .withClientSecret(context.getString(R.string.client_secret));

                            String accessToken = loginResult.getAccessToken().getToken();
                            AuthParams authParams = null;
                            // Token-only params are built first, so a Graph response without an
                            // email still signs in with the token alone.
                            if (!TextUtils.isEmpty(accessToken)) {
                                builder.withGrantType("assertion");
                                builder.withProvider("facebook");
                                builder.withAssertion(accessToken);
                                authParams = builder.build();
                            }

                            // isNull is true both for a missing key and for a JSON null, so absent
                            // fields become empty strings.
                            if (me.isNull("email")) {
                                email = "";
                            } else {
                                email = me.getString("email");
                            }
                            String firstName = "";
                            if (!me.isNull("first_name")) {
                                firstName = me.getString("first_name");
                            }
                            String lastName = "";
                            if (!me.isNull("last_name")) {
                                lastName = me.getString("last_name");
                            }

                            Log.d("SocialSignInHelper", "Email: " + email);
                            Log.d("SocialSignInHelper", "Access token present: " + !TextUtils.isEmpty(accessToken));
                            Log.d("SocialSignInHelper", "Given Name: " + firstName);
                            Log.d("SocialSignInHelper", "Family Name " + lastName);

                            // With an email present, the same builder is extended with email and
                            // names, and this build replaces the token-only params.
                            if (!TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(email)) {
                                builder.withGrantType("assertion");
                                builder.withProvider("facebook");
                                builder.withAssertion(accessToken);
                                builder.withEmail(email);
                                builder.withFirstName(firstName);
                                builder.withLastName(lastName);

                                authParams = builder.build();
                            }
                            // authParams is null here only when the access token was empty; that
                            // case shows a toast instead of signing in.
                            if (authParams != null) {
                                registrationViewModel.setAuthParams(authParams);
                                registrationViewModel.signIn();
                            } else {
                                Toast.makeText(context, "Error Logging in via Facebook ", Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

        Bundle parameters = new Bundle();
        // Restricts the Graph response to these fields; the callback reads the email and name
        // fields from it.
        parameters.putString("fields", "id,first_name,last_name,email");
        request.setParameters(parameters);
        request.executeAsync();
    }

    /**
     * Returns null for a null account or when no token could be fetched; otherwise it returns
     * params with the token, email and names.
     */
    public static AuthParams buildGoogleCredentials(Context context, GoogleSignInAccount acct) {
        AuthParams.AuthParamsBuilder builder = new AuthParams.AuthParamsBuilder()
                .withClientId(context.getString(R.string.client_id))
                .withClientSecret(context.getString(R.string.client_secret));
        if (acct != null) {
            String personName = acct.getGivenName();
            String personFamilyName = acct.getFamilyName();
            String personEmail = acct.getEmail();
            // The oauth2: prefix asks GoogleAuthUtil for an OAuth2 access token covering the
            // profile and email scopes.
            String scope = "oauth2:profile email";
            String idToken = "";
            Bundle extras = new Bundle();
            try {
                idToken = GoogleAuthUtil.getToken(context, acct.getAccount(), scope, extras);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (GoogleAuthException e) {
                e.printStackTrace();
            }

            Log.d("SocialSignInHelper", "Email: " + personEmail);
            Log.d("SocialSignInHelper", "Access token present: " + !TextUtils.isEmpty(idToken));
            Log.d("SocialSignInHelper", "Given Name: " + personName);
            Log.d("SocialSignInHelper", "Family Name " + personFamilyName);
            if (!TextUtils.isEmpty(idToken)) {
                builder.withGrantType("assertion");
                builder.withProvider("google");
                builder.withAssertion(idToken);
                builder.withEmail(personEmail);
                builder.withFirstName(personName);
                builder.withLastName(personFamilyName);
                return builder.build();
            }
        }
        return null;
    }
}
