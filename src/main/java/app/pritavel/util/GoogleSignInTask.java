/*
 * Converts a signed-in Google account into AuthParams on a background thread through
 * SocialSignInHelper.buildGoogleCredentials. It then reports back through SignInCallback in
 * onPostExecute: the credentials when they were built, or the localized google_connection_error
 * string when the helper returned null.
 */
package app.pritavel.util;

import android.os.AsyncTask;

import com.solvarix.corekit.authentication.core.api.AuthParams;
import com.tormelor.pritavel.PritaVelApplication;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.olo.pritavel.R;

public class GoogleSignInTask extends AsyncTask<GoogleSignInAccount, Void, AuthParams> {
    GoogleSignInClient signInClient;
    SignInCallback listener;

    public GoogleSignInTask(GoogleSignInClient googleSignInClient, SignInCallback callback) {
        listener = callback;
        signInClient = googleSignInClient;
    }

    @Override
    protected AuthParams doInBackground(GoogleSignInAccount... googleSignInAccounts) {
        // execute must be given at least one account; only the first one is read and any others
        // are ignored.
        return SocialSignInHelper.buildGoogleCredentials(PritaVelApplication.getAppContext(), googleSignInAccounts[0]);
    }

    @Override
    protected void onPostExecute(AuthParams authParams) {
        super.onPostExecute(authParams);
        if (authParams != null) {
            listener.onCredentialsReady(authParams);
        } else {
            listener.onError(PritaVelApplication.getAppContext().getString(R.string.google_connection_error));
        }
        // Runs after either callback, so the Google client is signed out whether or not
        // credentials were produced.
        signInClient.signOut();
    }

    public interface SignInCallback {
        public void onCredentialsReady(AuthParams creds);

        public void onError(String msg);
    }
}
