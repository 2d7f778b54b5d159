/*
 * Displays one offer response in an activity whose presenter is built from the "primary_id" and
 * "primary_params" intent extras and is expected to call showOfferResponse, which stores the offer
 * and fills every view through the bind methods. Clicks on clip, favorite, action and share go to
 * the presenter or to Facebook, and the presenter reports back through setClipped,
 * showClipSuccess, setLoading, showBarcode and hideLoading. The fields offer, clipped and
 * imageLoaded are shared by these paths: several bind methods dereference the offer without a null
 * check, so they may only run after an offer is set. The share menu item depends on imageLoaded,
 * which a header-image callback sets.
 */
package com.solvarix.offers.ui.details;

import com.olo.pritavel.R;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.transition.Transition;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvarix.offers.core.api.OfferParams;
import com.solvarix.offers.core.model.Offer;
import com.solvarix.offers.core.model.OfferResponse;
import com.solvarix.uikit.architecture.lce.LceActivity;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import app.helpers.DialogHelper;
import app.social.facebook.FacebookHelper;
import app.ui.resources.TextIds;
import app.util3.DateHelper;
import app.util3.ImageLoader;
import app.util3.StringUtils;
import app.util3.Transitions;
import app.util3.ViewUtils;
import offers.OfferResponsePresenter;
import offers.OfferResponseView;

import java.util.TimeZone;

/**
 * Activity that renders an offer response, turns user taps into presenter calls and offers
 * Facebook link sharing, logging the user in first when sharing is not yet possible.
 */
