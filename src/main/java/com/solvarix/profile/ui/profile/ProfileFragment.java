/*
 * Shows a member's profile, lets the user edit and save it, change the avatar and delete the
 * account. The presenter loads and updates data and answers through the ProfileUpdateView
 * callbacks, and each answer ends in bindViews, which redraws the field views, the country/state
 * selector and the avatar from mProfile. The view mode comes from the arguments ("view_edit" by
 * default, "view" or "edit"); together with mIsInEditMode it decides which menu items show and
 * what back does. Saving sends changed attributes first and uploads a pending avatar only after
 * they succeed. A photo is taken through the permission helper, then the camera activity, then
 * onActivityResult.
 */
package com.solvarix.profile.ui.profile;

import com.olo.pritavel.R;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.ids4.IdIds;
import app.ids4.StringIds;
import app.helpers.DialogHelper;
import app.referral.AppKeys;
import app.util3.CameraIntents;
import app.util3.ImageLoader;
import app.util3.MediaFileHelper;
import app.util3.MemberPrefs;
import app.util3.PhotoUriStore;
import permission.CameraStorageFragment;
import com.solvarix.profile.core.api.ProfileFields;
import com.solvarix.profile.core.api.ProfileParams;
import com.solvarix.profile.core.model.Avatar;
import com.solvarix.profile.core.model.MemberAttribute;
import com.solvarix.profile.core.model.MemberAttributes;
import com.solvarix.profile.core.model.Profile;
import com.solvarix.profile.ui.widgets.ProfileAvatarView;
import com.solvarix.profile.ui.widgets.ProfileCountryStateSelector;
import com.solvarix.profile.ui.widgets.ProfileFieldView;
import com.solvarix.profile.ui.widgets.ProfileFieldViewUtils;
import sdk.core.AuthApplication;
import sdk.core.CoreSdk;
import com.solvarix.uikit.architecture.refreshable.BaseRefreshableFragment;
import upload.file.FileUploadPart;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Generic over view and presenter so a subclass can reuse the screen; it gets presenter results as
 * ProfileUpdateView and permission results from CameraStorageFragment.
 */
public class ProfileFragment<V extends ProfileUpdateView, P extends ProfileUpdatePresenter<V>> extends BaseRefreshableFragment<V, P> implements ProfileUpdateView, CameraStorageFragment.CameraStorageCallback {

  /**
   * Argument key for the view mode: "view_edit" toggles between viewing and editing, "view" hides
   * every menu item, and "edit" opens straight into editing with only Save shown.
   */
  public static final String VIEW_MODE = "view_mode";
  static final String CODE = "code";
  static final String CURRENT_PASSWORD = "current_password";

  /**
   * Request code for the camera intent; onActivityResult ignores results with any other code.
   */
  private final int SELECT_PHOTO = 1001;

  /**
   * Created on first use in showProgress and reused for every later show or hide.
   */
  private ProgressDialog mUpdateProgressDialog;

  /**
   * Set in onAttach, so it is null before the fragment is attached; dialogs, prefs and the
   * progress dialog all use it.
   */
  private Context mContext;

  private String mProfileViewMode;

  /**
   * Filled in onCreateView in the order of getProfileFieldViewIds; used for binding, change
   * detection and saving.
   */
  private List<ProfileFieldView> mProfileFieldViewList;
  private ProfileAvatarView mAvatarView;
  private ProfileCountryStateSelector mProfileCountryStateSelector;

  /**
   * Stays null until the first showProfile; bindViews, showUpdatedProfile and showUpdatedAvatar
   * all dereference it.
   */
  private Profile mProfile;

  /**
   * Child fragment kept under a fixed tag; it exists only after initCameraStorageHelper has run.
   */
  private CameraStorageFragment mCameraStoragePermissionHelper;
  /**
   * When non-null, its state is saved to and restored from the instance-state bundle.
   */
  private PhotoUriStore mImageIntent;

