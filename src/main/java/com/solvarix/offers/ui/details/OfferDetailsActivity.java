/*
 * Shows one offer's details screen: image, heading, subheading, body, action button, date range,
 * barcode, clip and favorite controls, and a share menu item. createPresenter builds the presenter
 * from ids in the intent. The presenter hands back the offer through showOffer, which stores it
 * and refreshes every view, so the views must already be bound by initFields in onCreate. User
 * actions go to the presenter, and its results come back through setClipped, showClipSuccess,
 * setLoading, hideLoading, showBarcode and showResultCode. Sharing needs either share-dialog
 * support or a logged-in account; otherwise it logs in first and shares from the login success
 * callback.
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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvarix.offers.core.api.OfferParams;
import com.solvarix.offers.core.model.Offer;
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
import app.util3.DateHelper;
import app.util3.ImageLoader;
import app.util3.StringUtils;
import app.util3.Transitions;
import app.util3.ViewUtils;

import offers.OfferDetailPresenter;
import offers.OfferDetailView;

/**
 * The type parameters let a subclass plug in a more specific view and presenter type.
 */
public class OfferDetailsActivity<V extends OfferDetailView, P extends OfferDetailPresenter<V>>
        extends LceActivity<V, P>
        implements OfferDetailView, FacebookHelper.LoginListener
{
    /**
     * Intent extra key that can hide the favorite button. It defaults to true when absent, as does
     * EXTRA_SHOW_HEADING_AS_TITLE below.
     */
    public static String EXTRA_FAVORITE_ENABLED = "offer_is_favorite_enabled";

    public static String EXTRA_SHOW_HEADING_AS_TITLE = "offer_show_heading_as_title";

    private TextView infoText;

    private ProgressDialog progressDialog;

    /**
     * When true, updateHeading also puts the heading, with its HTML stripped, into the toolbar
     * title.
     */
    private boolean showHeadingAsTitle;

    private TextView dateText;

    private ImageView clipButton;

    private CallbackManager callbackManager;

    /**
     * Set by onUserLeaveHint and never reset. onResume checks it.
     */
    private boolean leftForResult = false;

    /**
     * When false, updateFavoriteButton always hides the favorite button.
     */
    private boolean favoriteEnabled = true;

    private ImageView imageView;

    private TextView headingText;

    private TextView subheadingText;

    private TextView bodyText;

    private ImageView barcodeImage;

    private TextView barcodeText;

    private ProgressBar progressBar;

    private Button favoriteButton;

    private Button actionButton;

    /**
     * Local copy of the offer's clipped state. toggleClip uses it to choose clip or unclip, and
     * showClipSuccess flips it.
     */
    private boolean clipped;

    /**
     * Becomes true only after the offer image has loaded. onPrepareOptionsMenu shows the share
     * item only then.
     */
    private boolean canShare = false;

    private Offer offer;

    /**
     * With no share-dialog support for photo content and no current access token, it logs in with
     * the "email" permission, and onFacebookLoginSuccess calls back here. Otherwise it builds link
     * content from the target URL. Title, description and image are added only when non-empty, and
     * title and description have their HTML stripped. The offer must be non-null.
     */
    private void shareOffer() {
        if (!ShareDialog.canShow(SharePhotoContent.class) && AccessToken.getCurrentAccessToken() == null)
        {
            FacebookHelper.logIn(this, "email");
        }
        else
        {
            ShareLinkContent.Builder builder = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(getOffer().getTargetUrl()));

            if (!TextUtils.isEmpty(getOffer().getHeading())) {
                builder.setContentTitle(StringUtils.stripHtml(getOffer().getHeading()));
            }

            if (!TextUtils.isEmpty(getOffer().getBody())) {
                builder.setContentDescription(StringUtils.stripHtml(getOffer().getBody()));
            }

            if (!TextUtils.isEmpty(getOffer().getImageUrl())) {
                builder.setImageUrl(Uri.parse(getOffer().getImageUrl()));
            }

            ShareDialog shareDialog = new ShareDialog(this);
            shareDialog.show(builder.build());
        }
    }

    private void initClipButton() {
        clipButton = (ImageView) findViewById(R.id.clip_button);
        clipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleClip();
            }
        });
    }

    private void initActionButton() {
        actionButton = (Button) findViewById(R.id.action_button);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openOfferUrl();
            }
        });
    }

    /**
     * Views are bound first, so the update methods have targets. The CallbackManager must exist
     * before onActivityResult forwards login results to it.
     */
    private void initFields() {
        initViews();

        if (getIntent() != null) {
            favoriteEnabled = getIntent().getBooleanExtra(EXTRA_FAVORITE_ENABLED, true);
            showHeadingAsTitle = getIntent().getBooleanExtra(EXTRA_SHOW_HEADING_AS_TITLE, true);
        }

        callbackManager = CallbackManager.Factory.create();
    }

    private void initViews() {
        imageView = (ImageView) findViewById(R.id.offer_image);
        barcodeImage = (ImageView) findViewById(R.id.barcode_image);
        barcodeImage.setContentDescription(getString(R.string.barcode_image_description));
        barcodeText = (TextView) findViewById(R.id.barcode_text);
        dateText = (TextView) findViewById(R.id.date_text);
        headingText = (TextView) findViewById(R.id.heading_text);
        subheadingText = (TextView) findViewById(R.id.subheading_text);
        bodyText = (TextView) findViewById(R.id.body_text);
        infoText = (TextView) findViewById(R.id.info_text);
        // While a clip request runs, this bar takes the clip button's place (see setClipped).
        progressBar = (ProgressBar) findViewById(R.id.clip_progress);

        initClipButton();
        initFavoriteButton();
        initActionButton();
    }

    /**
     * setClipped(false) hides the progress bar and makes the clip button visible again; then the
     * selected state shows the clipped flag.
     */
    private void setClipSelected(boolean isClipped) {
        setClipped(false);
        clipButton.setSelected(isClipped);
    }

    @Override
    public void showOffer(Offer offer) {
        // The offer is stored before the isFinishing check, so getOffer returns the latest value
        // even when the views are not refreshed. A null offer shows the error state.
        this.offer = offer;

        if (isFinishing()) {
            return;
        }
        else if (getOffer() != null) {
            updateImage();
            updateHeading();
            updateSubheading();
            updateBody();
            updateAction();
            loadBarcode();
            updateClipButton();
            updateFavoriteButton();
            updateDates();
            // Re-runs onPrepareOptionsMenu so the share item reflects this offer's target URL.
            invalidateMenu();
        }
        else {
            showError();
        }
    }

    protected void updateHeading() {
        if (headingText == null) {
            return;
        }

        String heading = "";
        if (getOffer() != null) {
            heading = getOffer().getHeading();
        }

        if (showHeadingAsTitle) {
            // The toolbar shows plain text, so HTML tags are stripped here, while headingText
            // below renders the HTML.
            mToolbar.setTitle(StringUtils.stripHtml(heading));
        }

        ViewUtils.setHtmlTextOrHide(headingText, heading);
        headingText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    protected void updateImage() {
        if (imageView == null) {
            return;
        }

        String heading = getOffer() != null ? getOffer().getHeading() : "";
        String imageUrl =  getOffer() != null ? getOffer().getImageUrl() : "";

        // Loading starts only for a non-empty URL. A successful load enables sharing and rebuilds
        // the menu; a failure leaves the share item hidden.
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.createBuilder(getApplicationContext())
                    .load(imageUrl)
                    .listener(new ImageLoader.ImageLoadListener() {
                        @Override
                        public void onLoadFailed() {

                        }

                        @Override
                        public void onResourceReady(Bitmap bitmap) {
                            canShare = true;
                            invalidateOptionsMenu();
                        }
                    })
                    .into(imageView);
        }


        if (!TextUtils.isEmpty(heading)) {
            imageView.setContentDescription(getString(R.string.offer_image_description, Html.fromHtml(heading)));
        } else {
            imageView.setContentDescription(getString(R.string.offer_image_default_description));
        }
    }

    protected void updateSubheading() {
        if (subheadingText == null) {
            return;
        }

        String subheading = getOffer() != null ? getOffer().getSubheading() : "";
        ViewUtils.setHtmlTextOrHide(subheadingText, subheading);
        subheadingText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    protected void updateAction() {
        if (actionButton == null) {
            return;
        }

        String action = getOffer() != null ? getOffer().getAction() : "";

        if (!TextUtils.isEmpty(action)) {
            // Html.fromHtml can end with line breaks from block tags, and trimming them keeps the
            // button label free of blank lines.
            actionButton.setText(StringUtils.trimTrailingNewlines(Html.fromHtml(action)));
        } else {
            actionButton.setText(R.string.default_action_text);
        }

        if (getOffer() == null || TextUtils.isEmpty(getOffer().getUrl())) {
            actionButton.setVisibility(View.GONE);
        }
        else {
            actionButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * isFavorite is the state before the toggle: true means an unfavorite request is running and
     * shows the unfavoriting message. A single ProgressDialog is created once and then reused with
     * a new message.
     */
    public void showProgressDialog(boolean isFavorite){

    	String message = "";
    	if(isFavorite){
    		message = getString(R.string.unfavoriting_message);
    		favoriteButton.setText(getResources().getString(R.string.favorited_button_text));
    	}
    	else{
    		message = getString(R.string.favoriting_message);
    		favoriteButton.setText(getResources().getString(R.string.not_favorited_button_text));
    	}
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, null, message);
        } else {
            progressDialog.setMessage(message);
            progressDialog.show();
        }
    }

    protected void updateClipButton() {
        if (clipButton == null) {
            return;
        }
        else if (isCoupon()) {
            clipButton.setVisibility(View.VISIBLE);
            // The clip button is shown only for coupon offers, and its state is read from the
            // offer each time the offer is shown.
            clipped = getOffer() != null && getOffer().isClipped();
            setClipSelected(clipped);
        }
        else {
            clipButton.setVisibility(View.GONE);
        }
    }

    protected void updateFavoriteButton() {
        if (favoriteButton == null) {
            return;
        }
        else if (favoriteEnabled) {
            // The offer is dereferenced here, so this method needs a non-null offer; showOffer
            // calls it only in that case. The button is shown only when both the barcode and its
            // standard are present.
            if (TextUtils.isEmpty(getOffer().getBarcode()) || TextUtils.isEmpty(getOffer().getBarcodeStd())) {
                favoriteButton.setVisibility(View.GONE);
            }
            else {
                favoriteButton.setVisibility(View.VISIBLE);

                if(getOffer() != null) {
                	// Syncs the button's label and enabled state with the offer's favorite flag.
                	setLoading(getOffer().isFavorited());
                }
            }
        } else {
            favoriteButton.setVisibility(View.GONE);
        }
    }

    protected void invalidateMenu() {
        invalidateOptionsMenu();
    }

    protected void updateDates() {
        if (dateText == null) {
            return;
        }

        Offer offer = getOffer();
        if (offer == null || offer.getStartDate() == null || offer.getEndDate() == null) {
            dateText.setVisibility(View.GONE);
        }
        else {
            dateText.setText(DateHelper.formatDateRange(getApplicationContext(), offer.getStartDate(), offer.getEndDate()));
            dateText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected P createPresenter() {
        // A "secondary_id" extra takes precedence over "primary_id": for example, primary "12"
        // with secondary "34" gives "34". The params are null when the extra is absent.
        String primaryId = getIntent().getStringExtra("primary_id");
        String secondaryId = getIntent().getStringExtra("secondary_id");
        OfferParams params = getIntent().getParcelableExtra("primary_params");
        String id = (secondaryId != null)
                ? secondaryId
                : primaryId;

        // The cast to P is unchecked.
        return (P) new OfferDetailPresenter<>(id, params);
    }

    protected Offer getOffer() {
        return offer;
    }

    @Override
    public void setClipped(boolean requesting) {
        if (requesting) {
            progressBar.setVisibility(View.VISIBLE);
            clipButton.setVisibility(View.INVISIBLE);
        }
        else {
            progressBar.setVisibility(View.GONE);
            clipButton.setVisibility(View.VISIBLE);
        }
    }

    protected void initFavoriteButton() {
        favoriteButton = (Button) findViewById(R.id.favorite_button);
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleFavorite();
            }
        });
    }

    protected boolean isCoupon() {
        // Exact, case-sensitive match on "coupon". Both the offer and its type must be non-null.
        return getOffer().getType().equals("coupon");
    }

    protected boolean canUseReturnTransition() {
        return Transitions.isAnimationEnabled(this);
    }

    @Override
    protected int getContentLayoutId()
    {
        return R.layout.offer_details;
    }

    @Override
    protected Transition getReturnTransition() {
        // Returns null when animations are disabled; otherwise it slides relative to
        // challenge_image.
        if (!canUseReturnTransition()) {
            return null;
        }

        View challengeImage = findViewById(R.id.challenge_image);
        return Transitions.createSlideTransition(challengeImage, R.id.transition_start_view, R.id.transition_end_view);
    }

    @Override
    public int getScreenName()
    {
        return R.string.offer_details_screen_name;
    }

    /**
     * Shows progress, then asks for the opposite of the local clipped flag. The flag changes only
     * when showClipSuccess runs.
     */
    protected void toggleClip() {
        if (getOffer() != null) {
            setClipped(true);
            if (clipped) {
                getPresenter().unclipOffer(getOffer().getId());
            }
            else {
                getPresenter().clipOffer(getOffer().getId());
            }
        }
    }

    @Override
    protected void initSharedElementValues() {
        super.initSharedElementValues();

        // Loads the image passed by the launching screen for the shared-element transition, before
        // the offer itself arrives.
        if (getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("shared_element_challenge_image"))) {
            String imageUrl = getIntent().getStringExtra("shared_element_challenge_image");
            ImageLoader.createBuilder(this).load(imageUrl).into((ImageView) findViewById(R.id.offer_image));
        }
    }

    @Override
    public void hideLoading() {
        if(progressDialog !=null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    protected void toggleFavorite() {

        // Stays disabled until setLoading re-enables it. The dialog gets the state from before the
        // toggle, so its message names the action now pending.
        favoriteButton.setEnabled(false);
        if (getOffer() != null) {
            if (getOffer().isFavorited()) {
                getPresenter().unfavoriteOffer(getOffer().getId());
            }
            else {
                getPresenter().favoriteOffer(getOffer().getId());
            }

            showProgressDialog(getOffer().isFavorited());
        }
        else {
            DialogHelper.showMessage(this, "", getString(R.string.offer_missing_message));
            favoriteButton.setEnabled(true);
        }
    }

    protected void openOfferUrl() {
        if (getOffer() != null) {
            String url = getOffer().getUrl() != null ? getOffer().getUrl() : "";
            if (!url.startsWith("http://") && !url.startsWith("https://"))
               url = "http://" + url;
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(url));

            // resolveActivity returns null when no app can view the URI, so a message is shown
            // instead of an exception.
            if (browserIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(browserIntent);
            }
            else {
                DialogHelper.showMessage(this, "", getString(R.string.no_browser_message));
            }

            // The response is reported even when no browser was found.
            getPresenter().respondToOffer(getOffer().getId());
        }
    }

    @Override
    public void setLoading(boolean isFavorited) {
        // Re-enables the button and writes the flag into the offer, so the next toggleFavorite
        // sends the opposite request, and then sets the label to match.
        favoriteButton.setEnabled(true);
		getOffer().setIsFavorited(isFavorited);

		if(isFavorited){
			favoriteButton.setText(getResources().getString(R.string.favorited_button_text));
		}
		else{
			favoriteButton.setText(getResources().getString(R.string.not_favorited_button_text));
		}
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Login results reach the login callbacks only through this CallbackManager.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFields();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.offer_details, menu);
        return true;
    }

    @Override
    public void onFacebookLoginCancelled() {
        DialogHelper.showMessage(this, "", getString(R.string.facebook_login_cancelled_message));
    }

    @Override
    public void onFacebookLoginError(FacebookException e) {
        DialogHelper.showMessage(this, "", e.getMessage());
    }

    @Override
    public void onFacebookLoginSuccess(LoginResult loginResult) {
        shareOffer();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();

        if (id == R.id.share_item && getOffer() != null) {
            shareOffer();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // This is the share item. It is hidden when the loaded offer has no target URL; otherwise,
        // including while no offer is loaded yet, it follows canShare.
        MenuItem changeEmail = menu.findItem(R.id.share_item);

        if(getOffer() != null && TextUtils.isEmpty(getOffer().getTargetUrl())) {
            changeEmail.setVisible(false);
        }
        else {
            changeEmail.setVisible(canShare);
        }

        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The user left this screen in the meantime; report it to the caller
        if (leftForResult) {
            // Because leftForResult is never cleared, every later resume sets this result again,
            // replacing any code set earlier by showResultCode.
            setResult(5001);
        }
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        leftForResult = true;
    }

    @Override
    public void showResultCode(int resultCode) {
        setResult(resultCode);
    }


    protected void loadBarcode() {
        if (barcodeImage == null) {
            return;
        }

        final String barcode = getOffer() != null ? getOffer().getBarcode() : "";
        final String barcodeStd = getOffer() != null ? getOffer().getBarcodeStd() : "";

        // A barcode is generated only when both the value and its standard are present; otherwise
        // the image is hidden.
        if (!TextUtils.isEmpty(barcode) && !TextUtils.isEmpty(barcodeStd)) {
            final ViewTreeObserver observer = barcodeImage.getViewTreeObserver();
            observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // A pre-draw callback runs after layout, so these are the real measured sizes
                    // rather than the 0 seen before layout. The listener removes itself, so each
                    // loadBarcode call generates a barcode at most once. Returning true lets the
                    // draw proceed.
                    int width = barcodeImage.getMeasuredWidth();
                    int height = barcodeImage.getMeasuredHeight();
                    getPresenter().generateBarcode(barcode, barcodeStd, width, height);
                    observer.removeOnPreDrawListener(this);
                    return true;
                }
            });
        }
        else {
            barcodeImage.setVisibility(View.GONE);
        }
    }

    @Override
    public void showBarcode(Bitmap bitmap) {
        String barcode = getOffer() != null ? getOffer().getBarcode() : "";
        // A null bitmap leaves the image unchanged, but the barcode text below is still shown when
        // present.
        if (barcodeImage != null && bitmap != null) {

            barcodeImage.setImageBitmap(bitmap);
            barcodeImage.setVisibility(View.VISIBLE);
        }

        if (barcodeText != null) {
            if (!TextUtils.isEmpty(barcode)) {
                barcodeText.setText(barcode);
                barcodeText.setVisibility(View.VISIBLE);
                String contentDescription = getString(R.string.barcode_text_description, barcode);
                barcodeText.setContentDescription(contentDescription);
            }
            else {
                barcodeText.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showDialogError(String message) {
        DialogHelper.showMessage(this, getResources().getString(R.string.error_dialog_title), message);
    }

	@Override
	public void hideFavoriteBusy() {
		// Asks for confirmation; pressing the dialog's button finishes the activity.
		DialogHelper.showConfirm(this, R.string.close_dialog_title, R.string.close_dialog_message, R.string.close_dialog_button, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				finish();
			}
		});
	}

    @Override
    public void showClipSuccess() {
        // Flips the flag first and then applies the new value: for example, clipped false becomes
        // true and the button turns selected. setClipSelected also hides the progress bar.
        setClipSelected(clipped = !clipped);
    }

    protected void updateBody() {
        if (bodyText == null) {
            return;
        }

        String body = getOffer() != null ? getOffer().getBody() : "";
        ViewUtils.setHtmlTextOrHide(bodyText, body);
        bodyText.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