@SuppressWarnings("WeakerAccess")
public class OfferResponseDetailsActivity<V extends OfferResponseView, P extends OfferResponsePresenter<V>> extends
	LceActivity<OfferResponseView, OfferResponsePresenter<OfferResponseView>> implements OfferResponseView,
	FacebookHelper.LoginListener
{
	/**
	 * Intent extra key; when true, or when the extra is absent, the heading also becomes the
	 * toolbar title.
	 */
	public static String EXTRA_SHOW_HEADING_AS_TITLE = "offer_show_heading_as_title";
	/**
	 * Intent extra key; false hides the favorite button regardless of the offer data, and an
	 * absent extra counts as true.
	 */
	public static String EXTRA_FAVORITE_ENABLED = "offer_is_favorite_enabled";

	private ProgressBar progressBar;

	private ImageView barcodeImage;
	private TextView barcodeText;
	private ImageView headerImage;
	private TextView headingView;
	private TextView subheadingView;
	private TextView expiryView;
	private TextView bodyView;
	private TextView footerView;
	private Button actionButton;
	private Button favoriteButton;
	private ImageView clipButton;
	private ProgressDialog progressDialog;

	private CallbackManager callbackManager;
	private boolean favoriteEnabled = true;
	private boolean showHeadingAsTitle;
	/**
	 * Set by onUserLeaveHint so that onResume can record result code 5001 once the user comes
	 * back.
	 */
	private boolean leftForResult = false;
	// Clipped
	private boolean clipped;
	/**
	 * Becomes true only when the header image finishes loading; until then onPrepareOptionsMenu
	 * keeps the share item hidden.
	 */
	private boolean imageLoaded;
	/**
	 * Assigned only in showOfferResponse and stays null until a response with an offer arrives.
	 */
	private Offer offer;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Forwarding to the CallbackManager lets the Facebook SDK deliver the results of
		// activities that it started, such as its login or share screens.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		initFields();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(TextIds.OPTIONS_MENU, menu);
		return true;
	}

	@Override
	public void onFacebookLoginCancelled()
	{
		// The empty string is passed as the dialog title, so only the message is meaningful.
		DialogHelper.showMessage(this, "", getString(R.string.facebook_cancelled));
	}

	@Override
	public void onFacebookLoginError(FacebookException error)
	{
		DialogHelper.showMessage(this, "", error.getMessage());
	}

	@Override
	public void onFacebookLoginSuccess(LoginResult loginResult)
	{
		// After a successful login, shareOffer is called again so the share the user asked for
		// continues without a second tap.
		shareOffer();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == R.id.share_menu_item)
		{
			// Without an offer there is nothing to share, so the event falls through to the
			// superclass.
			if (getOffer() != null)
			{
				shareOffer();
				return true;
			}
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		MenuItem share = menu.findItem(R.id.share_menu_item);
		// Example: an offer with an empty target URL always hides the item; an offer with a URL
		// shows it only once imageLoaded is true, which is also the rule when no offer is set yet.
		if (getOffer() != null && TextUtils.isEmpty(getOffer().getTargetUrl()))
		{
			share.setVisible(false);
		}
		else
		{
			share.setVisible(imageLoaded);
		}

		return true;
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		if (leftForResult)
		{
			// Because onUserLeaveHint set the flag, returning after leaving through a user action
			// such as Home records this result for the caller.
			setResult(5001);
		}
	}

	@Override
	protected void onUserLeaveHint()
	{
		super.onUserLeaveHint();
		leftForResult = true;
	}

	@Override
	public void setClipped(boolean isClipping)
	{
		// While a clip request is running, the progress bar takes the place of the clip button;
		// INVISIBLE keeps the button's layout space so nothing shifts.
		if (isClipping)
		{
			progressBar.setVisibility(View.VISIBLE);
			clipButton.setVisibility(View.INVISIBLE);
		}
		else
		{
			progressBar.setVisibility(View.GONE);
			clipButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void setLoading(boolean favorite)
	{
		// Re-enables the button that onFavoriteClicked disabled and stores the reported favorite
		// state on the offer before relabelling the button.
		favoriteButton.setEnabled(true);
		getOffer().setIsFavorited(favorite);

		if (favorite)
		{
			favoriteButton.setText(getResources().getString(R.string.favorited_label));
		}
		else
		{
			favoriteButton.setText(getResources().getString(R.string.favorite_label));
		}
	}

	@Override
	public void showBarcode(Bitmap bitmap)
	{
		// The code text comes from the offer, not from the bitmap, so it stays empty until an
		// offer is set.
		String code = "";
		if (getOffer() != null)
		{
			code = getOffer().getBarcode();
		}

		// A null bitmap leaves the image view unchanged, while the text below is still updated.
		if (barcodeImage != null && bitmap != null)
		{
			barcodeImage.setImageBitmap(bitmap);
			barcodeImage.setVisibility(View.VISIBLE);
		}
		if (barcodeText != null)
		{
			if (!TextUtils.isEmpty(code))
			{
				barcodeText.setText(code);
				barcodeText.setVisibility(View.VISIBLE);
				String description = getString(R.string.barcode_content_description, code);
				barcodeText.setContentDescription(description);
			}
			else
			{
				barcodeText.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void showClipSuccess()
	{
		// Flips the local clipped flag, then updates the button with the new value; for example,
		// false becomes true, which selects the button and sets the clipped description.
		updateClipState(clipped = !clipped);
	}

	@Override
	public void showDialogError(String errorMessage)
	{
		DialogHelper.showMessage(this, getResources().getString(R.string.error_title), errorMessage);
	}

	@Override
	public void showResultCode(int code)
	{
		setResult(code);
	}

	@Override
	public int getScreenName()
	{
		return R.string.screen_name;
	}

	@Override
	public void hideFavoriteBusy()
	{
		// This callback shows a confirm dialog whose only button closes the activity.
		DialogHelper.showConfirm(this, R.string.load_error_title, R.string.load_error_message,
			R.string.close_label, new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					finish();
				}
			});
	}

	@Override
	public void hideLoading()
	{
		// The dialog exists only after showProgress has run, so both checks are needed.
		if (progressDialog != null && progressDialog.isShowing())
		{
			progressDialog.dismiss();
		}
	}

	/**
	 * Clip button activity.
	 */
	protected void onClipClicked()
	{
		// Does nothing without an offer, which keeps the progress indicator from appearing for a
		// request that is never sent.
		if (getOffer() != null)
		{
			// Show progress in place of the clip button
			setClipped(true);

			// The current flag decides the request: clipped goes to unclipOffer and unclipped goes
			// to clipOffer; showClipSuccess later flips the flag and restores the button.
			if (clipped)
			{
				getPresenter().unclipOffer();
			}
			else
			{
				getPresenter().clipOffer();
			}
		}
	}

	/**
	 * Share button activity.
	 */
	private void shareOffer()
	{
		// Sharing is tried when the dialog can show photo content or when an access token exists;
		// otherwise a login with the "email" permission starts, and its success callback calls
		// back here.
		if (ShareDialog.canShow(SharePhotoContent.class) || AccessToken.getCurrentAccessToken() != null)
		{
			// Requires a non-null offer and target URL, since both are dereferenced; callers reach
			// this through the share menu item, which onOptionsItemSelected only handles when an
			// offer is set.
			ShareLinkContent.Builder builder = new ShareLinkContent.Builder().setContentUrl(Uri.parse(getOffer()
				.getTargetUrl()));
			// Heading and body may hold HTML, so tags are stripped before they become the plain
			// title and description of the link preview.
			if (!TextUtils.isEmpty(getOffer().getHeading()))
			{
				builder.setContentTitle(StringUtils.stripHtml(getOffer().getHeading()));
			}
			if (!TextUtils.isEmpty(getOffer().getBody()))
			{
				builder.setContentDescription(StringUtils.stripHtml(getOffer().getBody()));
			}
			if (!TextUtils.isEmpty(getOffer().getImageUrl()))
			{
				builder.setImageUrl(Uri.parse(getOffer().getImageUrl()));
			}

			ShareDialog shareDialog = new ShareDialog(this);
			shareDialog.show(builder.build());
		}
		else
		{
			FacebookHelper.logIn(this, "email");
		}
	}

	@Override
	protected OfferResponsePresenter createPresenter()
	{
		String offerId = null;
		OfferParams params = null;
		// When there is no intent, the presenter is built with a null id and null params.
		if (getIntent() != null)
		{
			offerId = getIntent().getStringExtra("primary_id");
			params = getIntent().getParcelableExtra("primary_params");
		}

		return new OfferResponsePresenter<>(offerId, params);
	}

	protected Offer getOffer()
	{
		return offer;
	}

	/**
	 * Add appropriate data to view components.
	 */
	private void bindOfferResponse(OfferResponse offerResponse)
	{
		// Unlike the other bind steps, bindHeaderImage, bindClipState and bindFavoriteButton use
		// the offer without null checks, so this method depends on showOfferResponse having set it
		// first.
		bindHeaderImage(getOffer());
		bindHeading();
		bindSubheading();
		bindBody();
		bindActionButton();
		bindBarcode();
		bindClipState(offerResponse);
		bindFavoriteButton();
		bindExpiry(offerResponse);

		// Invalidating the menu makes onPrepareOptionsMenu run again, so share visibility reflects
		// the newly bound offer's target URL.
		refreshOptionsMenu();
	}


	/**
	 * Attach listener to clip button.
	 */
	private void initClipButton()
	{
		clipButton = (ImageView) findViewById(R.id.clip_button);
		clipButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onClipClicked();
			}
		});
	}

	/**
	 * Attach listener to action button.
	 */
	private void initActionButton()
	{
		actionButton = (Button) findViewById(R.id.action_button);
		actionButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onActionClicked();
			}
		});
	}

	/**
	 * Lookup views, read the intent extras and create the Facebook callback manager.
	 */
	private void initFields()
	{
		// Views are looked up before anything else because the later bind and callback methods use
		// these fields without looking them up again.
		initViews();

		if (getIntent() != null)
		{
			// Both flags default to true when the extra is missing; if there is no intent at all,
			// showHeadingAsTitle keeps its field default of false.
			favoriteEnabled = getIntent().getBooleanExtra(EXTRA_FAVORITE_ENABLED, true);
			showHeadingAsTitle = getIntent().getBooleanExtra(EXTRA_SHOW_HEADING_AS_TITLE, true);
		}

		callbackManager = CallbackManager.Factory.create();
	}

	/**
	 * Lookup views.
	 */
	private void initViews()
	{
		headerImage = (ImageView) findViewById(R.id.header_image);
		barcodeImage = (ImageView) findViewById(R.id.barcode_image);
		// barcodeImage is dereferenced here, so the layout must contain that view, as it must the
		// clip, favorite and action buttons.
		barcodeImage.setContentDescription(getString(R.string.barcode_image_description));
		barcodeText = (TextView) findViewById(R.id.barcode_text);
		expiryView = (TextView) findViewById(R.id.expiry_view);
		headingView = (TextView) findViewById(R.id.heading_view);
		subheadingView = (TextView) findViewById(R.id.subheading_view);
		bodyView = (TextView) findViewById(R.id.body_view);
		footerView = (TextView) findViewById(R.id.footer_view);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		initClipButton();
		initFavoriteButton();
		initActionButton();
	}

	/**
	 * Attach listener to favorite button.
	 */
	protected void initFavoriteButton()
	{
		favoriteButton = (Button) findViewById(R.id.favorite_button);
		favoriteButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onFavoriteClicked();
			}
		});
	}

	/**
	 * Update the clip button's description and selected state.
	 */
	private void updateClipState(boolean isClipped)
	{
		// Leaving the busy state first brings the clip button back in place of the progress bar
		// before its state is updated.
		setClipped(false);

		if (isClipped)
		{
			clipButton.setContentDescription(getString(R.string.clipped_description));
		}
		else
		{
			clipButton.setContentDescription(getString(R.string.unclipped_description));
		}
		// The selected state lets the button's drawable show whether the offer is clipped.
		clipButton.setSelected(isClipped);
	}

	protected boolean isCoupon()
	{
		// Requires a non-null offer and type, and matches only the exact lowercase string
		// "coupon".
		return getOffer().getType().equals("coupon");
	}

	protected boolean isTransitionSupported()
	{
		return Transitions.isAnimationEnabled(this);
	}

	@Override
	protected int getContentLayoutId()
	{
		return R.layout.offer_response_details;
	}

	@Override
	protected Transition getReturnTransition()
	{
		// Returning null when animations are disabled means no custom return transition is
		// applied.
		if (!isTransitionSupported())
		{
			return null;
		}

		return Transitions.createSlideTransition(findViewById(R.id.shared_image), R.id.shared_heading,
			R.id.shared_subheading);
	}

	@Override
	protected void initSharedElementValues()
	{
		super.initSharedElementValues();
		// Loads the image passed by the previous screen right away, so the header shows a picture
		// before the offer response arrives.
		if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("shared_element_challenge_image")))
		{
			String fullImageUrl = getIntent().getStringExtra("shared_element_challenge_image");
			ImageLoader.createBuilder(this)
				.load(fullImageUrl)
				.into((ImageView) findViewById(R.id.header_image));
		}
	}

	/**
	 * Handle favorite button click.
	 */
	protected void onFavoriteClicked()
	{
		// Disabling the button blocks repeated taps until setLoading enables it again; the
		// unavailable branch below re-enables it directly.
		favoriteButton.setEnabled(false);
		if (getOffer() != null)
		{
			if (getOffer().isFavorited())
			{
				getPresenter().unfavoriteOffer(getOffer().getId());
			}
			else
			{
				getPresenter().favoriteOffer(getOffer().getId());
			}
			// Passes the favorite state as it stands right after the request call; true selects
			// the progress_favoriting message and the favorited label.
			showProgress(getOffer().isFavorited());
		}
		else
		{
			DialogHelper.showMessage(this, "", getString(R.string.offer_unavailable_message));
			favoriteButton.setEnabled(true);
		}
	}

	protected void onActionClicked()
	{
		if (getOffer() != null)
		{
			String url = "";
			if (getOffer().getUrl() != null)
			{
				url = getOffer().getUrl();
			}
			if (!url.startsWith("http://") && !url.startsWith("https://"))
			{
				url = "http://" + url;
			}
			Intent browserIntent = new Intent(Intent.ACTION_VIEW);
			browserIntent.setData(Uri.parse(url));
			// resolveActivity returns null when no installed app can open the URL, so the user
			// sees a message instead of the activity crashing.
			if (browserIntent.resolveActivity(getPackageManager()) != null)
			{
				startActivity(browserIntent);
			}
			else
			{
				DialogHelper.showMessage(this, "", getString(R.string.no_browser_message));
			}
			// The presenter is told of the response whether or not a browser was found.
			getPresenter().respondToOffer(getOffer().getId());
		}
	}

	protected void bindHeaderImage(Offer offer)
	{
		String heading = offer.getHeading();
		String imageUrl = offer.getImageUrl();
		if (!TextUtils.isEmpty(imageUrl))
		{
			// Only when the image loads does the listener set imageLoaded and invalidate the menu,
			// which can reveal the share item; a failed load leaves it hidden.
			ImageLoader.createBuilder(getApplicationContext())
				.load(imageUrl)
				.listener(new ImageLoader.ImageLoadListener()
				{
					@Override
					public void onLoadFailed()
					{
					}

					@Override
					public void onResourceReady(Bitmap bitmap)
					{
						imageLoaded = true;
						invalidateOptionsMenu();
					}
				})
				.into(headerImage);
		}
		if (!TextUtils.isEmpty(heading))
		{
			// The heading is rendered from HTML so the accessibility description reads text rather
			// than markup.
			headerImage.setContentDescription(
				getString(R.string.header_image_description, Html.fromHtml(heading)));
		}
		else
		{
			headerImage.setContentDescription(getString(R.string.header_image_default_description));
		}
	}

	protected void bindHeading()
	{
		if (headingView == null)
		{
			return;
		}
		String heading = "";
		if (getOffer() != null)
		{
			heading = getOffer().getHeading();
		}
		if (showHeadingAsTitle)
		{
			// The toolbar gets the heading with its HTML stripped, while the view below renders
			// the HTML itself.
			mToolbar.setTitle(StringUtils.stripHtml(heading));
		}
		ViewUtils.setHtmlTextOrHide(headingView, heading);
		// LinkMovementMethod makes links inside the rendered HTML respond to taps.
		headingView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	protected void bindSubheading()
	{
		if (subheadingView == null)
		{
			return;
		}
		String subheading = "";
		if (getOffer() != null)
		{
			subheading = getOffer().getSubheading();
		}
		ViewUtils.setHtmlTextOrHide(subheadingView, subheading);
		subheadingView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	protected void bindBody()
	{
		if (bodyView == null)
		{
			return;
		}
		String body = "";
		if (getOffer() != null)
		{
			body = getOffer().getBody();
		}
		ViewUtils.setHtmlTextOrHide(bodyView, body);
		bodyView.setMovementMethod(LinkMovementMethod.getInstance());

	}

	protected void bindActionButton()
	{
		if (actionButton == null)
		{
			return;
		}
		String action = "";
		if (getOffer() != null)
		{
			action = getOffer().getAction();
		}
		if (!TextUtils.isEmpty(action))
		{
			// The action text is rendered from HTML, and trailing newlines are trimmed so the
			// button label has no extra blank lines.
			actionButton.setText(StringUtils.trimTrailingNewlines(Html.fromHtml(action)));
		}
		else
		{
			actionButton.setText(R.string.action_default_label);
		}
		// The button is shown only when the offer has a non-empty URL for onActionClicked to open.
		if (getOffer() != null && !TextUtils.isEmpty(getOffer().getUrl()))
		{
			actionButton.setVisibility(View.VISIBLE);
		}
		else
		{
			actionButton.setVisibility(View.GONE);
		}
	}

	protected void bindBarcode()
	{
		if (barcodeImage == null)
		{
			return;
		}
		final String barcodeString = getOffer() != null ? getOffer().getBarcode() : "";
		final String barcodeType = getOffer() != null ? getOffer().getBarcodeStd() : "";
		// A barcode needs both a value and a standard; if either is empty, the image is hidden.
		if (!TextUtils.isEmpty(barcodeString) && !TextUtils.isEmpty(barcodeType))
		{
			final ViewTreeObserver observer = barcodeImage.getViewTreeObserver();
			// Generation waits for the pre-draw pass so the view's measured width and height are
			// known; the result comes back through showBarcode.
			observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener()
			{
				@Override
				public boolean onPreDraw()
				{
					int width = barcodeImage.getMeasuredWidth();
					int height = barcodeImage.getMeasuredHeight();
					getPresenter().generateBarcode(barcodeString, barcodeType, width, height);
					// Removing the listener limits generation to one request per bind, and
					// returning true lets the frame draw.
					observer.removeOnPreDrawListener(this);
					return true;
				}
			});
		}
		else
		{
			barcodeImage.setVisibility(View.GONE);
		}
	}

	protected void bindExpiry(OfferResponse offerResponse)
	{
		if (offerResponse.getUsageEndDate() != null)
		{
			// The end date is formatted in the device's default time zone, and the view is shown
			// only when a date exists.
			String date = DateHelper.formatDateZoned(getApplicationContext(), offerResponse.getUsageEndDate(),
				TimeZone.getDefault().getID());
			expiryView.setVisibility(View.VISIBLE);
			expiryView.setText(String.format(getString(R.string.expiry_format), date));
		}
		else
		{
			expiryView.setVisibility(View.GONE);
		}
	}

	protected void refreshOptionsMenu()
	{
		invalidateOptionsMenu();
	}

	protected void bindClipState(OfferResponse offerResponse)
	{
		if (isCoupon())
		{
			clipButton.setVisibility(View.VISIBLE);
			// For coupons only, the clipped flag is set from the processing status matching
			// "clipped" exactly; the status must not be null.
			clipped = offerResponse.getProcessingStatus().equals("clipped");
			updateClipState(clipped);
		}
		else
		{
			clipButton.setVisibility(View.GONE);
		}
	}

	protected void bindFavoriteButton()
	{
		if (favoriteButton != null)
		{
			if (favoriteEnabled)
			{
				// making the visibility of the button dependent of the one of the image:
				if (TextUtils.isEmpty(getOffer().getBarcode()) || TextUtils.isEmpty(getOffer().getBarcodeStd()))
				{
					favoriteButton.setVisibility(View.GONE);
				}
				else
				{
					favoriteButton.setVisibility(View.VISIBLE);
					if (getOffer() != null)
					{
						setLoading(getOffer().isFavorited());
					}
				}
			}
			else
			{
				favoriteButton.setVisibility(View.GONE);
			}
		}
	}

	public void showProgress(boolean unfavoriting)
	{
		String progressMessage;
		// true selects the progress_favoriting message and the favorited label; false selects the
		// unfavoriting ones.
		if (unfavoriting)
		{
			progressMessage = getString(R.string.progress_favoriting);
			favoriteButton.setText(getResources().getString(R.string.favorited_label));
		}
		else
		{
			progressMessage = getString(R.string.progress_unfavoriting);
			favoriteButton.setText(getResources().getString(R.string.favorite_label));
		}

		// One dialog is created on first use and then reused, with only its message changed.
		if (progressDialog == null)
		{
			progressDialog = ProgressDialog.show(this, null, progressMessage);
		}
		else
		{
			progressDialog.setMessage(progressMessage);
			progressDialog.show();
		}
	}

	@Override
	public void showOfferResponse(OfferResponse offerResponse)
	{
		// A response that arrives while the activity is finishing is ignored, so views are not
		// bound on a closing screen.
		if (isFinishing())
		{
			return;
		}

		if (offerResponse != null)
		{
			// The offer is stored before binding; a null response or a response without an offer
			// goes to showError instead.
			offer = offerResponse.getOffer();
			if (getOffer() != null)
			{
				bindOfferResponse(offerResponse);
			}
			else
			{
				showError();
			}
		}
		else
		{
			showError();
		}
	}
}
