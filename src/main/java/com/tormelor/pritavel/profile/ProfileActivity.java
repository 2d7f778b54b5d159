/*
 * Profile landing screen that shows the avatar and birthday and links to profile editing,
 * preferences and activity history. Tapping the avatar asks a headless permission fragment for
 * camera and storage access. When access is granted, the camera is started with
 * REQUEST_CODE_CAMERA. onActivityResult then resolves the image path and sets it on the avatar
 * view, and uploadAvatar resizes the image and passes a PNG upload part to the presenter. The
 * presenter reports back through showProfile, showUpdatedAvatar and showUpdateAvatarFailed; a
 * successful return from the edit screen triggers a refresh.
 */
package com.tormelor.pritavel.profile;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solvarix.profile.core.model.Avatar;
import com.solvarix.profile.core.model.Profile;
import com.solvarix.profile.ui.widgets.ProfileAvatarView;
import com.solvarix.uikit.architecture.refreshable.BaseRefreshableActivity;
import com.olo.pritavel.R;

import java.io.File;

import app.pritavel.util.AppStatePrefs;
import app.helpers.DialogHelper;
import app.referral.AppKeys;
import permission.CameraStorageFragment;
import app.profile2.ProfileAvatarPresenter;
import app.profile2.ProfileAvatarView2;
import upload.file.FileUploadPart;
import app.util3.CameraIntents;
import app.util3.ImageLoader;
import app.util3.MediaFileHelper;
import app.util3.PhotoUriStore;
import app.util3.ViewUtils;

public class ProfileActivity extends BaseRefreshableActivity<ProfileAvatarView2, ProfileAvatarPresenter> implements ProfileAvatarView2, View.OnClickListener, CameraStorageFragment.CameraStorageCallback {

    private ProfileAvatarView avatarView;

    private TextView birthdayTextView;

    private Button editProfileButton;
    private Button editPreferencesButton;
    private Button viewHistoryButton;

    /**
     * Set by showProfile; showUpdatedAvatar changes it and binds it again. The avatar click
     * listener exists only after bindAvatar, so a profile is present by the time an upload
     * finishes.
     */
    private Profile profile;

    private CameraStorageFragment permissionFragment;

    /**
     * These two request codes let onActivityResult tell camera results apart from edit-screen
     * results.
     */
    private final int REQUEST_CODE_CAMERA = 1001;
    private final int REQUEST_CODE_EDIT_PROFILE = 1000;
    private ProgressDialog progressDialog;

    /**
     * Created lazily on the first avatar tap and kept for the life of the activity.
     */
    private PhotoUriStore imageHelper;



    /**
     * The fragment is looked up by tag first, because the fragment manager restores added
     * fragments when the activity is recreated, and adding another would create a duplicate. It is
     * added without a container, so it has no UI.
     */
    private void initPermissionFragment() {
        permissionFragment = (CameraStorageFragment) getSupportFragmentManager().findFragmentByTag("StoragePermissionHelper");
        if (permissionFragment == null) {
            permissionFragment = new CameraStorageFragment();
            getSupportFragmentManager().beginTransaction().add(permissionFragment, "StoragePermissionHelper").commit();
        }
    }


    /**
     * Tries sources in order and stops at the first non-empty path. On API 24 and above, the URI
     * content is copied to a file; on older versions a legacy data path lookup is used. Next comes
     * the bitmap path from the URI, and last the saved camera image path. Example: a result intent
     * with no data URI goes straight to the saved camera image path.
     */
    private String getPathFromIntent(Intent data) {
        String path = null;
        Uri mCropImageUri = data.getData();
        if (mCropImageUri != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                path = MediaFileHelper.copyUriToFile(getApplicationContext(), mCropImageUri);
            }
            else {
                path = MediaFileHelper.getDataPathLegacy(this, mCropImageUri);
            }

            if (TextUtils.isEmpty(path)) {
                path = MediaFileHelper.getBitmapPathFromUri(getApplicationContext(), mCropImageUri);
            }
        }
        if (TextUtils.isEmpty(path)) {
            path = CameraIntents.getSavedImagePath(getApplicationContext());
        }

        return path;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        avatarView = findViewById(R.id.avatar_view);
        birthdayTextView = findViewById(R.id.birthday_text_view);
        editProfileButton = findViewById(R.id.edit_profile_button);
        editPreferencesButton = findViewById(R.id.edit_preferences_button);
        viewHistoryButton = findViewById(R.id.view_history_button);

        editPreferencesButton.setOnClickListener(this);
        editProfileButton.setOnClickListener(this);
        viewHistoryButton.setOnClickListener(this);

