/*
 * Loads one challenge by the id in the launching intent and shows its heading, subheading, body,
 * image and action button, together with a response fragment or button behaviour chosen from the
 * challenge's response type. onCreate binds the views first, then registers the ViewModel
 * observers and requests the challenge, so onChallengeLoaded sets the challenge field before any
 * code that reads it runs. Answers go out in one of two ways: a hosted fragment submits its own
 * response, or email verification through RegistrationViewModel is followed by respondToChallenge.
 * Response data from ChallengeViewModel is held and shown as an award dialog after a 3000 ms delay
 * that is kept across stop and start.
 */
package com.tormelor.pritavel.challenge;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.nornelia.android.olo.ui.base.data.OloData;
import com.solvarix.uikit.application.BaseActivity;
import com.tormelor.pritavel.PritaVelApplication;
import com.tormelor.pritavel.challenge.core.model.PritaVelChallenge;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.olo.pritavel.R;

import app.challenge.dialogs.ChallengeCancelledDialog;
import app.challenge.dialogs.ChallengeSuccessDialog;
import app.challenge.response.BaseChallengeResponseFragment;
import app.offers.rewards.ChallengeViewModel;
import app.profile.ChallengeResponseFragment;
import app.registration.RegistrationViewModel;
import app.survey.SurveyChallengeFragment;
import app.util3.LocalBroadcastHelper;
import app.util3.ViewUtils;
import app.youtube.YoutubeFragment;
import reward.AwardPromptFragment;
import com.solvarix.challenges.ui.responses.profile.preferences.UpdatePreferencesFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class PritaVelChallengeDetails extends BaseActivity {

	/**
	 * Intent extra keys. A missing id falls back to -1 in initViewModels, and a missing email
	 * leaves the email field null.
	 */
	public static String EXTRA_CHALLENGE_ID = "CHALLENGE_ID";
	public static String EXTRA_CHALLENGE_EMAIL = "CHALLENGE_EMAIL";
	private ChallengeViewModel challengeViewModel;
	/**
	 * Null until the first successful load; the home handler checks it, but the binding and
	 * fragment code expect it to be set.
	 */
	private PritaVelChallenge challenge;
	/**
	 * Read once from the intent and reused for reloads, pull-to-refresh and respondToChallenge.
	 */
	private int challengeId;
	private RegistrationViewModel verifyEmailViewModel;
	private ProgressDialog progressDialog;
	private String email;
	private TextView headingTextView;
	private TextView subheadingTextView;
	private TextView bodyTextView;
	private Button submitButton;
	private ImageView challengeImageView;
	private View loadingView;
	private View errorView;
	private SwipeRefreshLayout swipeRefreshLayout;
	private ConstraintLayout rootLayout;
	private FrameLayout placeholderView;
	/**
	 * Bound to the looper of the thread that builds the activity, so awardRunnable runs on that
	 * thread.
	 */
	private final Handler awardHandler = new Handler();
	private OloData pendingAwardData;
	/**
	 * Stays true through onStop, which lets onStart post the delayed award again.
	 */
	private boolean awardPending;
	/**
	 * Clears the pending state before showing the dialog, so a later onStart does not post it a
	 * second time.
	 */
	private final Runnable awardRunnable = () -> {
		awardPending = false;
		OloData data = pendingAwardData;
		pendingAwardData = null;
		showAwardDialog(data);
	};

	@Override
	public int getScreenName() {
		return R.string.screen_challenge_details_activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pritavel_challenge_detail);
		initViews();
		initViewModels();

	}

	@Override
	protected void onStart() {
		super.onStart();
		// An award scheduled but cut off by onStop waits the full 3000 ms again from here;
		// removing first stops two posts from stacking.
		if (awardPending) {
			awardHandler.removeCallbacks(awardRunnable);
			awardHandler.postDelayed(awardRunnable, 3000);
		}
	}

	@Override
	protected void onStop() {
		// Cancels only the post and leaves awardPending set, so no dialog appears while the screen
		// is stopped.
		awardHandler.removeCallbacks(awardRunnable);
		super.onStop();
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only home/up is intercepted, and only once a challenge has loaded; every other case uses
		// the default handling.
		if(item.getItemId() == android.R.id.home && challenge != null) {
			if (challenge.getResponseType().equalsIgnoreCase("view_content")) {
				FragmentManager fragManager = getSupportFragmentManager();
				if(fragManager.findFragmentByTag(BaseChallengeResponseFragment.FRAGMENT_TAG) != null){
					BaseChallengeResponseFragment fragment = (BaseChallengeResponseFragment) fragManager.findFragmentByTag(BaseChallengeResponseFragment.FRAGMENT_TAG);
					// A prompt fragment that has already shown its reward closes the screen at
					// once, without a confirmation.
					if (fragment instanceof AwardPromptFragment) {
						boolean shown = ((AwardPromptFragment)fragment).getRewardShown();
						if(shown) {
							finish();
							return false;
						}
					}
				}
				// Otherwise a cancel dialog asks first, and its continue action dismisses it and
				// finishes; the superclass handler is skipped here.
				ChallengeCancelledDialog cancelledDialog = ChallengeCancelledDialog.newInstance();
				cancelledDialog.setContinueListener(v -> confirmExit(cancelledDialog, v));
				cancelledDialog.show(getSupportFragmentManager(), ChallengeSuccessDialog.tag);
				return false;
			}
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Returns the fragment to place, or null when the type only configures the button. Example:
	 * update_profile with subtype member_preference yields UpdatePreferencesFragment. For any
	 * other response type the verify-email check is tested first, so a verify_email generic blob
	 * takes priority over view_content, referral and survey. A view_content subtype other than
	 * youtube returns null and leaves the button's listener and visibility unchanged.
	 */
	private BaseChallengeResponseFragment createContentFragment() {
		String responseType = challenge.getResponseType();
		if (responseType.equalsIgnoreCase("update_profile")) {
			applyPlaceholderConstraints();
			BaseChallengeResponseFragment settingsFragment = createSettingsFragment();
			ImageView imageView = this.challengeImageView;
			if (imageView != null) {
				imageView.setVisibility(View.VISIBLE);
			}
			// The listener submits the same instance that is returned and placed in the layout.
			submitButton.setOnClickListener(v -> startContent(settingsFragment, v));
			submitButton.setVisibility(View.VISIBLE);
			return settingsFragment;
		} else if (isVerifyEmailChallenge()) {
			// Re-reads the email extra that initViewModels already stored.
			email = getIntent().getStringExtra(EXTRA_CHALLENGE_EMAIL);
			submitButton.setOnClickListener(this::verifyEmail);
			submitButton.setVisibility(View.VISIBLE);
		} else if (responseType.equalsIgnoreCase("view_content")) {
			JsonObject responseSettingJson = challenge.getResponseSettingJson();
			String subtype = responseSettingJson.get("subtype").getAsString();
			if (subtype.equalsIgnoreCase("youtube")) {
				AwardPromptFragment promptFragment = new AwardPromptFragment();
				submitButton.setOnClickListener(v -> exitOrConfirm(promptFragment, v));
				submitButton.setVisibility(View.VISIBLE);
				return promptFragment;
			}
		} else if (responseType.equalsIgnoreCase("referral")) {
			ImageView imageView = this.challengeImageView;
			if (imageView != null) {
				imageView.setVisibility(View.VISIBLE);
			}
			submitButton.setVisibility(View.VISIBLE);
		} else if (responseType.equalsIgnoreCase("survey")) {
			applyPlaceholderConstraints();
			ImageView imageView = this.challengeImageView;
			if (imageView != null) {
				imageView.setVisibility(View.VISIBLE);
			}
			submitButton.setVisibility(View.VISIBLE);
			BaseChallengeResponseFragment fm = new SurveyChallengeFragment<>();
			submitButton.setOnClickListener(v -> startSurvey((SurveyChallengeFragment) fm, v));
			return fm;
		} else {
			// Any unrecognised response type gets a button that asks for confirmation and then
			// closes the screen.
			submitButton.setOnClickListener(this::showConfirmExitDialog);
			submitButton.setVisibility(View.VISIBLE);
		}
		return null;
	}

	/**
	 * Maps the subtype to a fragment: member_attribute gives ChallengeResponseFragment,
	 * member_preference gives UpdatePreferencesFragment, and any other value gives null.
	 */
	private BaseChallengeResponseFragment createSettingsFragment() {
		JsonObject responseSettingJson = challenge.getResponseSettingJson();
		String subtype = responseSettingJson.get("subtype").getAsString();
		if("member_attribute".equalsIgnoreCase(subtype)) {
			return new ChallengeResponseFragment();
		} else if ("member_preference".equalsIgnoreCase(subtype)) {
			return new UpdatePreferencesFragment();
		}
		return null;
	}

	private void initViewModels() {
		email = getIntent().getStringExtra(EXTRA_CHALLENGE_EMAIL);
		verifyEmailViewModel = new ViewModelProvider(this).get(RegistrationViewModel.class);
		// Once email confirmation returns, this completes the challenge for this id and email. The
		// outcome arrives through getResponseData.
		verifyEmailViewModel.getConfirmRegistrationData().observe(this, data -> retryLoadChallenge(data));
		// Observers are registered before loadChallenge, so the result of that request reaches
		// onChallengeLoaded.
		challengeViewModel = new ViewModelProvider(this).get(ChallengeViewModel.class);
		challengeViewModel.getChallengeData().observe(this, this::onChallengeLoaded);
		challengeViewModel.getResponseData().observe(this, data -> {
			scheduleAwardDialog(data);
		});
		// -1 is the id requested when the extra is missing.
		challengeId = getIntent().getIntExtra(EXTRA_CHALLENGE_ID, -1);
		challengeViewModel.loadChallenge(challengeId);
	}

	/**
	 * generic_blob holds JSON as a string and must be parsed a second time. A missing key, bad
	 * JSON or a missing type is logged and gives false. Example: {"type":"Verify_Email"} gives
	 * true, because the comparison ignores case.
	 */
	private boolean isVerifyEmailChallenge() {
		JsonObject responseSettingJson = challenge.getResponseSettingJson();
		JSONObject genericBlob = null;
		String genericBlobType = null;
		try {
			if (responseSettingJson != null) {
				genericBlob = new JSONObject(responseSettingJson.get("generic_blob").getAsString());
			}
			if (genericBlob != null) {
				genericBlobType = genericBlob.getString("type");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return "verify_email".equalsIgnoreCase(genericBlobType);
	}

	/**
	 * The progress dialog stays up until showAwardDialog hides it. The confirmation result reaches
	 * retryLoadChallenge.
	 */
	private void verifyEmail(View v) {
		showProgressDialog(true);
		// Sends the stored email plus two values from string resources.
		verifyEmailViewModel.confirmRegistration(email, PritaVelApplication.getAppContext().getString(R.string.client_id), PritaVelApplication.getAppContext().getString(R.string.client_secret));
	}

	private void closeScreen(View v) {
		finish();
	}

	/**
	 * Without a shown reward, the confirmation's continue action finishes the screen but does not
	 * dismiss that dialog itself first.
	 */
	private void exitOrConfirm(AwardPromptFragment frag, View v) {
		if(frag.getRewardShown()) {
			finish();
		} else {
			ChallengeCancelledDialog cancelledDialog = ChallengeCancelledDialog.newInstance();
			cancelledDialog.setContinueListener(view -> closeScreen(view));
			cancelledDialog.show(getSupportFragmentManager(), ChallengeSuccessDialog.tag);
		}
	}

	/**
	 * Submission is left entirely to the fragment; the clicked view is not used.
	 */
	private static void startSurvey(SurveyChallengeFragment fragment, View v) {
		fragment.submitResponse();
	}

	private void dismissDialogAndFinish(ChallengeCancelledDialog cancelledDialog, View v) {
		cancelledDialog.dismiss();
		finish();
	}

	private void showConfirmExitDialog(View v) {
		ChallengeCancelledDialog cancelledDialog = ChallengeCancelledDialog.newInstance();
		cancelledDialog.setContinueListener(view -> dismissDialogAndFinish(cancelledDialog, view));
		cancelledDialog.show(getSupportFragmentManager(), ChallengeSuccessDialog.tag);
	}

	private static void startContent(BaseChallengeResponseFragment fragment, View v) {
		fragment.submitResponse();
	}

	/**
	 * Ignores the contents of the confirmation data and submits the response for the stored id and
	 * email, unless the activity is gone.
	 */
	private void retryLoadChallenge(OloData data) {
		if (!ViewUtils.isActivityGone(this)) {
			challengeViewModel.respondToChallenge(challengeId, email);
		}
	}

	/**
	 * Data that has neither a payload nor an error message changes nothing, so the loading or
	 * refresh state stays as it is.
	 */
	private void onChallengeLoaded(OloData data) {
		if (!ViewUtils.isActivityGone(this)) {
			if (data != null && data.getData() != null) {
				this.challenge = (PritaVelChallenge) data.getData();
				bindChallenge();
				showFragment();
				showContent();
			} else if (data != null && data.getErrorMessage() != null) {
				Toast.makeText(this, data.getErrorMessage(), Toast.LENGTH_SHORT).show();
				showError();
			}
		}
	}

	private void onAwardDialogOk(ChallengeSuccessDialog dialog, View v) {
		dialog.dismiss();
		finish();
	}

	private void onAwardErrorDialogOk(ChallengeSuccessDialog dialog, View v) {
		dialog.dismiss();
		finish();
	}

	private void showAwardDialog(OloData data) {
		// The broadcast and the hiding of the progress dialog happen even when no dialog follows.
		LocalBroadcastHelper.sendChallengeResponseEvent(PritaVelApplication.getAppContext(), null);
		showProgressDialog(false);
		// The success and error cases build the same dialog from the challenge's award amount and
		// metric name, and both listeners dismiss it and finish. Null data, or data with no
		// payload and an empty error, shows nothing and leaves the screen open.
		if(data != null && data.getData() != null) {
			ChallengeSuccessDialog successDialog = ChallengeSuccessDialog.newInstance(challenge.getAwardAmount(), challenge.getMetricDisplayName());
			successDialog.setContinueListener(v -> onAwardDialogOk(successDialog, v));
			successDialog.show(getSupportFragmentManager(), ChallengeSuccessDialog.tag);
		} else if (data != null && !TextUtils.isEmpty(data.getErrorMessage())) {
			ChallengeSuccessDialog successDialog = ChallengeSuccessDialog.newInstance(challenge.getAwardAmount(), challenge.getMetricDisplayName());
			successDialog.setContinueListener(v -> onAwardErrorDialogOk(successDialog, v));
			successDialog.show(getSupportFragmentManager(), ChallengeSuccessDialog.tag);
		}
	}

	/**
	 * The activity-gone check runs only when scheduling. The delayed call runs after 3000 ms on
	 * this thread's looper while the screen is started, and is posted again when it restarts.
	 */
	private void scheduleAwardDialog(OloData responseData) {
		if (!ViewUtils.isActivityGone(this)) {
			// A newer response replaces any older pending one and restarts the delay, so only the
			// latest is shown.
			pendingAwardData = responseData;
			awardPending = true;
			awardHandler.removeCallbacks(awardRunnable);
			awardHandler.postDelayed(awardRunnable, 3000);
		}
	}

	/**
	 * Tapping the error view switches to the loading view before it reloads. Pull-to-refresh keeps
	 * the current layout, and the refresh spinner is cleared later by showContent.
	 */
	private void onErrorRetry(View view) {
		showLoading();
		challengeViewModel.loadChallenge(challengeId);
	}

	private void onRefresh() {
		challengeViewModel.loadChallenge(challengeId);
	}

	private void confirmExit(ChallengeCancelledDialog alertDialog, View v) {
		alertDialog.dismiss();
		finish();
	}

	/**
	 * Places the placeholder between the body text and the submit button with 40 px margins, hangs
	 * the button from the placeholder's bottom, and moves the heading below the image. This runs
	 * only for update_profile and survey.
	 */
	private void applyPlaceholderConstraints() {
		ConstraintSet parentConstraintSet = new ConstraintSet();
		parentConstraintSet.clone(rootLayout);
		parentConstraintSet.clear(R.id.placeholder_view, ConstraintSet.TOP);
		parentConstraintSet.clear(R.id.placeholder_view, ConstraintSet.BOTTOM);
		parentConstraintSet.connect(R.id.placeholder_view, ConstraintSet.TOP,
				R.id.body_text_view, ConstraintSet.BOTTOM, 40);
		parentConstraintSet.connect(R.id.placeholder_view, ConstraintSet.BOTTOM,
				R.id.submit_button, ConstraintSet.TOP, 40);
		parentConstraintSet.clear(R.id.submit_button, ConstraintSet.TOP);
		parentConstraintSet.connect(R.id.submit_button, ConstraintSet.TOP,
				R.id.placeholder_view, ConstraintSet.BOTTOM);
		parentConstraintSet.clear(R.id.heading_text_view, ConstraintSet.TOP);
		parentConstraintSet.connect(R.id.heading_text_view, ConstraintSet.TOP,
				R.id.challenge_image_view, ConstraintSet.BOTTOM, 40);
		parentConstraintSet.applyTo(rootLayout);
	}

	private void showFragment() {
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		BaseChallengeResponseFragment fragment = null;

		// Reuses a fragment already tagged in the container, for example after a reload. In that
		// case createContentFragment, and its button wiring, do not run again.
		if(manager.findFragmentByTag(BaseChallengeResponseFragment.FRAGMENT_TAG) != null){
			fragment = (BaseChallengeResponseFragment) manager.findFragmentByTag(BaseChallengeResponseFragment.FRAGMENT_TAG);
		} else {
			fragment = createContentFragment();
		}

		if(fragment != null) {
			Bundle args = fragment.getArguments();
			if(args == null) {
				args = new Bundle();
			}
			// The challenge is passed to the fragment as Gson JSON without "sections". If
			// re-parsing fails, the full serialized string is passed instead.
			String challengeJson = new Gson().toJson(challenge);
			try {
				JSONObject jsonObj = new JSONObject(challengeJson);
				jsonObj.remove("sections");
				challengeJson = jsonObj.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			args.putString("challenge", challengeJson);
			args.putInt("challenge_id", challenge.getId());
			fragment.setArguments(args);

			// The tag lets the home handler and later loads find this fragment again.
			transaction.replace(R.id.placeholder_view, fragment, BaseChallengeResponseFragment.FRAGMENT_TAG);
			transaction.commit();
			// commit is asynchronous, so a newly created fragment usually has no view yet at this
			// point; the image is therefore set only for a fragment whose view already exists.
			if (fragment instanceof YoutubeFragment) {
				if (fragment.getView() != null) {
					JsonObject responseSettingJson = challenge.getResponseSettingJson();
					String url = responseSettingJson.get("url").getAsString();
					((AwardPromptFragment)fragment).showImage(url);
				}
			}
		}
	}

	/**
	 * showContent, showError and showLoading each leave exactly one of the loading view, the error
	 * view and the refresh layout visible.
	 */
	private void showContent() {
		loadingView.setVisibility(View.GONE);
		errorView.setVisibility(View.GONE);
		swipeRefreshLayout.setVisibility(View.VISIBLE);
		swipeRefreshLayout.setRefreshing(false);
	}

	private void bindChallenge() {
		// Empty fields hide their views. The action text replaces the button label only when it is
		// not empty.
		ViewUtils.setHtmlTextOrHide(headingTextView, challenge.getHeading());
		ViewUtils.setHtmlTextOrHide(subheadingTextView, challenge.getSubheading());
		ViewUtils.setHtmlTextOrHide(bodyTextView, challenge.getBody());
		if (getSupportActionBar() != null) {
			getSupportActionBar().setTitle(challenge.getSubheading());
		}
		Glide.with(this)
				.load(challenge.getImageUrl())
				.placeholder(R.color.gray)
				.into(challengeImageView);
		if (!TextUtils.isEmpty(challenge.getAction())) {
			ViewUtils.setHtmlText(submitButton, challenge.getAction());
		}
	}

	private void showError() {
		loadingView.setVisibility(View.GONE);
		errorView.setVisibility(View.VISIBLE);
		swipeRefreshLayout.setVisibility(View.GONE);
	}

	private void showLoading() {
		loadingView.setVisibility(View.VISIBLE);
		errorView.setVisibility(View.GONE);
		swipeRefreshLayout.setVisibility(View.GONE);
	}

	private void initViews() {
		// The toolbar is optional. Up navigation is enabled only when the toolbar is present and
		// becomes the action bar.
		Toolbar toolbar = findViewById(R.id.toolbar);
		if(toolbar != null) {
			setSupportActionBar(toolbar);
			ActionBar supportActionBar = getSupportActionBar();
			if (supportActionBar != null) {
				supportActionBar.setDisplayHomeAsUpEnabled(true);
			}
		}
		rootLayout = findViewById(R.id.constraintLayout_challenges_root);
		placeholderView = findViewById(R.id.placeholder_view);

		headingTextView = findViewById(R.id.heading_text_view);
		subheadingTextView = findViewById(R.id.sub_heading_text_view);
		bodyTextView = findViewById(R.id.body_text_view);
		submitButton = findViewById(R.id.submit_button);
		challengeImageView = findViewById(R.id.challenge_image_view);
		loadingView = findViewById(R.id.loading_view);
		errorView = findViewById(R.id.error_view);
		errorView.setOnClickListener(this::onErrorRetry);
		swipeRefreshLayout = findViewById(R.id.swipe_refresh_layout);
		swipeRefreshLayout.setOnRefreshListener(this::onRefresh);
	}

	/**
	 * Created once, lazily, and not cancelable by the user. Passing true shows it if hidden, and
	 * passing false dismisses it if showing.
	 */
	private void showProgressDialog(boolean show) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
			progressDialog.setMessage(this.getString(R.string.loading));
			progressDialog.setCancelable(false);
		}
		if (show && !progressDialog.isShowing()) {
			progressDialog.show();
		} else if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