  private boolean mIsInEditMode;
  /**
   * Starts true so all menu items stay hidden until the first profile arrives; mDidErrorOccur
   * keeps them hidden after a load error.
   */
  private boolean mIsLoading = true;
  private boolean mDidErrorOccur;

  private Button mDeleteAccountPasswordButton;
  private Button mDeleteAccountOtpButton;
  /**
   * At most one resend countdown is kept here, so a new one or onDestroy can cancel the old one.
   */
  private CountDownTimer mResendTimer;

  public ProfileFragment() {
    //no op
  }

  /**
   * Looks the helper up by tag first because the child fragment manager restores it after
   * recreation; adding a second one under the same tag would duplicate the permission callbacks.
   * The commit is asynchronous, but the field is usable at once.
   */
  private void initCameraStorageHelper() {
    mCameraStoragePermissionHelper = (CameraStorageFragment) getChildFragmentManager().findFragmentByTag("StoragePermissionHelper");

    if (mCameraStoragePermissionHelper == null) {
      mCameraStoragePermissionHelper = new CameraStorageFragment();
      getChildFragmentManager().beginTransaction()
          .add(mCameraStoragePermissionHelper, "StoragePermissionHelper")
          .commit();
    }
  }

  @Override
  protected int getContentLayoutId() {
    return R.layout.fragment_profile;
  }

  /**
   * Ids handed to findProfileFieldViews in onCreateView; a subclass can override this to change
   * which fields are bound, compared and saved.
   */
  protected int[] getProfileFieldViewIds() {
    return new int[]{
        R.id.first_name_edit_text,
        R.id.last_name_edit_text,
        R.id.email_edit_text,
        R.id.member_since_edit_text,
        R.id.member_id_edit_text,
        R.id.current_tier_edit_text,
        R.id.about_me_edit_text,
        R.id.birthdate_edit_text,
        R.id.mobile_phone_edit_text,
        R.id.gender_edit_text,
        R.id.children_edit_text,
        R.id.child_first_name_edit_text,
        R.id.child_first_2_name_edit_text,
        R.id.child_first_3_name_edit_text,
        R.id.child_first_4_name_edit_text,
        R.id.child_first_5_name_edit_text,
        R.id.child_birthday_edit_text,
        R.id.child_2_birthday_edit_text,
        R.id.child_3_birthday_edit_text,
        R.id.child_4_birthday_edit_text,
        R.id.child_5_birthday_edit_text,
        R.id.wedding_edit_text,
        R.id.facebook_profile_edit_text,
        R.id.instagram_profile_edit_text,
        R.id.mailing_street_edit_text,
        R.id.mailing_city_edit_text,
        R.id.mailing_postal_code_edit_text,
        R.id.email_boolean_view,
        R.id.e_statements_boolean_view,
        R.id.mail_offers_boolean_view,
        R.id.mobile_app_boolean_view,
        R.id.sms_boolean_view,
        R.id.receive_newsfeed_like_boolean_view,
        R.id.receive_newsfeed_comment_boolean_view,
        R.id.receive_winning_number_emails,
        R.id.receive_personalized_offer,
        R.id.receive_expiration_emails,
        R.id.receive_reward_emails,
        R.id.referer_id_edit_text
    };
  }

  @Override
  public int getScreenName() {
    return R.string.profile_screen_name;
  }

  protected boolean isInEditMode() {
    return mIsInEditMode;
  }

  protected void setIsInEditMode(boolean isInEditMode) {
    this.mIsInEditMode = isInEditMode;
  }

  /**
   * Reports unsaved work: any field view that differs from the profile, a pending avatar URI, or a
   * country/state change. For example, after picking only a new photo, modifiedFields is empty but
   * avatarUri is non-null, so it returns true. Before a profile is loaded it always returns false.
   */
  protected boolean hasChanges() {
    if (mProfile != null) {
      Map<String, String> modifiedFields = ProfileFieldViewUtils
          .getProfileFieldViewChanges(mContext, mProfileFieldViewList, isMailingCountryUS());
      Uri avatarUri = mAvatarView != null ? mAvatarView.getAvatarUri() : null;

      boolean hasStateCountryDataChanges = false;
      if (mProfileCountryStateSelector != null) {
        hasStateCountryDataChanges = (mProfileCountryStateSelector.getStateDataChanges() != null) ||
            (mProfileCountryStateSelector.getCountryDataChanges() != null);
      }

      return (modifiedFields.size() > 0) || (avatarUri != null) || hasStateCountryDataChanges;
    }
    return false;
  }

