/*
 * Fetches an OAuth token in the background for the account chosen in a Google API client, then
 * reports the result to a callback on the main thread. doInBackground expects a Context at
 * params[0] and a GoogleApiClient at params[1]. It keeps the client in a field so that
 * onPostExecute can clear its default account. Any failure returns an empty string, which
 * onPostExecute turns into signInError.
 */
package com.solvarix.authentication.ui.login;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class GoogleSignInTask extends AsyncTask<Object, Void, String> {


    private final String SCOPES = "oauth2:profile email";

    private final GoogleSignInTaskCallback mCallback;
    private WeakReference<Context> mContext;
    private GoogleApiClient mGoogleApiClient;

    public GoogleSignInTask(GoogleSignInTaskCallback callback) {
        mCallback = callback;
    }

    @Override
    protected String doInBackground(Object... params) {

        try {
            // If an argument is missing or of the wrong type, a RuntimeException is caught below,
            // and mGoogleApiClient stays null so the account is not cleared.
            mContext = new WeakReference<>((Context) params[0]);
            mGoogleApiClient = (GoogleApiClient) params[1];
            return GoogleAuthUtil.getToken(mContext.get(),
                    Plus.AccountApi.getAccountName(mGoogleApiClient), SCOPES);

        } catch (IOException e) {
            e.printStackTrace();
        } catch (GoogleAuthException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }

        // An empty string marks failure.
        return "";

    }

    @Override
    protected void onPostExecute(String token) {

        super.onPostExecute(token);


        // Clear the default account of the connected google api client
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            Plus.AccountApi.clearDefaultAccount(mGoogleApiClient);
        }


        // isEmpty is also true for null, so both empty and null tokens go to signInError.
        if (!TextUtils.isEmpty(token)) {
            mCallback.signInSuccess(token);
        } else {
            mCallback.signInError();
        }

    }
}
