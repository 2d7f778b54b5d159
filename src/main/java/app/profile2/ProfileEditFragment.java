/*
 * Shows the member profile and lets the user edit and save it. onCreateView finds the field views
 * and reads the view mode from the arguments. bindViews then sets each field's edit mode and fills
 * the fields from the profile stored by showProfile. Saving from the menu runs validateAndSave,
 * which checks the postal code and mobile phone before sending the changed fields through the
 * update presenter. The presenter answers through showUpdatedProfile or showProfileUpdateFailed,
 * which stop the progress indicator and show a message; a changed name leads to a sign-out prompt.
 */
package app.profile2;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.nornelia.android.olo.core.sdk.OloSdk;
import com.nornelia.android.olo.core.sdk.rest.ListenerApiModel;
import com.nornelia.android.olo.core.user.model.User;
import com.solvarix.profile.core.api.ProfileFields;
import com.solvarix.profile.core.api.ProfileParams;
import com.solvarix.profile.core.model.MemberAttribute;
import com.solvarix.profile.core.model.MemberAttributes;
import com.solvarix.profile.core.model.Profile;
import com.solvarix.profile.ui.profile.ProfileFragment;
import com.solvarix.profile.ui.profile.ProfileUpdatePresenter;
import com.solvarix.profile.ui.widgets.ProfileEditText;
import com.solvarix.profile.ui.widgets.ProfileFieldView;
import com.solvarix.profile.ui.widgets.ProfileFieldViewUtils;
import com.tormelor.pritavel.profile.PritaVelProfileBooleanView;
import com.olo.pritavel.R;

import app.referral.AppKeys;
import app.helpers.DialogHelper;
import app.pritavel.util.AppUtil;
import sdk.core.AuthApplication;
import io.michaelrocks.libphonenumber.android.Phonenumber;

