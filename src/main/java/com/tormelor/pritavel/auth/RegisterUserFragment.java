/*
 * Runs the sign-up form of the registration flow. It shares a RegistrationViewModel with the rest
 * of the registration navigation graph, which prefills and locks fields when its eclub flag is
 * set. On submit, the form text is copied into the instance fields and the phone number is
 * normalized. validateForm then checks those fields; if it passes, buildUserRequest turns them
 * into AuthParams, which are stored back in the view model before the flow moves on to the
 * location screen. The birthdate is chosen only through a date picker and is held as a Date. Every
 * required field except the birthdate shows a hint followed by an asterisk, and the asterisk is
 * recolored as focus and content change.
 */
package com.tormelor.pritavel.auth;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.nornelia.android.olo.ui.base.fragments.BaseViewFragment;
import com.solvarix.corekit.authentication.core.api.AuthParams;
import com.solvarix.uikit.widget.EditText;
import com.tormelor.pritavel.auth.login.PritaVelLoginActivity;
import com.google.android.material.textfield.TextInputLayout;
import com.olo.pritavel.R;

import app.attr.AppPreferences;
import io.michaelrocks.libphonenumber.android.Phonenumber;
import app.registration.RegistrationViewModel;
import app.pritavel.util.AppUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.regex.Pattern;

public class RegisterUserFragment extends BaseViewFragment {

    private Button signUpButton;
    private TextView loginHereLinkTextView;
    private TextView passwordHintTextView;

    private TextInputLayout firstNameLayout;
    private TextInputLayout lastNameLayout;
    private TextInputLayout emailLayout;
    private TextInputLayout mobilePhoneLayout;
    private TextInputLayout birthdateLayout;
    private TextInputLayout passwordLayout;
    private TextInputLayout confirmPasswordLayout;
    private TextInputLayout referralLayout;

    EditText firstNameEditText;
    EditText lastNameEditText;
    EditText emailEditText;
    EditText mobilePhoneEditText;
    EditText birthdateEditText;
    EditText passwordEditText;
    EditText confirmPasswordEditText;
    EditText referralEditText;
    Switch referralSwitch;

    // holds the user input data to submit while querying or to use the data for prefill.
    String firstName;
    String lastName;
    String email;
    String mobilePhone;
    String password;
    String confirmPassword;
    String referralCode;

    /**
     * Set only by onDateSet and cleared by clearBirthdate. Prefill writes birthdate text into the
     * field without setting this, so buildUserRequest sends a birthdate only if one was picked on
     * this screen.
     */
    private Date birthdate;

    /**
     * The first failing field found by the latest validateForm run. It is reset to null at the
     * start of each run, and onSubmit gives it focus when validation fails.
     */
    View focusView;
    View referralView;
    /**
     * Scoped to the registration graph's back stack entry, so the same instance and its LiveData
     * outlive this fragment while that graph is on the stack.
     */
    private RegistrationViewModel viewModel;
    private NavController navController;

    @Override
    protected int getLayoutId() {
        return R.layout.register_user_fragment;
    }

    @Override
    protected void createViewModels() {
        navController = NavHostFragment.findNavController(this);
        // getBackStackEntry throws IllegalArgumentException when the registration graph is not on
        // the back stack, so this fragment must be shown inside that graph.
        final NavBackStackEntry navBackStackEntry = navController.getBackStackEntry(R.id.registration_nav_graph);

        viewModel = new ViewModelProvider(navBackStackEntry).get(RegistrationViewModel.class);

        // Prefilling writes to the edit texts, so it needs initViews to have bound them by the
        // time the flag is delivered.
        viewModel.getEclubFlag().observe(getViewLifecycleOwner(), this::onUserPrefilled);
        viewModel.getAuthParams().observe(getViewLifecycleOwner(), this::onUserEmailChanged);
    }

    @Override
    protected void fetchData() {

    }

    @Override
    protected void setLiveDataObservers() {

    }

