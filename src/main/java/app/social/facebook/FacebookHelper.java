/*
 * Static wrapper around the Facebook SDK's login and share flows that forwards results to an
 * activity or fragment implementing LoginListener or ShareListener. Each setup call creates a new
 * CallbackManager, stores it in the shared static field and registers one of two fixed callbacks
 * that relay to the stored listener. The host must pass its activity results to onActivityResult
 * so that manager can dispatch them. All state is static, so a new setup replaces the previous
 * manager and listener.
 */
package app.social.facebook;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import java.util.ArrayList;
import java.util.List;

public class FacebookHelper {

    public interface LoginListener {
        void onFacebookLoginSuccess(LoginResult loginResult);
        void onFacebookLoginCancelled();
        void onFacebookLoginError(FacebookException e);
    }

    public interface ShareListener {
        void onShareSuccess(Sharer.Result result);
        void onShareError(FacebookException e);
        void onShareCancelled();
    }

    /**
     * Replaced by each setup call; onActivityResult forwards results only to the current manager.
     */
    protected static CallbackManager callbackManager;

    private static ShareDialog shareDialog;
    protected static LoginButton loginButton;
    private static LoginListener loginListener;
    private static ShareListener shareListener;
    private static ShareLinkContent linkContent;


    /**
     * Forwards to whichever LoginListener was last stored by initLoginButton or logIn; both store
     * it before registering this callback.
     */
    private static final FacebookCallback<LoginResult> loginCallback =
                    new FacebookCallback<LoginResult>() {

                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            loginListener.onFacebookLoginSuccess(loginResult);
                        }

                        @Override
                        public void onCancel() {
                            loginListener.onFacebookLoginCancelled();
                        }

                        @Override
                        public void onError(FacebookException e) {
                            loginListener.onFacebookLoginError(e);
                        }
                    };

    /**
     * Copies the varargs array into a mutable list. With no permissions the list is empty, and an
     * explicit null array throws.
     */
    private static List<String> toList(String[] arr) {
        List<String> lst = new ArrayList<>();
        for (String s: arr) {
            lst.add(s);
        }
        return lst;
    }

    /**
     * Throws IllegalArgumentException unless the activity implements LoginListener. Clearing
     * shareListener makes the next share call rebuild its dialog on the new manager. The id must
     * name a LoginButton in the activity's current layout, or the cast or the permission call
     * fails.
     */
    public static void initLoginButton(Activity activity, int id, String... permissions) {
        if ( !(activity instanceof LoginListener))
            throw new IllegalArgumentException("Activity  must extend FacebookLoginCallBack, implement this on you activity");

        loginListener = (LoginListener) activity;
        callbackManager = CallbackManager.Factory.create();
        shareListener = null;
        loginButton = ((LoginButton) activity.findViewById(id));
        List<String> permission = toList(permissions);
        loginButton.setReadPermissions(permission);
        loginButton.registerCallback(callbackManager, loginCallback);
    }

    /**
     * Same listener and manager setup as initLoginButton, but it starts the login at once through
     * the LoginManager singleton instead of through a button.
     */
    public static void logIn(Activity activity, String... permissions) {
        if (! (activity instanceof LoginListener))
            throw new IllegalArgumentException("Activity  must extend FacebookLoginCallBack, implement this on you activity");


        loginListener = (LoginListener)activity;
        callbackManager = CallbackManager.Factory.create();
        shareListener = null;

        // Callback registration
        LoginManager.getInstance().registerCallback(callbackManager, loginCallback);

        List<String> permission = toList(permissions);

        LoginManager.getInstance().logInWithReadPermissions(activity, permission );
    }

    /**
     * Requires the host to implement ShareListener, then creates a fresh manager and dialog and
     * registers the shared share callback on them.
     */
    private static void initShareDialog(Activity activity) {
        if (!(activity instanceof ShareListener))
            throw new IllegalArgumentException("Activity  must extend FacebookShareCallBack, implement this on you activity/fragment");

        shareListener = (ShareListener)activity;
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(activity);

        shareDialog.registerCallback(callbackManager,
                shareResultCallback);
    }

    /**
     * Same as initShareDialog, but builds the ShareDialog from the fragment.
     */
    private static void initShareDialogForFragment(Fragment fragment) {
        if (!(fragment instanceof ShareListener))
            throw new IllegalArgumentException("Activity  must extend FacebookShareCallBack, implement this on you activity/fragment");

        shareListener = (ShareListener)fragment;
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(fragment);

        shareDialog.registerCallback(callbackManager,
                shareResultCallback);
    }

    /**
     * Relays share outcomes to the current shareListener, which the share initialisers set.
     */
    private static final FacebookCallback<Sharer.Result> shareResultCallback
            = new FacebookCallback<Sharer.Result>() {

        @Override
        public void onSuccess(Sharer.Result result) {
            shareListener.onShareSuccess(result);
        }

        @Override
        public void onCancel() {
            shareListener.onShareCancelled();
        }

        @Override
        public void onError(FacebookException error) {
             shareListener.onShareError(error);
        }

    };

    /**
     * Creates a manager if none exists yet, so the call works before any setup; such a fresh
     * manager has no callbacks registered.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (callbackManager == null)
            callbackManager = CallbackManager.Factory.create();

        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public static boolean showShareDialog(Activity activity, Uri uri) {

        // Re-initialises when a different host is passed or a login replaced the manager, so
        // repeated shares from the same activity otherwise reuse the existing dialog.
        if (shareListener != activity)
            initShareDialog(activity);

        // Returns true only when the dialog was shown. On false nothing is displayed, but the
        // listener and dialog set up above remain.
        if (ShareDialog.canShow(SharePhotoContent.class)) {
            linkContent = new ShareLinkContent.Builder()
                    .setContentUrl(uri)
                    .build();

            shareDialog.show(linkContent);
            return true;
        }
        return false;
    }

    /**
     * Fragment counterpart of showShareDialog, with the same reuse rule and return value.
     */
    public static boolean showShareDialogForFragment(Fragment fragment, Uri uri) {

        if (shareListener != fragment)
            initShareDialogForFragment(fragment);

        if (ShareDialog.canShow(SharePhotoContent.class)) {
            linkContent = new ShareLinkContent.Builder()
                    .setContentUrl(uri)
                    .build();

            shareDialog.show(linkContent);
            return true;
        }
        return false;
    }
}