  /**
   * Case-insensitive match on the selector's country code; without a selector it is false. The
   * result is passed to getProfileFieldViewChanges when changes are collected.
   */
  protected boolean isMailingCountryUS() {
    return mProfileCountryStateSelector != null ? mProfileCountryStateSelector.getCountryCode()
        .equalsIgnoreCase("US") : false;
  }

  /**
   * Reads the "primary_params" parcelable from the arguments, or uses null when there are none.
   * The unchecked cast holds only while P is ProfileUpdatePresenter or a supertype, so a subclass
   * with another presenter type needs its own override.
   */
  @Override protected P createPresenter() {
    ProfileParams profileParams =
        getArguments() != null ? getArguments().getParcelable("primary_params") : null;
    return (P) new ProfileUpdatePresenter<>(profileParams);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    // Without this, onCreateOptionsMenu and onPrepareOptionsMenu are never called for this
    // fragment.
    setHasOptionsMenu(true);

    mProfileFieldViewList = ProfileFieldViewUtils.findProfileFieldViews(view, getProfileFieldViewIds());
    mAvatarView = (ProfileAvatarView) view.findViewById(R.id.avatar_view);

    Button deletePasswordButton = (Button) view.findViewById(R.id.delete_account_password_button);
    Button deleteOtpButton = (Button) view.findViewById(R.id.delete_account_otp_button);
    Button deleteAccessTokenButton = (Button) view.findViewById(R.id.delete_account_access_token_button);

    mProfileCountryStateSelector = (ProfileCountryStateSelector) view.findViewById(R.id.country_state_selector);

    // Pull-to-refresh from the base class is turned off; its layout exists only after
    // super.onCreateView has run.
    mSwipeRefreshLayout.setEnabled(false);

    // A missing argument or missing key both fall back to "view_edit".
    if (getArguments() != null) {
      mProfileViewMode = getArguments().getString(VIEW_MODE, "view_edit");
    } else {
      mProfileViewMode = "view_edit";
    }

    // Only "edit" mode needs the permission helper right away; "view_edit" creates it when the
    // Edit menu item is chosen.
    if (mProfileViewMode.equals("edit")) {
      initCameraStorageHelper();
    }

    // All three delete buttons share onDeleteButtonClicked, which branches on the clicked view's
    // id.
    deletePasswordButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onDeleteButtonClicked(v);
      }
    });

    deleteOtpButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onDeleteButtonClicked(v);
      }
    });

    deleteAccessTokenButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        onDeleteButtonClicked(v);
      }
    });
    return view;
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    mContext = context;
  }

  /**
   * Restores the photo state after recreation; runs only if mImageIntent was already set by this
   * point.
   */
  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    if (mImageIntent != null) {
      mImageIntent.restoreState(savedInstanceState);
    }
  }

  /**
   * Saves the photo state so it survives recreation while the camera activity is in front.
   */
  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (mImageIntent != null) {
      mImageIntent.saveState(outState);
    }
  }

  @Override public void onDestroy() {
    // The resend countdown would otherwise go on ticking into a fragment that is gone.
    if (mResendTimer != null) {
      mResendTimer.cancel();
    }
    super.onDestroy();
  }

  /**
   * Returns true when the back press was handled here. Outside edit mode it returns false. In edit
   * mode with no changes, "view_edit" leaves editing and returns true, while other modes return
   * false so the host handles back. With changes it shows a discard dialog and returns true;
   * Discard leaves editing in "view_edit" or finishes the activity otherwise, and Cancel only
   * closes the dialog.
   */
  public boolean onBackPressed() {

    if (isInEditMode()) {
      if (hasChanges()) {
        DialogHelper.showTwoButtonDialog(getActivity(), R.string.unsaved_changes_title, R.string.unsaved_changes_message, R.string.discard, R.string.cancel, new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            // The mode is checked again when Discard is tapped, not when the dialog was shown.
            if (isInEditMode() && mProfileViewMode.equalsIgnoreCase("view_edit")) {
              setIsInEditMode(false);
              bindViews();
            } else {
              getActivity().finish();
            }
          }
        }, null);
      } else {
        if (mProfileViewMode.equals("view_edit")) {
          setIsInEditMode(false);
          bindViews();
        } else {
          return false;
        }
      }

      return true;
    }

    return false;
  }

  /**
   * Invalidates the menu first so onPrepareOptionsMenu matches the current mode. Each view gets
   * its edit flag before it is filled, then all are populated from mProfile, which must be
   * non-null because getMetadata is called on it. A tap on the avatar asks the permission helper,
   * which answers through onCameraStorageGranted or onCameraStorageDenied.
   */
  protected void bindViews() {
    getActivity().invalidateOptionsMenu();

    for (ProfileFieldView view : mProfileFieldViewList) {
      view.setIsInEditMode(isInEditMode());
    }

    ProfileFieldViewUtils.populateProfileFieldViews(mProfile, mProfileFieldViewList);

    if (mProfileCountryStateSelector != null) {
      mProfileCountryStateSelector.setIsInEditMode(isInEditMode());
      ProfileFieldViewUtils.populateMailingStateCountryView(getContext(), mProfile, mProfile.getMetadata(), mProfileCountryStateSelector);
    }

    if (mAvatarView != null) {
      mAvatarView.setIsInEditMode(isInEditMode());
      mAvatarView.initialize(mProfile, new View.OnClickListener() {
        @Override public void onClick(View v) {
          if ((mImageIntent != null)) {
            mImageIntent = new PhotoUriStore(getActivity());
          }
          // Needs the helper created by initCameraStorageHelper; that happens in "edit" mode or
          // when the Edit item is chosen.
          mCameraStoragePermissionHelper.checkPermission();
        }
      });
    }
  }

  /**
   * The dialog cannot be cancelled, so the user waits until a presenter callback hides it again;
   * every success and failure callback for updates calls showProgress(false).
   */
  protected void showProgress(boolean show) {
    if (mUpdateProgressDialog == null) {
      mUpdateProgressDialog = new ProgressDialog(mContext);
      mUpdateProgressDialog.setMessage(getString(R.string.updating_profile));
      mUpdateProgressDialog.setCancelable(false);
    }

    if (show) {
      mUpdateProgressDialog.show();
    } else {
      mUpdateProgressDialog.dismiss();
    }
  }

  @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    inflater.inflate(IdIds.profile_menu, menu);
  }

  /**
   * Save runs updateProfile, Edit enters editing and makes sure the permission helper exists
   * before rebinding, and Cancel takes the same path as the back key with its return value
   * ignored. The superclass result is returned in every case.
   */
  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (R.id.save_menu_item == item.getItemId()) {
      updateProfile();
    } else if (R.id.edit_menu_item == item.getItemId()) {
      setIsInEditMode(true);
      initCameraStorageHelper();
      bindViews();
    } else if (R.id.cancel_menu_item == item.getItemId()) {
      onBackPressed();
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * While loading or after an error, all three items are hidden. Otherwise, in "view_edit" or any
   * unknown mode, editing shows Save and Cancel and viewing shows only Edit; "view" hides
   * everything; "edit" shows only Save.
   */
  @Override public void onPrepareOptionsMenu(Menu menu) {
    if (mDidErrorOccur || mIsLoading) {
      menu.findItem(R.id.save_menu_item).setVisible(false);
      menu.findItem(R.id.cancel_menu_item).setVisible(false);
      menu.findItem(R.id.edit_menu_item).setVisible(false);
    } else {
      // Menu items depend on the view mode, which is set
      // via the fragment arguments, and on the edit mode
      switch (mProfileViewMode) {
        case "view_edit":
        default: {
          if (isInEditMode()) {
            menu.findItem(R.id.save_menu_item).setVisible(true);
            menu.findItem(R.id.cancel_menu_item).setVisible(true);
            menu.findItem(R.id.edit_menu_item).setVisible(false);
          } else {
            menu.findItem(R.id.save_menu_item).setVisible(false);
            menu.findItem(R.id.cancel_menu_item).setVisible(false);
            menu.findItem(R.id.edit_menu_item).setVisible(true);
          }
          break;
        }
        case "view": {
          menu.findItem(R.id.save_menu_item).setVisible(false);
          menu.findItem(R.id.cancel_menu_item).setVisible(false);
          menu.findItem(R.id.edit_menu_item).setVisible(false);
          break;
        }
        case "edit": {
          menu.findItem(R.id.save_menu_item).setVisible(true);
          menu.findItem(R.id.cancel_menu_item).setVisible(false);
          menu.findItem(R.id.edit_menu_item).setVisible(false);
          break;
        }
      }
    }
    super.onPrepareOptionsMenu(menu);
  }

  /**
   * Hides progress, stores the profile and caches its mobile and email values in MemberPrefs under
   * attribute names read from string resources. The loading and error flags are cleared before
   * bindViews so its menu refresh shows the items. Edit mode is reset from the view mode, so a
   * reload ends editing in "view_edit".
   */
  @Override public void showProfile(Profile profile) {
    showProgress(false);

    mProfile = profile;

    MemberPrefs.saveMobile(mContext, mProfile.getAsString(getString(R.string.mobile_attribute)));
    MemberPrefs.saveEmail(mContext, mProfile.getAsString(getString(R.string.email_attribute)));
    mIsLoading = false;
    mDidErrorOccur = false;
    setIsInEditMode(mProfileViewMode.equals("edit"));
    bindViews(); // This requires initialized mProfile
  }

  /**
   * The errorMessage is not shown; the error flag and the menu refresh hide all menu items.
   */
  @Override public void showProfileNotAvailable(String errorMessage) {
    showProgress(false);
    mDidErrorOccur = true;
    getActivity().invalidateOptionsMenu();
  }

  /**
   * Reuses the dialog_input layout with the resend link hidden. Confirm passes the typed text,
   * even if empty, to deleteAccountUsingPassword.
   */
  public void showEnterCurrentPasswordModal() {
    View inputView = View.inflate(mContext, R.layout.dialog_input, null);

    final EditText editText = (EditText)inputView.findViewById(R.id.input_edit_text);

    TextView resendCodeTextView = (TextView)inputView.findViewById(R.id.resend_code_text_view);
    resendCodeTextView.setVisibility(View.GONE);

    final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mContext);
    alertBuilder.setTitle(R.string.delete_account_title);
    alertBuilder.setMessage(R.string.enter_password_message);

    alertBuilder.setView(inputView);
    alertBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        String password = editText.getText().toString();
        deleteAccountUsingPassword(password);
      }
    });

    alertBuilder.setNegativeButton(R.string.cancel, null);
    alertBuilder.show();
  }

  /**
   * The presenter answers through showRequestOtpSuccess or showRequestOtpFailDialog.
   */
  public void requestOtp() {
    ((ProfileUpdatePresenter) getPresenter()).requestOtpCode();
  }

  /**
   * Same input layout as the password dialog, but the resend link is shown. Each tap disables the
   * link, starts a 30-second countdown and requests a new code; onFinish enables the link again.
   */
  public void showEnterOtpModal() {

    View inputView = View.inflate(mContext, R.layout.dialog_input, null);

    final EditText editText = (EditText)inputView.findViewById(R.id.input_edit_text);

    final TextView resend = (TextView)inputView.findViewById(R.id.resend_code_text_view);
    resend.setVisibility(View.VISIBLE);

    resend.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        resend.setEnabled(false);
        resend.setTextColor(getResources().getColor(StringIds.resendCodeDisabled));

        // A countdown left from an earlier dialog is stopped, so only one is kept to cancel.
        if (mResendTimer != null) {
          mResendTimer.cancel();
        }
        // Ticks every 10 ms over 30000 ms. At 29990 ms left the label gets 29990/1000 = 29, and 29
        // % 60 = 29; below 1000 ms it shows 0.
        mResendTimer = new CountDownTimer(30000, 10) {
          public void onTick(long millisUntilFinished) {
            resend.setText(getString(R.string.resend_code_countdown, Long.toString((millisUntilFinished / 1000) % 60)));
          }
          public void onFinish() {
            resend.setEnabled(true);
            resend.setText(R.string.resend_code);
            resend.setTextColor(getResources().getColor(StringIds.resendCodeEnabled));
          }
        };
        mResendTimer.start();
        requestOtp();
      }
    });


    final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(mContext);
    alertBuilder.setTitle(R.string.delete_account_title);
    alertBuilder.setMessage(R.string.enter_otp_message);

    alertBuilder.setView(inputView);
    alertBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
        String code = editText.getText().toString();
        deleteAccountUsingCode(code);
      }
    });

    alertBuilder.setNegativeButton(R.string.cancel, null);
    alertBuilder.show();
  }

  /**
   * Shows a fixed failure text from resources rather than errorMessage.
   */
  @Override public void showProfileUpdateFailed(String errorMessage) {
    showProgress(false);
    DialogHelper.showMessage(getActivity(), "", getResources().getString(R.string.profile_update_failed));
  }

  /**
   * Merges each returned attribute into mProfile. If an avatar is pending, the upload is chained
   * and the progress dialog stays up until showUpdatedAvatar or showUpdateAvatarFailed. Otherwise
   * it confirms the save, resets edit mode from the view mode and rebinds.
   */
  @Override public void showUpdatedProfile(MemberAttributes memberAttributes) {

    for (MemberAttribute ma : memberAttributes.getMemberAttributes()) {
      mProfile.set(ma.getAttribute(), ma.getValue());
    }

    if (mAvatarView.getAvatarUri() != null) {
      updateAvatar();
    } else {
      showProgress(false);
      DialogHelper.showMessage(getActivity(), "", getResources().getString(R.string.profile_updated));
      getActivity().invalidateOptionsMenu();
      setIsInEditMode(mProfileViewMode.equals("edit"));
      bindViews(); // This requires initialized mProfile
    }
  }

  /**
   * Clears the pending URI so hasChanges stops counting it, and stores the new URL under
   * "avatar_url" so bindViews shows it. It then leaves edit mode and confirms the save.
   */
  @Override public void showUpdatedAvatar(Avatar avatar) {
    showProgress(false);
    if (mAvatarView != null) {
      mAvatarView.setAvatarUri(null);
    }
    mProfile.set("avatar_url", avatar.getAvatarUrl());
    setIsInEditMode(false);
    getActivity().invalidateOptionsMenu();
    bindViews();
    DialogHelper.showMessage(getActivity(), "", getResources().getString(R.string.profile_updated));
  }

  /**
   * Edit mode and the pending URI are kept, so the next Save finds the attributes unchanged and
   * goes straight back to updateAvatar.
   */
  @Override public void showUpdateAvatarFailed(String errorMessage) {
    showProgress(false);
    DialogHelper.showMessage(getActivity(), getString(R.string.avatar_update_failed), errorMessage);
  }

  @Override public void showRequestOtpSuccess() {
    DialogHelper.showToast(mContext, getString(R.string.otp_requested));
  }

  @Override public void showRequestOtpFailDialog(String errorMessage) {
    DialogHelper.showMessage(getActivity(), "", errorMessage);
  }

  /**
   * Restarts the app toward the key built by AppKeys.qualifiedKey for "LOGIN", but only while
   * CoreSdk still reports a logged-in user.
   */
  @Override public void showDeleteAccountSuccess() {
    if (CoreSdk.getInstance().isLoggedIn()) {
      ((AuthApplication) requireActivity().getApplication()).restartApp(AppKeys.qualifiedKey(mContext, "LOGIN"));
    }
  }

  @Override public void showDeleteAccountFailDialog(String errorMessage) {
    DialogHelper.showMessage(getActivity(), "", errorMessage);
  }

  /**
   * The three delete variants differ only in the ProfileFields they build: none, a current
   * password or a code. Results come back through showDeleteAccountSuccess or
   * showDeleteAccountFailDialog.
   */
  public void deleteAccountUsingAccessToken() {
    ProfileFields profileFields = new ProfileFields.Builder().build();
    ((ProfileUpdatePresenter) getPresenter()).deleteAccount(profileFields);
  }

  public void deleteAccountUsingPassword(String currentPassword) {
    ProfileFields profileFields = new ProfileFields.Builder().setCurrentPassword(currentPassword).build();
    ((ProfileUpdatePresenter) getPresenter()).deleteAccount(profileFields);
  }

  public void deleteAccountUsingCode(String code) {
    ProfileFields profileFields = new ProfileFields.Builder().setCode(code).build();
    ((ProfileUpdatePresenter) getPresenter()).deleteAccount(profileFields);
  }

  /**
   * Every delete path first needs this confirmation; it has no negative button. On confirm, the
   * OTP path requests a code before its entry dialog opens, and the access-token path deletes at
   * once.
   */
  public void onDeleteButtonClicked(final View view) {
    new AlertDialog.Builder(mContext)
            .setTitle(R.string.delete_account_title)
            .setMessage(R.string.delete_account_confirmation)
            .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int whichButton) {
                if (view.getId() == R.id.delete_account_password_button) {
                  showEnterCurrentPasswordModal();
                } else if (view.getId() == R.id.delete_account_otp_button) {
                  requestOtp();
                  showEnterOtpModal();
                } else if (view.getId() == R.id.delete_account_access_token_button) {
                  deleteAccountUsingAccessToken();
                }
              }
            })
            .show();
  }

  /**
   * Called directly from updateProfile when only the avatar changed, or from showUpdatedProfile
   * after the attributes were saved. The presenter answers through showUpdatedAvatar or
   * showUpdateAvatarFailed.
   */
  protected void updateAvatar() {
    if ((mAvatarView != null) && (mAvatarView.getAvatarUri() != null)) {
      // The pending URI is loaded as a 160x160 bitmap, saved to a file and uploaded as image/png.
      // A null bitmap or a failed load sends nothing and reports the failure.
      ImageLoader.createBuilderWithType(mContext, ImageLoader.ImageRequestType.BITMAP).load(mAvatarView.getAvatarUri())
          .intoTarget(new ImageLoader.ImageTarget(new ImageLoader.ImageLoadListener() {
            @Override public void onResourceReady(Bitmap bitmap) {
              if (bitmap != null) {
                FileUploadPart part =
                    new FileUploadPart("image/png", MediaFileHelper.saveChallengePhoto(getActivity(), bitmap));
                ((ProfileUpdatePresenter) getPresenter()).updateAvatar(part);
              } else {
                onLoadFailed();
              }
            }

            @Override public void onLoadFailed() {
              showUpdateAvatarFailed(getString(R.string.error_retrieving_photo));
            }
          }, 160, 160));
    }
  }

  /**
   * Does nothing but show a message when hasChanges is false. Otherwise it shows progress, merges
   * field and country/state changes, and sends them; the avatar follows once showUpdatedProfile
   * reports success. If no attribute changed, the avatar alone is uploaded.
   */
  private void updateProfile() {

    if (hasChanges()) {

      showProgress(true);

      // Set member_attributes (Map to avoid duplicates).
      Map<String, String> memberChanges =
          ProfileFieldViewUtils.getProfileFieldViewChanges(mContext, mProfileFieldViewList, isMailingCountryUS());

      if (mProfileCountryStateSelector != null) {
        Map<String, String> mailingStateCountryChanges =
            ProfileFieldViewUtils.getMailingStateCountryChanges(mContext, mProfileCountryStateSelector);
        if (!mailingStateCountryChanges.isEmpty()) {
          // A copy is used so that field-view values win: any key already in memberChanges is
          // removed from the copy before putAll. If both maps hold key K, the field view's value
          // for K is kept.
          HashMap<String,String> tempAttributes = new HashMap<>(mailingStateCountryChanges);
          tempAttributes.keySet().removeAll(memberChanges.keySet());
          memberChanges.putAll(tempAttributes);
        }
      }

      // Only update profile if attributes have changed
      if (!memberChanges.isEmpty()) {
        // Built with no settings, unlike createPresenter, which reads params from the arguments.
        ProfileParams profileParams = new ProfileParams.Builder().build();
        ProfileFields profileFields = new ProfileFields.Builder().setProfileChanges(memberChanges).build();
        ((ProfileUpdatePresenter) getPresenter()).updateProfile(profileParams, profileFields);
      } else {
        // If only avatar has changed, go ahead and update avatar
        updateAvatar();
      }
    } else {
      DialogHelper.showMessage(getActivity(), "", getResources().getString(R.string.no_changes_message));
    }
  }

  /**
   * Image selection handlers
   **/
  @Override public void onCameraStorageGranted() {

    // A null intent means no camera can be used. Otherwise the result comes back to
    // onActivityResult under SELECT_PHOTO.
    Intent cameraIntent = CameraIntents.createCameraIntent(mContext);
    if (null == cameraIntent) {
      DialogHelper.showMessage(getActivity(), null, getString(R.string.camera_unavailable));
    } else {
      startActivityForResult(cameraIntent, SELECT_PHOTO);
    }
  }

  @Override public void onCameraStorageDenied() {
    // The rationale text comes from the helper, which must exist because it made this callback.
    DialogHelper.showMessage(getActivity(), "", mCameraStoragePermissionHelper.getRationale());
  }

  /**
   * Handles only successful results for SELECT_PHOTO. A result with an intent resolves its path
   * through setAvatarFromSelection; without one, the camera's saved image path is used. A
   * non-empty path only sets the pending avatar URI; nothing is uploaded until Save.
   */
  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == Activity.RESULT_OK && requestCode == SELECT_PHOTO) {
      String path = null;

      if (data != null) {
        path = setAvatarFromSelection(data);
      } else {
        path = CameraIntents.getSavedImagePath(mContext);
      }

      if (!TextUtils.isEmpty(path)) {
        mAvatarView.setAvatarUri(Uri.fromFile(new File(path)));
      } else {
        DialogHelper.showMessage(getActivity(), "", getResources().getString(R.string.image_selection_failed));
      }
    }
  }

  /**
   * On Android N and above the URI is copied to a file; older versions read its data path. Either
   * way, an empty result falls back to getBitmapPathFromUri. If there is no URI or every lookup
   * fails, the camera's saved image path is returned instead, which may itself be empty.
   */
  private String setAvatarFromSelection(Intent data) {
    final Uri uri = data.getData(); // Selected image
    String path = null;
    if (uri != null) {
      // Gets the file path differently for Android versions pre-Nougat
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        // Nougat or above
        path = MediaFileHelper.copyUriToFile(getActivity(), uri);
      } else {
        path = MediaFileHelper.getDataPathLegacy(getActivity(), uri);
      }

      // Fall back to a generic lookup if the version-specific one failed
      if (TextUtils.isEmpty(path)) {
        path = MediaFileHelper.getBitmapPathFromUri(getContext(), uri);
      }
    }
    return TextUtils.isEmpty(path) ? CameraIntents.getSavedImagePath(mContext) : path;
  }
}