        // Attached during creation, so the fragment already exists when the first avatar tap calls
        // checkPermission.
        initPermissionFragment();

    }

    @Override
    protected ProfileAvatarPresenter createPresenter() {
        return new ProfileAvatarPresenter();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_profile_landing;
    }



    @Override
    public void showProfile(Profile profile) {
        // Results that arrive after the activity is gone, as reported by ViewUtils.isActivityGone,
        // or with a null profile are ignored, and the current display stays as it is.
        if(ViewUtils.isActivityGone(this) || profile == null) {
            return;
        }
        this.profile = profile;
        bindAvatar(profile);
        showBirthday(profile);
    }

    @Override
    public void showProfileNotAvailable(String error) {

    }

    private void bindAvatar(Profile profile) {
        // Edit mode is always turned on so the avatar accepts taps. Each tap calls
        // checkPermission, and the outcome arrives later through onCameraStorageGranted or
        // onCameraStorageDenied.
        avatarView.setIsInEditMode(true);
        avatarView.initialize(profile, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageHelper==null)
                {
                    imageHelper = new PhotoUriStore(ProfileActivity.this);
                }

                permissionFragment.checkPermission();
            }
        });
    }

    private void showBirthday(Profile profile) {


        // The birthdate field name comes from a string resource and is formatted by
        // AppStatePrefs.convertDate; an empty result leaves the text view's current text
        // unchanged.
        String birthdate = AppStatePrefs.convertDate(profile.getAsString(getString(R.string.field_birthdate)));
        if (!TextUtils.isEmpty(birthdate)) {
            birthdayTextView.setText(birthdate);
        }
    }



    @Override
    public void showUpdatedAvatar(Avatar avatar) {
        showAvatarProgress(false);
        // The new URL is stored under "avatar_url" before binding again, so the avatar view picks
        // up the uploaded image.
        profile.set("avatar_url", avatar.getAvatarUrl());
        bindAvatar(profile);
        DialogHelper.showMessage(this, "", getString(R.string.avatar_updated));
    }

    @Override
    public void showUpdateAvatarFailed(String error) {
        showAvatarProgress(false);
        DialogHelper.showMessage(this,
                getString(R.string.error_update_avatar_failed),
                error);
    }

    @Override
    public void showFacebookConnected() {

    }

    @Override
    public void showFacebookConnectError(String error) {

    }

    /**
     * The dialog is created once and reused for every upload. It is not cancelable, so it stays
     * until a result or a load failure hides it.
     */
    private void showAvatarProgress(boolean show) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
            progressDialog.setMessage(getString(R.string.updating_avatar));
            progressDialog.setCancelable(false);
        }
        if (show) {
            progressDialog.show();
        } else {
            progressDialog.dismiss();
        }
    }

    /**
     * Does nothing when the avatar view has no URI. Otherwise it shows progress, loads the URI as
     * a 160x160 bitmap, saves it through saveChallengePhoto and hands it to the presenter as an
     * "image/png" part.
     */
    protected void uploadAvatar() {

        if (avatarView.getAvatarUri() != null) {

            showAvatarProgress(true);

            // Load'n Resize image
            ImageLoader.createBuilderWithType(getApplicationContext(), ImageLoader.ImageRequestType.BITMAP)
                    .load(avatarView.getAvatarUri())
                    .intoTarget(new ImageLoader.ImageTarget(new ImageLoader.ImageLoadListener() {
                        @Override
                        public void onResourceReady(Bitmap resource) {
                            // A null bitmap is treated like a failed load: the progress dialog is
                            // hidden and an error message is shown.
                            if (resource != null) {
                                FileUploadPart part = new FileUploadPart("image/png",
                                        MediaFileHelper.saveChallengePhoto(ProfileActivity.this, resource));
                                getPresenter().updateAvatar(part);
                            } else {
                                onLoadFailed();
                            }
                        }

                        @Override
                        public void onLoadFailed() {
                            showAvatarProgress(false);
                            DialogHelper.showMessage(ProfileActivity.this, "", getString(R.string.error_retrieving_photo));
                        }
                    }, 160, 160));
        }
    }

    @Override
    public void onClick(View v) {
        // The edit screen is opened for a result with view_mode "edit", so a saved edit can
        // refresh this screen. Preferences and history are opened by action name through
        // AppKeys.qualifiedKey, with no result expected.
        switch (v.getId()) {

            case R.id.edit_preferences_button:
                startActivity(new Intent().setAction(AppKeys.qualifiedKey(this, "PREFERENCE")));
                break;
            case R.id.edit_profile_button:

                Intent intent = new Intent(this, ProfileEditActivity.class);
                intent.putExtra("view_mode", "edit");

                startActivityForResult(intent, REQUEST_CODE_EDIT_PROFILE);
                break;
            case R.id.view_history_button:

                startActivity(new Intent().setAction(AppKeys.qualifiedKey(this, "ACTIVITY_LIST")));
                break;

        }

    }


    @Override
    protected void onActivityResult ( int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);

        // Only OK results are handled. For a camera result with a null intent, the saved camera
        // image path is used instead of the intent.
        if (resultCode == RESULT_OK &&
                requestCode == REQUEST_CODE_CAMERA) {

            String path = null;
            if (data != null) {
                path = getPathFromIntent(data);
            }
            else {
                path = CameraIntents.getSavedImagePath(getApplicationContext());
            }

            if (!TextUtils.isEmpty(path)) {
                avatarView.setAvatarUri(Uri.fromFile(new File(path)));
                uploadAvatar();
            }
            else {
                DialogHelper.showMessage(this, "", getResources().getString(R.string.error_retrieving_photo));
            }
        }
        else if (resultCode == RESULT_OK &&
                requestCode == REQUEST_CODE_EDIT_PROFILE) {
            // A cancelled edit returns something other than RESULT_OK, so no refresh happens.
            getPresenter().refreshData();
        }
    }

    @Override
    public void onCameraStorageGranted() {
        // The camera starts only after the permission fragment reports that access was granted.
        startActivityForResult(CameraIntents.createCameraIntent(getApplicationContext()), REQUEST_CODE_CAMERA);
    }

    @Override
    public void onCameraStorageDenied() {
        // On denial, the fragment's rationale is shown and the camera is not started.
        DialogHelper.showMessage(this, "", permissionFragment.getRationale());
    }

}