import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class ProfileEditFragment
    extends ProfileFragment
{

    private ProfileEditText mobilePhoneEditText;
    private ProfileEditText postalCodeEditText;

    private PritaVelProfileBooleanView mailOffersView;
    private PritaVelProfileBooleanView mobileAppOffersView;
    private PritaVelProfileBooleanView personalizedOffersView;

    /**
     * Captured in onAttach and used later by updateProfile when it collects field changes.
     */
    private Context context;

    /**
     * Comes from the "view_mode" argument and defaults to "view_edit"; after a save, the fragment
     * stays editable only when this equals "edit".
     */
    private String viewMode;
    /**
     * Set by showProfile. bindViews fills the fields from it and showUpdatedProfile writes
     * returned attributes into it, so showProfile has to run before either of them.
     */
    private Profile profile;
    private List<ProfileFieldView> profileFieldViews;

    @Override
    protected void bindViews() {
        getActivity().invalidateOptionsMenu();

        // The email field is always read-only; every other field follows the fragment's current
        // edit mode.
        for (ProfileFieldView fieldView : profileFieldViews) {
            if (fieldView.getFieldName().equals("email")) {
                fieldView.setIsInEditMode(false);
            } else {
                fieldView.setIsInEditMode(isInEditMode());
            }
        }

        ProfileFieldViewUtils.populateProfileFieldViews(profile, profileFieldViews);
        personalizedOffersView.setLabelText(getString(R.string.personalized_offers));
        mobileAppOffersView.setLabelText(getString(R.string.mobile_app_offers));
        mailOffersView.setLabelText(getString(R.string.mail_offers));
        mailOffersView.setActivity(getActivity());
        mailOffersView.setSubheaderVisible(true);
    }

    @Override
    protected int[] getProfileFieldViewIds() {
        // The postal code and mobile phone ids are in this list, so those two views are also part
        // of profileFieldViews and their edits reach the change map.
        return new int[] { R.id.email_edit_text, R.id.first_name_edit_text, R.id.last_name_edit_text,
            R.id.mobile_phone_edit_text, R.id.birthdate_edit_text, R.id.mailing_street_edit_text,
            R.id.mailing_city_edit_text, R.id.mailing_state_edit_text, R.id.mailing_postal_code_edit_text,
            R.id.receive_mail_offers_boolean_view, R.id.receive_mobile_app_offers_boolean_view,
            R.id.receive_sms_offers_boolean_view };
    }

    private boolean isValidZipCode(String zipCode) {
        // Accepts five digits with an optional hyphen and four more, such as "12345" or
        // "12345-6789". "1234" and "12345-67" fail, and an empty value passes so the field can be
        // left blank.
        String regex = "^[0-9]{5}(?:-[0-9]{4})?$";
        Pattern pattern = Pattern.compile(regex);
        return pattern.matcher(zipCode).matches() || TextUtils.isEmpty(zipCode);
    }

    /**
     * The dialog and button index are ignored; confirming just signs the user out.
     */
    private void onSignOutConfirmed(DialogInterface dialog, int which) {
        logoutAndRestart();
    }

    /*
     *Validates the zip code and mobile phone fields.
     *If they are valid and something changed, the profile is saved.
     *If invalid it flags the field that is invalid and refocuses to it.
     */

    private void validateAndSave() {
        // Holds the first invalid field in check order (postal code, then mobile phone), while
        // shouldFocus records whether any check failed.
        View viewToBeFocusedOn = null;
        boolean shouldFocus = false;
        AppUtil.hideKeyboard(getActivity());

        // Each check either sets an error or clears an earlier one with null, so a corrected field
        // loses its stale error on the next save.
        if (!isValidZipCode(postalCodeEditText.mEditText.getText().toString())) {
            postalCodeEditText.setError(getString(R.string.zipcode_invalid));
            viewToBeFocusedOn = firstNonNullView(null, postalCodeEditText);
            shouldFocus = true;
        } else {
            postalCodeEditText.setError(null);
        }

        // Unlike the postal code, an empty mobile number is an error.
        if (TextUtils.isEmpty(mobilePhoneEditText.getValue())) {
            mobilePhoneEditText.setError(getString(R.string.mobile_missing));
            viewToBeFocusedOn = firstNonNullView(viewToBeFocusedOn, mobilePhoneEditText);
            shouldFocus = true;
        } else {
            Phonenumber.PhoneNumber phoneNumber = AppUtil.parsePhoneNumber(getContext(), mobilePhoneEditText.getValue());

            // If parsing returns null, valid stays false and the number is reported as invalid.
            boolean valid = false;
            if (phoneNumber != null) {
                // Only the national part of the parsed number, written as decimal digits, is
                // validated, so the country code plays no part.
                valid = AppUtil.isValidPhoneNumber(Long.toString(phoneNumber.getNationalNumber()));
            }
            if (!valid) {
                mobilePhoneEditText.setError(getString(R.string.mobile_invalid));
                viewToBeFocusedOn = firstNonNullView(viewToBeFocusedOn, mobilePhoneEditText);
                shouldFocus = true;
            } else {
                mobilePhoneEditText.setError(null);
            }
        }

        // A failed check blocks saving and focuses the first bad field, e.g. a bad zip plus an
        // empty phone focuses the postal code. Otherwise the profile is saved only if hasChanges
        // reports edits; if not, a no-changes message is shown.
        if (shouldFocus) {
            viewToBeFocusedOn.requestFocus();
        } else if (hasChanges()) {
            updateProfile();
        } else {
            DialogHelper.showMessage(getActivity(), "", getString(R.string.message_update_profile_no_changes));
        }
    }

    /**
     * Keeps an earlier chosen view, so the first field flagged wins focus.
     */
    private View firstNonNullView(View view, View currentView) {
        if (view == null) {
            return currentView;
        } else {
            return view;
        }
    }

    private void logoutAndRestart() {
        // The logout callbacks do nothing, and the restart toward the login key is issued right
        // away rather than after the logout result.
        OloSdk.logout(new ListenerApiModel<User>() {
            @Override
            public void onSuccess(User user) {

            }

            @Override
            public void onFailure(String error) {

            }
        });
        ((AuthApplication) getActivity().getApplication()).restartApp(AppKeys.qualifiedKey(getActivity(), "LOGIN"));
    }

    private void updateProfile() {
        // Progress is turned on here and turned off again by showUpdatedProfile or
        // showProfileUpdateFailed.
        showProgress(true);
        Map<String, String> profileChanges = ProfileFieldViewUtils.getProfileFieldViewChanges(context, profileFieldViews, true);
        // Only a non-empty change map is sent; it is wrapped in profile fields with default params
        // and passed to the presenter that createPresenter builds.
        if (!profileChanges.isEmpty()) {
            ProfileParams params = new ProfileParams.Builder().build();
            ProfileFields profileFields =
                new ProfileFields.Builder().setProfileChanges(profileChanges).build();
            ((ProfileUpdatePresenter) getPresenter()).updateProfile(params, profileFields);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Field views are looked up from getProfileFieldViewIds. The three offer views are also
        // cast one by one so that bindViews can set their labels.
        profileFieldViews = ProfileFieldViewUtils.findProfileFieldViews(view, getProfileFieldViewIds());
        personalizedOffersView = (PritaVelProfileBooleanView)
            view.findViewById(R.id.receive_mail_offers_boolean_view);
        mobileAppOffersView = (PritaVelProfileBooleanView)
            view.findViewById(R.id.receive_mobile_app_offers_boolean_view);
        mailOffersView = (PritaVelProfileBooleanView)
            view.findViewById(R.id.receive_sms_offers_boolean_view);

        // Missing arguments and a missing "view_mode" key both fall back to "view_edit".
        if (getArguments() != null) {
            viewMode = getArguments().getString("view_mode", "view_edit");
        } else {
            viewMode = "view_edit";
        }
        postalCodeEditText = (ProfileEditText) view.findViewById(R.id.mailing_postal_code_edit_text);
        mobilePhoneEditText = (ProfileEditText) view.findViewById(R.id.mobile_phone_edit_text);
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        int saveId = R.id.save_menu_item;
        // The save item runs validation and saving here; every other item goes to the superclass
        // handler.
        if (saveId == itemId) {
            validateAndSave();
            return false;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void showProfile(Profile profile) {
        // The profile is stored before the superclass shows it, so bindViews and
        // showUpdatedProfile work on the same object.
        this.profile = profile;
        super.showProfile(profile);
    }

    @Override
    public void showProfileUpdateFailed(String error) {
        showProgress(false);
        // A null error shows the default message, the "mobile_phone_taken" code gets its own text,
        // and any other string is shown as it was returned.
        if (error == null) {
            DialogHelper.showMessage(getActivity(),
                getContext().getString(R.string.save_failed), getContext().getString(R.string.default_error_msg));
        } else if (error.equals("mobile_phone_taken")) {
            DialogHelper.showMessage(getActivity(),
                getContext().getString(R.string.save_failed), getContext().getString(R.string.mobile_phone_taken_error));
        } else {
            DialogHelper.showMessage(getActivity(), getContext().getString(R.string.save_failed), error);
        }
    }

    @Override
    public void showUpdatedProfile(MemberAttributes updatedProfile) {

        boolean nameUpdated = false;
        // Each returned attribute is copied into the local profile. A first or last name in any
        // letter case marks the name as updated.
        for (MemberAttribute attribute : updatedProfile.getMemberAttributes()) {
            profile.set(attribute.getAttribute(), attribute.getValue());
            if (attribute.getAttribute().equalsIgnoreCase("last_name")
                || attribute.getAttribute().equalsIgnoreCase("first_name")) {
                nameUpdated = true;
            }
        }

        showProgress(false);
        if (nameUpdated) {
            // The sign-out button leads to onSignOutConfirmed, which logs out and restarts the
            // app.
            DialogHelper.showDialogCancelable(getActivity(), getString(R.string.title_update_profile_signout),
                getString(R.string.message_update_profile_signout), getString(R.string.sign_out),
                (dialogInterface, i) -> onSignOutConfirmed(dialogInterface, i), false);
        } else {
            DialogHelper.showMessage(getActivity(), "", getString(R.string.message_update_profile_successful));
        }

        getActivity().invalidateOptionsMenu();
        // After an update, only a fragment opened with view mode "edit" stays editable, and
        // bindViews redraws the fields from the updated profile.
        setIsInEditMode(viewMode.equals("edit"));
        bindViews();

    }

    @Override
    protected ProfileUpdatePresenter createPresenter() {
        // updateProfile casts getPresenter() to this type, so it has to stay a
        // ProfileUpdatePresenter.
        return new ProfileUpdatePresenter<>();
    }
}