    @Override
    protected boolean getDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.sign_up);
    }

    @Override
    protected void initViews(View rootView) {
        // ADJUST_RESIZE shrinks the window for the soft keyboard, so the lower fields and the
        // sign-up button can still be scrolled into view.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        firstNameEditText = rootView.findViewById(R.id.first_name_edit_text);
        lastNameEditText = rootView.findViewById(R.id.last_name_edit_text);
        emailEditText = rootView.findViewById(R.id.email_edit_text);
        mobilePhoneEditText = rootView.findViewById(R.id.mobile_phone_edit_text);
        birthdateEditText = rootView.findViewById(R.id.birthdate_edit_text);
        passwordEditText = rootView.findViewById(R.id.password_edit_text);
        confirmPasswordEditText = rootView.findViewById(R.id.confirm_password_edit_text);

        firstNameLayout = rootView.findViewById(R.id.first_name_text_input_layout);
        lastNameLayout = rootView.findViewById(R.id.last_name_text_input_layout);
        emailLayout = rootView.findViewById(R.id.email_text_input_layout);
        mobilePhoneLayout = rootView.findViewById(R.id.mobile_phone_text_input_layout);
        birthdateLayout = rootView.findViewById(R.id.birthdate_text_input_layout);
        passwordLayout = rootView.findViewById(R.id.password_text_input);
        confirmPasswordLayout = rootView.findViewById(R.id.confirm_password_text_input);
        passwordHintTextView = rootView.findViewById(R.id.password_hint);
        referralLayout = rootView.findViewById(R.id.referral_code_text_input_layout);

        // Each call reads the field's current text to choose the first asterisk color and takes
        // over that field's focus listener. The birthdate field is left out here, so the focus
        // listener set in setupBirthdateField is not replaced.
        setupFloatingHint(firstNameLayout, getString(R.string.hint_first_name));
        setupFloatingHint(lastNameLayout, getString(R.string.hint_last_name));
        setupFloatingHint(emailLayout, getString(R.string.hint_email));
        setupFloatingHint(mobilePhoneLayout, getString(R.string.hint_mobile));
        setupFloatingHint(passwordLayout, getString(R.string.hint_password));
        setupFloatingHint(confirmPasswordLayout, getString(R.string.hint_confirm_password));
        setupFloatingHint(referralLayout, getString(R.string.hint_referral_code));

        setupBirthdateField();

        // Reformats digits as they are typed in US style; onSubmit later strips this formatting
        // when the number parses.
        mobilePhoneEditText.addTextChangedListener(new PhoneNumberFormattingTextWatcher("US"));
        birthdateLayout.setEndIconMode(TextInputLayout.END_ICON_CUSTOM);
        birthdateLayout.setEndIconDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.delete_icon, null));
        // Clears both the visible text and the stored Date, so the next submit sends no birthdate.
        birthdateLayout.setEndIconOnClickListener(this::clearBirthdate);

        birthdateEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RegisterUserFragment.this.showDatePicker();
            }
        });
        signUpButton = rootView.findViewById(R.id.sign_up_button);
        signUpButton.setOnClickListener(createSignUpClickListener());
        loginHereLinkTextView = rootView.findViewById(R.id.login_here_link_text_view);
        loginHereLinkTextView.setOnClickListener(createLoginClickListener());

        String passwordHint = AppPreferences.getPasswordHint(getContext());
        passwordHintTextView.setText(passwordHint);
        referralSwitch = rootView.findViewById(R.id.referral_code_switch);
        referralEditText = rootView.findViewById(R.id.referral_code_edit_text);
        referralView = rootView.findViewById(R.id.referral_view);
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_referral);
        // setCompoundDrawables uses the drawable's bounds as they are, so the bounds must be set
        // first or the icon is not sized for drawing; here it is 45 by 45 pixels.
        drawable.setBounds(0, 0, 45, 45);
        referralSwitch.setCompoundDrawables(drawable, null, null, null);
        referralSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Turning the switch off also empties the code, so a hidden referral field never
                // submits a stale value and never fails the referral check in validateForm.
                referralView.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                if (!isChecked) {
                    referralEditText.setText("");
                }
            }
        });
    }

    /**
     * Runs only when the flag is true and the view model already holds AuthParams. Names and email
     * are filled in and locked when non-empty: for names the whole layout is disabled, for email
     * only the edit text. The password fields are hidden because validateForm skips password
     * checks when the flag is true. The referral switch is checked only for a non-empty code,
     * which makes its listener show the referral view.
     */
    private void onUserPrefilled(Boolean isPrefilled) {

        if (isPrefilled != null && isPrefilled) {
            AuthParams authParams = viewModel.getAuthParams().getValue();
            if (authParams != null) {
                firstNameEditText.setText(authParams.getFirstName());
                if (!TextUtils.isEmpty(authParams.getFirstName())) {
                    firstNameLayout.setEnabled(false);
                    firstNameEditText.setBackground(null);
                }
                lastNameEditText.setText(authParams.getLastName());
                if (!TextUtils.isEmpty(authParams.getLastName())) {
                    lastNameLayout.setEnabled(false);
                    lastNameEditText.setBackground(null);
                }
                emailEditText.setText(authParams.getEmail());
                if (!TextUtils.isEmpty(authParams.getEmail())) {
                    emailEditText.setEnabled(false);
                    emailEditText.setBackground(null);
                }
                mobilePhoneEditText.setText(authParams.getMobilePhone());
                birthdateEditText.setText(authParams.getBirthdate());
                passwordLayout.setVisibility(View.GONE);
                confirmPasswordLayout.setVisibility(View.GONE);
                passwordHintTextView.setVisibility(View.GONE);

                referralEditText.setText(authParams.getReferralCode());
                referralSwitch.setChecked(!TextUtils.isEmpty(authParams.getReferralCode()));
            }
        }
    }

    /**
     * Reads the view model's current value instead of the parameter. A null value or empty email
     * leaves the field editable; otherwise the email is written in and the field is locked.
     */
    private void onUserEmailChanged(AuthParams authParams) {
        if (viewModel.getAuthParams().getValue() != null
                && !TextUtils.isEmpty(viewModel.getAuthParams().getValue().getEmail())) {
            emailEditText.setText(viewModel.getAuthParams().getValue().getEmail());
            emailEditText.setEnabled(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracks the screen only while getUserVisibleHint reports it visible to the user.
        if (getUserVisibleHint()) {
            AppUtil.trackScreen(getActivity(), R.string.screen_register_user_fragment);
        }
    }

    private void clearBirthdate(View view) {
        birthdateEditText.setText(null);
        this.birthdate = null;
    }

    private View.OnClickListener createLoginClickListener() {
        return this::navigateToLogin;
    }

    /**
     * Opens the login activity and finishes the host activity, so pressing back from login does
     * not return to this form.
     */
    private void navigateToLogin(View view) {
        Intent intent = new Intent(getActivity(), PritaVelLoginActivity.class);
        startActivity(intent);
        requireActivity().finish();
        getActivity().overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
    }

    /**
     * @return OnClickListener for the signUpButton
     */
    private View.OnClickListener createSignUpClickListener() {
        // Each tap runs onSubmit, which reads the form again from the edit texts.
        return this::onSubmit;
    }

    /**
     * Copies every field into the instance fields first, because validateForm and buildUserRequest
     * read those fields rather than the views.
     */
    private void onSubmit(View view) {
        email = emailEditText.getText().toString();
        password = passwordEditText.getText().toString();
        confirmPassword = confirmPasswordEditText.getText().toString();
        firstName = firstNameEditText.getText().toString();
        lastName = lastNameEditText.getText().toString();
        referralCode = referralEditText.getText().toString();
        final Phonenumber.PhoneNumber phoneNumber = AppUtil.parsePhoneNumber(getContext(),
                mobilePhoneEditText.getText().toString());
        // A parsed number is reduced to its national number, so formatted input becomes bare
        // digits; for example, a US number typed as (555) 123-4567 becomes 5551234567. If parsing
        // fails, the raw text, formatting included, is kept and left to the phone check in
        // validateForm.
        if (phoneNumber != null) {
            mobilePhone = Long.toString(phoneNumber.getNationalNumber());
        } else {
            mobilePhone = mobilePhoneEditText.getText().toString();
        }
        // validateForm returns true on failure, and every failing path sets focusView, so
        // focusView is not null here.
        if (validateForm()) {
            focusView.requestFocus();
        } else {
            AuthParams authParams = buildUserRequest();
            viewModel.setAuthParams(authParams);
            final Bundle bundle = new Bundle();
            // The bundle is empty; the next screen gets the request through the shared view model.
            navController.navigate(R.id.action_registrationFragment_to_allowLocationFragment, bundle);
        }
    }

    /**
     * Returns the first view if it is not null, otherwise the new view.
     */
    private View firstNonNullView(View firstView, View newView) {
        // Because it keeps the earlier value, the field that gets focus is the first failure in
        // check order: passwords, first name, last name, email, phone, then referral code.
        return firstView == null ? newView : firstView;
    }

    /**
     * Shows the hint with an asterisk after it. For the hint "Email", the text is "Email*":
     * characters 0 to 5 are always field_color, and character 5 to 6, the asterisk, is
     * asterisk_green while the field is empty and field_color once it has text. The listeners keep
     * adding spans to this same Spannable and set it on the layout again, so each change shows.
     */
    private void setupFloatingHint(final TextInputLayout inputLayout, final String hint) {
        final Spannable spHint = new SpannableString(hint + "*");
        spHint.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.field_color)), 0, hint.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (!TextUtils.isEmpty(inputLayout.getEditText().getText())) {
            spHint.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.field_color)), hint.length(),
                    hint.length() + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            spHint.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.asterisk_green)), hint.length(),
                    hint.length() + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        inputLayout.setHint(spHint);
        inputLayout.getEditText().setOnFocusChangeListener((view, hasFocus) -> updateHintSpan(spHint, hint, inputLayout, view, hasFocus));
        inputLayout.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Typing only ever makes the asterisk field_color. Clearing the text turns it
                // green again only after focus leaves the field and updateHintSpan runs.
                if (!TextUtils.isEmpty(editable)) {
                    spHint.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.field_color)), hint.length(),
                            hint.length() + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                inputLayout.setHint(spHint);
            }
        });
    }

    /**
     * A focused field always shows a field_color asterisk. An unfocused field shows green if it is
     * empty and field_color if it is filled.
     */
    private void updateHintSpan(final Spannable spHint, final String hint, final TextInputLayout inputLayout, final View view, final boolean hasFocus) {
        if (hasFocus) {
            spHint.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.field_color)), hint.length(),
                    hint.length() + 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            inputLayout.setHint(spHint);
        } else {
            if (!TextUtils.isEmpty(inputLayout.getEditText().getText())) {
                spHint.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.field_color)), hint.length(),
                        hint.length() + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                inputLayout.setHint(spHint);
            } else {
                spHint.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.asterisk_green)), hint.length(),
                        hint.length() + 1,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                inputLayout.setHint(spHint);
            }
        }
    }


    /**
     * Gives the birthdate field focus in touch mode. Focus arriving by any route then calls the
     * click listener set in initViews, which opens the date picker, so the date is never typed.
     */
    private void setupBirthdateField() {
        AppUtil.bindNextFieldOnEnter(getActivity(), mobilePhoneEditText, birthdateEditText);
        birthdateEditText.setFocusableInTouchMode(true);
        birthdateEditText.setFocusable(true);
        birthdateEditText.setOnFocusChangeListener(
                new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        if (hasFocus) birthdateEditText.callOnClick();
                    }
                });
    }

    /**
     * Builds an {@link AuthParams} instance containing the authentication parameters for
     * the new user.
     *
     * @return An instance of {@link AuthParams}.
     */
    private AuthParams buildUserRequest() {
        // With the eclub flag true, the view model's existing AuthParams object is changed in
        // place and no password is set. Otherwise a new object is built with the client
        // credentials from resources and is given every field, passwords included.
        final AuthParams authParams;
        if (viewModel.getEclubFlag().getValue() != null && viewModel.getEclubFlag().getValue()) {
            authParams = viewModel.getAuthParams().getValue();
        } else {
            authParams = new AuthParams.AuthParamsBuilder()
                    .withClientId(getString(R.string.client_id))
                    .withClientSecret(getString(R.string.client_secret))
                    .build();
        }

        if (viewModel.getEclubFlag().getValue() != null && viewModel.getEclubFlag().getValue()) {
            // The formatted keys come out as "member[first_name]", "member[last_name]" and so on.
            authParams.addParam(String.format("member[%s]", "first_name"), firstName);
            authParams.addParam(String.format("member[%s]", "last_name"), lastName);
            authParams.addParam(String.format("member[%s]", "email"), email);
            authParams.addParam(String.format("member[%s]", "mobile_phone"), mobilePhone);
            authParams.addParam(String.format("member[%s]", "referral_code"), referralCode);
            authParams.setMobilePhone(mobilePhone);
            authParams.setReferralCode(referralCode);

            if (birthdate != null) {
                // For example, a picked date of the fifth day of the third month is sent as
                // yyyy-03-05.
                String dob = new SimpleDateFormat("yyyy-MM-dd").format(birthdate);
                authParams.addParam(String.format("member[%s]", "birthdate"), dob);
                authParams.setBirthdate(dob);
            }

        } else {
            authParams.setFirstName(firstName);
            authParams.setLastName(lastName);
            authParams.setEmail(email);
            authParams.setMobilePhone(mobilePhone);
            authParams.setReferralCode(referralCode);
            authParams.setPassword(password);
            authParams.setPasswordConfirmation(confirmPassword);

            if (birthdate != null) {
                authParams.setBirthdate(new SimpleDateFormat("yyyy-MM-dd").format(birthdate));
            }
        }
        return authParams;
    }

    /**
     * This function returns true if any field in FAILURE state.
     *
     * @return true if any field in FAILURE state
     */
    private boolean validateForm() {
        // Password checks run only when the eclub flag is null or false, matching the password
        // fields that onUserPrefilled hides when it is true.
        boolean cancel = false;
        focusView = null;
        if (viewModel.getEclubFlag().getValue() == null) {
            cancel = validatePasswords();
        } else if (!viewModel.getEclubFlag().getValue()) {
            cancel = validatePasswords();
        }
        //validate first name
        if (TextUtils.isEmpty(firstName)) {
            firstNameLayout.setErrorEnabled(true);
            firstNameLayout.setError(getString(R.string.first_name_missing));
            focusView = firstNonNullView(focusView, firstNameEditText);
            cancel = true;
        } else {
            // Each passing field has its error switched off, so an error from an earlier submit
            // does not stay on screen.
            firstNameLayout.setErrorEnabled(false);
        }
        //validate last name
        if (TextUtils.isEmpty(lastName)) {
            lastNameLayout.setErrorEnabled(true);
            lastNameLayout.setError(getString(R.string.last_name_missing));
            focusView = firstNonNullView(focusView, lastNameEditText);
            cancel = true;
        } else {
            lastNameLayout.setErrorEnabled(false);
        }
        //validate email empty check
        if (TextUtils.isEmpty(email)) {
            emailLayout.setErrorEnabled(true);
            emailLayout.setError(getString(R.string.email_missing));
            focusView = firstNonNullView(focusView, emailEditText);
            cancel = true;
        } else if (!TextUtils.isEmpty(email) && !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            emailLayout.setErrorEnabled(true);
            emailLayout.setError(getString(R.string.email_invalid));
            focusView = firstNonNullView(focusView, emailEditText);
            cancel = true;
        } else {
            emailLayout.setErrorEnabled(false);
        }
        //validate mobile phone
        if (TextUtils.isEmpty(mobilePhone)) {
            mobilePhoneLayout.setErrorEnabled(true);
            mobilePhoneLayout.setError(getString(R.string.mobile_missing));
            focusView = firstNonNullView(focusView, mobilePhoneEditText);
            cancel = true;
        } else if (!AppUtil.isValidPhoneNumber(mobilePhone)) {
            mobilePhoneLayout.setErrorEnabled(true);
            mobilePhoneLayout.setError(getString(R.string.mobile_invalid));
            focusView = firstNonNullView(focusView, mobilePhoneEditText);
            cancel = true;
        } else {
            mobilePhoneLayout.setErrorEnabled(false);
        }

        // The referral code is required only while the switch is on.
        if (referralSwitch.isChecked() && TextUtils.isEmpty(referralCode)) {
            referralLayout.setErrorEnabled(true);
            referralLayout.setError(getString(R.string.referral_code_missing));
            focusView = firstNonNullView(focusView, referralEditText);
            cancel = true;
        } else {
            referralLayout.setErrorEnabled(false);
        }

        return cancel;
    }

    /**
     * Returns true on any failure and only moves focusView if no earlier field claimed it. Both
     * values come from getText().toString() and are never null, so the equals call cannot throw;
     * an empty password with a non-empty confirmation reports both a missing password and a
     * mismatch.
     */
    private boolean validatePasswords() {
        boolean cancel = false;
        if (TextUtils.isEmpty(password)) {
            passwordLayout.setErrorEnabled(true);
            passwordLayout.setError(getString(R.string.password_missing));
            focusView = firstNonNullView(focusView, passwordEditText);
            cancel = true;
        } else if (!isPasswordValid(password)) {
            passwordLayout.setErrorEnabled(true);
            passwordLayout.setError(getString(R.string.password_invalid));
            focusView = firstNonNullView(focusView, passwordEditText);
            cancel = true;
        } else {
            passwordLayout.setErrorEnabled(false);
        }
        if (TextUtils.isEmpty(confirmPassword)) {
            confirmPasswordLayout.setErrorEnabled(true);
            confirmPasswordLayout.setError(getString(R.string.password_missing));
            focusView = firstNonNullView(focusView, confirmPasswordEditText);
            cancel = true;
        } else if (!password.equals(confirmPassword)) {
            confirmPasswordLayout.setErrorEnabled(true);
            confirmPasswordLayout.setError(getString(R.string.password_not_matched));
            focusView = firstNonNullView(focusView, confirmPasswordEditText);
            cancel = true;
        } else {
            confirmPasswordLayout.setErrorEnabled(false);
        }

        return cancel;
    }

    /**
     * The picker starts at the stored birthdate when there is one. Otherwise it starts from
     * today's month and day, with the year lowered by one as passed below.
     */
    private void showDatePicker() {
        boolean isBirthDateInUse = false;
        Calendar calendar = Calendar.getInstance();
        final int year = calendar.get(Calendar.YEAR);
        final int month = calendar.get(Calendar.MONTH);
        final int day = calendar.get(Calendar.DAY_OF_MONTH);

        if (birthdate != null) {
            calendar.setTime(birthdate);
            isBirthDateInUse = true;
        } else {
            calendar.set(Calendar.DAY_OF_MONTH, day);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.YEAR, year);
        }

        // Without a stored birthdate the picker opens one year back from today.
        AppUtil.showDatePicker(getActivity(),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH), (isBirthDateInUse) ? calendar.get(Calendar.YEAR) : calendar.get(Calendar.YEAR) - 1, 1900,
                (view, pickedYear, pickedMonth, dayOfMonth) -> {
                    RegisterUserFragment.this.onDateSet(view, pickedYear, pickedMonth, dayOfMonth);
                });
    }

    /**
     * DatePicker and GregorianCalendar both count months from 0, so the month passes straight
     * through; a pickedMonth of 2 with day 5 means the fifth day of the third month, shown as
     * 03/05/yyyy. After a pick, focus moves on to the password field.
     */
    private void onDateSet(final DatePicker view, final int year, final int month, final int day) {
        final Calendar calendar = new GregorianCalendar(year, month, day);
        this.birthdate = new Date(calendar.getTimeInMillis());
        this.birthdateEditText.setText(new SimpleDateFormat("MM/dd/yyyy", getActivity().getResources()
                .getConfiguration().locale).format(this.birthdate));
        this.birthdateEditText.setError(null);
        this.passwordEditText.requestFocus();
    }

    /**
     * The pattern comes from preferences. An empty or missing pattern accepts any password.
     * matches() requires the whole password to fit the pattern, and a malformed pattern makes
     * Pattern.compile throw PatternSyntaxException.
     */
    public boolean isPasswordValid(String password) {
        String passwordRegex = AppPreferences.getPasswordRegex(getContext());
        return !TextUtils.isEmpty(passwordRegex)
                ? Pattern.compile(passwordRegex).matcher(password).matches()
                : true;
    }
}
