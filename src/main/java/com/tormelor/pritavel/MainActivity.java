/*
 * Hosts the app's main tabbed screen: a bottom navigation bar drives a non-swipeable pager of
 * home, rewards, scan and more pages, and each tab switch also adjusts status-bar colour and
 * screen brightness. Programmatic tab changes go through navigateToTab, which writes an index into
 * a shared view model whose observer maps it back onto the bottom bar. Home loads refresh profile,
 * summary and offers, then zip badge and punch-card streams to pop one kind of dialog. Recent
 * orders waiting for manual fire lead to a check-in confirmation, then a fire request whose result
 * picks a success or error dialog.
 */
package com.tormelor.pritavel;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.nornelia.android.olo.core.order.model.OrderStatus;
import com.nornelia.android.olo.core.order.model.RecentOrders;
import com.nornelia.android.olo.core.sdk.OloSdk;
import com.nornelia.android.olo.ui.base.data.OloData;
import com.nornelia.android.olo.ui.order.OrderViewModel;
import com.nornelia.android.olo.ui.user.recentorder.RecentOrderViewModel;
import com.solvarix.corekit.authentication.core.api.ClientParams;
import com.solvarix.corekit.authentication.core.api.InfoController;
import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.module.ListenerModel;
import com.solvarix.offers.core.model.Offer;
import com.solvarix.summary.core.model.Summary;
import com.solvarix.uikit.application.BaseActivity;
import com.solvarix.uikit.widget.BaseViewPager;
import com.tormelor.api.activity.ActivityService;
import com.tormelor.api.badges.BadgeService;
import com.tormelor.api.badges.model.Badge;
import com.tormelor.api.common.local.database.model.ChallengeDb;
import com.tormelor.api.zallavex.PunchcardService;
import com.tormelor.api.zallavex.model.PunchcardResponse;
import com.tormelor.pritavel.challenge.PritaVelChallengeDetails;
import com.tormelor.pritavel.olo.order.PritaVelOrderActivity;
import com.tormelor.pritavel.rewards.overview.OverviewActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.olo.pritavel.R;

import app.badge.BadgeDetailDialog;
import app.badges.BadgeView;
import app.attr.MainPagerAdapter;
import app.attr.PreferenceStore;
import app.attr.Refreshable;
import app.helpers.DialogHelper;
import loading.LoadingIndicator;
import app.messaging.FcmUtils;
import app.offers.rewards.CountViewModel;
import app.offers.rewards.ProfileViewModel;
import app.offers.rewards.RewardsOffersViewModel;
import app.order.OrderSuccessDialog;
import punchcard.PunchCardCompletedDialog;
import app.registration.RegistrationViewModel;
import app.rewards.ui.RewardsFragment;
import app.rewards.ui.SauceTheme;
import summary.SummaryViewModel;
import app.rewards.tutorial.HomeTutorialFragment;
import app.rewards.tutorial.RewardTutorialFragment;
import app.pritavel.util.DateUtils2;
import app.pritavel.util.AppUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import kotlin.Pair;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements Refreshable {

    private static final String TAG = MainActivity.class.getSimpleName();
    private BaseViewPager homePager;
    private MainPagerAdapter pagerAdapter;
    private BottomNavigationView bottomNav;
    private View orderContainer;
    private OrderStatus selectedOrder;
    /**
     * Any local broadcast with action "challenge_response_event_action" reloads the home data; it
     * is registered in onCreate and unregistered in onDestroy.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            loadHomeData();
        }
    };
    private ProfileViewModel profileViewModel;
    private CountViewModel navViewModel;
    private RewardsOffersViewModel rewardViewModel;
    private SummaryViewModel summaryViewModel;
    private RecentOrderViewModel recentOrdersViewModel;
    private RegistrationViewModel authViewModel;
    /**
     * Holds the home badge/punch-card and punch-card detail subscriptions so onDestroy can dispose
     * them together.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private OrderViewModel orderViewModel;
    private ProgressDialog progressDialog;
    InfoController authApi;

    /**
     * Clears the chosen order before refetching, so a confirmation can only act on an order found
     * in the newest result; onRecentOrdersLoaded sets it again if a pending one exists.
     */
    private void refreshRecentOrders() {
        selectedOrder = null;
        recentOrdersViewModel.fetchRecentOrders(true);
    }

    private void showErrorDialog(String message) {
        // An empty or null message falls back to the generic ordering error text.
        String msg = TextUtils.isEmpty(message) ? getString(R.string.olo_generic_error_message) : message;
        new AlertDialog.Builder(this)
                .setTitle(R.string.error_message_title)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /**
     * Maps the current tier name onto a colour by comparing it with each SauceLevel's string form.
     * Missing summary, tiers or current tier, a QUESO tier and any unmatched name all give apple
     * green; SCORCHO gives black, INFERNO orange, and both EPIC and SECRET give epic red. For
     * example a tier named like SauceLevel.SECRET yields R.color.epic_red.
     */
    private int getTierColor(Summary summary) {
        int color = ContextCompat.getColor(this, R.color.apple_green);
        if (summary == null || summary.getTiers() == null || summary.getTiers().getCurrentTier() == null) {
            return color;
        }
        String sauceLevel = summary.getTiers().getCurrentTier().getName();
        if (SauceTheme.SauceLevel.QUESO.toString().equals(sauceLevel)) {
            color = ContextCompat.getColor(this, R.color.apple_green);
        } else if (SauceTheme.SauceLevel.SCORCHO.toString().equals(sauceLevel)) {
            color = ContextCompat.getColor(this, R.color.black);
        } else if (SauceTheme.SauceLevel.INFERNO.toString().equals(sauceLevel)) {
            color = ContextCompat.getColor(this, R.color.inferno_orange);
        } else if (SauceTheme.SauceLevel.EPIC.toString().equals(sauceLevel)) {
            color = ContextCompat.getColor(this, R.color.epic_red);
        } else if (SauceTheme.SauceLevel.SECRET.toString().equals(sauceLevel)) {
            color = ContextCompat.getColor(this, R.color.epic_red);
        }
        return color;
    }

    /**
     * Client id and secret are attached only when the freshly built params carry no access token;
     * either way the info call goes out, and its listener stores social links on success.
     */
    private void authenticateClient(String clientId, String clientSecret) {
        ClientParams params = new ClientParams.ClientParamsBuilder().build();
        if (params.getAccessToken() == null || params.getAccessToken().isEmpty()) {
            params.setClientId(clientId);
            params.setClientSecret(clientSecret);
        }
        getAuthApi().fetchInfo(params, true, createSocialLinksListener());
    }

    private ListenerModel<BaseModel<Map<String, Object>>, Map<String, Object>> createSocialLinksListener() {
        TypeToken<Map<String, Object>> typeToken = new TypeToken<Map<String, Object>>() {
        };

        // Success writes prefs only when the response has a "social_links" entry; failure just
        // reports the "api/info" request, so stored links keep their last values.
        return new ListenerModel<BaseModel<Map<String, Object>>, Map<String, Object>>(typeToken) {
            @Override
            public void success(Map<String, Object> info) {
                if (info.get("social_links") != null) {
                    persistSocialLinks(info);
                }
            }

            @Override
            public void failure(String message) {
                AppUtil.reportRequestFailure("api/info");
            }
        };
    }

    /**
     * Window brightness as read in onCreate before any tab change; tabs other than scan restore
     * it.
     */
    private float originalBrightness;
    /**
     * Passing true forces full brightness (1.0f), which only the scan tab asks for; false puts
     * back originalBrightness. The change only takes effect once the attributes are written back
     * to the window.
     */
    private void setScreenBrightness(boolean brightness){
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        if(brightness){
            lp.screenBrightness = 1.0f;
        }
        else {
            lp.screenBrightness = originalBrightness;
        }

        getWindow().setAttributes(lp);
    }

    private void initViewModels() {
        profileViewModel = new ViewModelProvider(this).get(ProfileViewModel.class);
        navViewModel = new ViewModelProvider(this).get(CountViewModel.class);
        // Every value written through navigateToTab arrives here and is turned into a tab
        // selection.
        navViewModel.getCount().observe(this, this::selectTab);
        summaryViewModel = new ViewModelProvider(this).get(SummaryViewModel.class);
        rewardViewModel = new ViewModelProvider(this).get(RewardsOffersViewModel.class);
        recentOrdersViewModel = new ViewModelProvider(this).get(RecentOrderViewModel.class);
        orderViewModel = new ViewModelProvider(this).get(OrderViewModel.class);
        // Completion of the manual-fire request started in onManualFireConfirmed lands here.
        orderViewModel.getManualFireResult().observe(this, this::onManualFireResult);
    }

    /**
     * Indices 0 to 3 select the matching bottom tab, which in turn runs onNavItemSelected; 4 is
     * not a tab and opens the ordering flow instead. Other indices do nothing, and nothing runs
     * while bottomNav is still null.
     */
    private void selectTab(Integer tabId) {
        if (bottomNav != null) {
            switch (tabId) {
                case 0:
                    bottomNav.setSelectedItemId(R.id.home_tab);
                    break;
                case 1:
                    bottomNav.setSelectedItemId(R.id.reward_tab);
                    break;
                case 2:
                    bottomNav.setSelectedItemId(R.id.scan_tab);
                    break;
                case 3:
                    bottomNav.setSelectedItemId(R.id.more_tab);
                    break;
                case 4:
                    openOrderFlow();
                    break;
            }
        }
    }

    private void onManualFireResult(OloData result) {
        // The progress dialog shown when the request was sent is closed before either outcome
        // dialog opens.
        showProgressDialog(false);
        if (result.getData() != null) {
            showCheckInSuccess();
        } else {
            showErrorDialog(result.getErrorMessage());
        }
    }

    private void onOrderContainerClick(View view) {
        openOrderFlow();
    }

    /**
     * When the flag is off this returns an error stream, which loadRecentBadges turns into an
     * empty pair, so the zip in loadHomeData still emits.
     */
    private static ObservableSource<Pair<List<Badge>, List<Badge>>> fetchRecentBadges(Boolean enableBadges) {
        if (enableBadges) {
            return BadgeService.INSTANCE.getRecentlyEarnedBadges();
        }
        return Observable.error(new Exception("Feature enable_badges is off"));
    }

    private ObservableSource<List<ChallengeDb>> fetchPunchActivities(Boolean enableZallaVex) {
        if(enableZallaVex) {
            // The last stored punch-card date, written by showPunchCard, is parsed and passed as
            // the cut-off for the activity query.
            Date lastCheckDate = DateUtils2.INSTANCE.parseDate(PreferenceStore.getLastPunchcardDate(getApplicationContext()), true);
            return ActivityService.INSTANCE.getPunchActivities(lastCheckDate);
        }
        return Observable.error(new Exception("Feature enable_punch_cards is off"));
    }

    /**
     * Scans the orders in list order and picks the first whose status is "Pending Manual Fire" and
     * whose delivery mode is not "drivethru"; only that one order triggers the confirmation, and
     * no match leaves selectedOrder as it was.
     */
    private void onRecentOrdersLoaded(OloData<RecentOrders> result) {
        if (result != null && result.getData() != null) {
            List<OrderStatus> orders = result.getData().getOrders();
            if (orders != null && orders.size() > 0) {
                for (OrderStatus order : orders) {
                    if ("Pending Manual Fire".equals(order.getStatus())
                            && !"drivethru".equals(order.getDeliveryMode())) {
                        selectedOrder = order;
                        showCheckInConfirmation();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Handles results posted under "add_address_request_key". 9647 is the tag that
     * showCheckInConfirmation puts on its dialog; missing keys read as -1 and are ignored.
     */
    private void onManualFireConfirmed(String requestKey, Bundle result) {
        if (requestKey.equals("add_address_request_key")) {
            int buttonClickCode = result.getInt("button_click", -1);
            int dialogTag = result.getInt("dialog_int_tag", -1);
            // positive button pressed on the check-in confirmation dialog
            if (13579 == buttonClickCode && 9647 == dialogTag && selectedOrder != null) {
                showProgressDialog(true);
                // Fires by the order's reference; the outcome is observed through
                // getManualFireResult.
                orderViewModel.submitManualFireOrderByReference(selectedOrder.getOrderRef(), null);
            }
        }
    }

    /**
     * Builds the map handed to showBadgeOrPunchCard. Only the first list of the badge pair is
     * read; each badge becomes a BadgeView under "badges". Only the first punch-card activity is
     * kept, under "punch_card". Empty inputs, including the fallbacks from the load methods, leave
     * their key out, so the map may be empty.
     */
    private static Map combineHomeData(Pair<List<Badge>, List<Badge>> badges, List<ChallengeDb> zallaVex) {
        Map<String, Object> homePageData = new HashMap<>();
        if (badges != null && !badges.getFirst().isEmpty()) {
            List<BadgeView> badgeList = new ArrayList<>();
            int badgeId;
            String label, description, imageUrl, name;
            boolean isEarned;
            String timestamp;
            for (int i = 0; i < badges.getFirst().size(); i++) {
                Badge badge = badges.getFirst().get(i);
                badgeId = badge.getId();
                label = badge.getLabel();
                description = badge.getDescription();
                imageUrl = badge.getImageUrl();
                isEarned = badge.getEarned();
                timestamp = badge.getGrantedAt();
                name = badge.getName();
                BadgeView badgeToShow = new BadgeView(badgeId, label, description, imageUrl, isEarned, timestamp, name);
                badgeList.add(badgeToShow);
            }
            homePageData.put("badges", badgeList);
        }
        if (zallaVex != null && !zallaVex.isEmpty()) {
            homePageData.put("punch_card", zallaVex.get(0));
        }
        return homePageData;
    }

    /**
     * Badges win over a punch card: when both keys are present only the badge dialogs appear, one
     * per badge, all under the same fragment tag. An empty map shows nothing.
     */
    private void showBadgeOrPunchCard(Map homePageData) {
        if (homePageData.containsKey("badges")) {
            List<BadgeView> badgeViews = (List<BadgeView>) homePageData.get("badges");
            for (BadgeView badgeView : badgeViews) {
                BadgeDetailDialog dialogFragment = BadgeDetailDialog.Factory.newInstance(badgeView);
                dialogFragment.show(getSupportFragmentManager(), "BadgeDetailDialogFragment");
            }
        } else if (homePageData.containsKey("punch_card")) {
            showPunchCard((ChallengeDb) homePageData.get("punch_card"));
        }
    }

    private static void logRefreshError(Throwable throwable) {
        // String.valueOf turns a null message into the text "null" rather than passing null to the
        // log call.
        Log.e("Refresh home tab", String.valueOf(throwable.getMessage()));
    }

    /**
     * The status-bar colour is set before the page switch for every item. Selecting home also
     * reloads home data and refetches recent orders, which can reopen the check-in confirmation;
     * only the scan tab raises brightness. Returning true keeps the item marked as selected.
     */
    private boolean onNavItemSelected(MenuItem item) {
        updateStatusBarColor(item.getItemId());
        if (item.getItemId() == R.id.home_tab) {
            loadHomeData();
            setScreenBrightness(false);
            homePager.setCurrentItem(0);
            refreshRecentOrders();
        } else if (item.getItemId() == R.id.reward_tab) {
            setScreenBrightness(false);
            homePager.setCurrentItem(1);
        } else if (item.getItemId() == R.id.scan_tab) {
            setScreenBrightness(true);
            homePager.setCurrentItem(2);
        } else if (item.getItemId() == R.id.more_tab) {
            setScreenBrightness(false);
            homePager.setCurrentItem(3);
        }
        return true;
    }

    /**
     * The response's description is the dialog title and its name is passed as the dialog's url;
     * if either is null no dialog appears, though the loading indicator is still hidden.
     */
    private void showPunchCardCompleted(PunchcardResponse punchcardResponse) {
        String title = punchcardResponse.getDescription();
        String url = punchcardResponse.getName();
        LoadingIndicator.hide(this);
        if (title != null && url != null) {
            PunchCardCompletedDialog.Companion.newInstance(title, url).show(getSupportFragmentManager(), "PunchCardCompletedDialog");
        }
    }

    private void onPunchCardError(Throwable throwable) {
        LoadingIndicator.hide(this);
        Log.e("showPunchCardDialog", String.valueOf(throwable.getMessage()));
    }

    /**
     * Second home tutorial step, using resource 3, reached after the reward tutorial finishes.
     */
    private void showHomeTutorialStep() {
        showHomeTutorial(3);
    }

    /**
     * When the reward tutorial posts its result the home tab is selected and, 250 ms later on a
     * new Handler, the next home tutorial step is shown, so the tab switch is done before the
     * dialog opens.
     */
    private void onRewardTutorialResult(String requestKey, Bundle result) {
        bottomNav.setSelectedItemId(R.id.home_tab);
        new Handler().postDelayed(this::showHomeTutorialStep, 250);
    }

    private void showRewardTutorialStep() {
        showRewardTutorial();
    }

    /**
     * Mirrors onRewardTutorialResult: a finished home tutorial moves to the rewards tab and shows
     * the reward tutorial 250 ms later.
     */
    private void onHomeTutorialResult(String requestKey, Bundle result) {
        bottomNav.setSelectedItemId(R.id.reward_tab);
        new Handler().postDelayed(this::showRewardTutorialStep, 250);
    }

    /**
     * Routes a launch intent by the suffix of its action, using the "primary_id" extra as the
     * target id. That extra must be a decimal integer string, since parseInt throws otherwise; an
     * empty or missing id skips all routing.
     */
    private void handleLaunchIntent() {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            String primaryId = intent.getExtras().getString("primary_id");
            if (!TextUtils.isEmpty(primaryId)) {
                int id = Integer.parseInt(primaryId);
                if (intent.getAction().endsWith("REWARD_DETAILS")) {
                    // The rewards page picks up the detail request from this value once tab 1 is
                    // selected.
                    rewardViewModel.getRewardDetail().setValue(new OloData<>(null, id));
                    navigateToTab(1);
                } else if (intent.getAction().endsWith("OFFER_DETAILS")) {
                    // One-shot observer: it runs for the first offer value delivered and then
                    // removes itself, whether or not data was present. A carousel push_action
                    // opens the carousel on home; otherwise a non-empty url is matched against the
                    // push-action strings for rewards, scan, order (index 4) and tutorials, and an
                    // empty url falls back to showing the offer detail on the rewards tab. A url
                    // matching none of these does nothing.
                    Observer<OloData<Offer>> observer = new Observer<OloData<Offer>>() {
                        @Override
                        public void onChanged(OloData<Offer> offerData) {
                            if (offerData != null && offerData.getData() != null) {
                                JsonObject body = (JsonObject) offerData.getData().getExtraJson();
                                boolean isCarousel = body != null && body.get("push_action") != null &&
                                        body.get("push_action").getAsString().equals(getString(R.string.push_action_carousel));
                                if (isCarousel) {
                                    rewardViewModel.getCarouselDetail().setValue(new OloData<>(null, id));
                                    navigateToTab(0);
                                } else if (!TextUtils.isEmpty(offerData.getData().getUrl())) {
                                    String url = offerData.getData().getUrl();
                                    if (url.equals(getString(R.string.push_action_rewards))) {
                                        navigateToTab(1);
                                    } else if (url.equals(getString(R.string.push_action_scan))) {
                                        navigateToTab(2);
                                    } else if (url.equals(getString(R.string.push_action_order))) {
                                        navigateToTab(4);
                                    } else if (url.equals(getString(R.string.push_action_tutorials))) {
                                        Intent overviewIntent = new Intent(MainActivity.this, OverviewActivity.class);
                                        startActivity(overviewIntent);
                                    }
                                } else {
                                    rewardViewModel.getOfferDetail().setValue(new OloData<>(null, id));
                                    navigateToTab(1);
                                }
                            }
                            rewardViewModel.getOfferDetail().removeObserver(this);
                        }
                    };
                    rewardViewModel.loadOffer(Integer.parseInt(primaryId));
                    rewardViewModel.getOfferDetail().observe(this, observer);
                } else if (intent.getAction().endsWith("OFFER_RESPONSE_DETAILS")) {
                    rewardViewModel.getOfferResponseDetail().setValue(new OloData<>(null, id));
                    navigateToTab(2);
                } else if (intent.getAction().endsWith("CHALLENGE_DETAILS")) {
                    // The email comes from the loaded profile when there is one, otherwise null is
                    // passed to the challenge screen.
                    String email = (profileViewModel.getProfile() != null && profileViewModel.getProfile().getValue() != null) ?
                            profileViewModel.getProfile().getValue().getData().getAsString("email") : null;
                    Intent challengeIntent = new Intent(this, PritaVelChallengeDetails.class);
                    challengeIntent.putExtra(PritaVelChallengeDetails.EXTRA_CHALLENGE_ID, Integer.valueOf(primaryId));
                    challengeIntent.putExtra(PritaVelChallengeDetails.EXTRA_CHALLENGE_EMAIL, email);
                    startActivity(challengeIntent);
                }
            }
        }
    }

    private void initViews() {
        orderContainer = findViewById(R.id.order_container);
        orderContainer.setOnClickListener(this::onOrderContainerClick);
        // Client credentials come from string resources; the info request they start stores social
        // links in prefs.
        authenticateClient(getString(R.string.client_id), getString(R.string.client_secret));
        updateStatusBarColor(R.id.home_tab);
        // Shared, non-cancelable dialog used while a manual-fire request is in flight.
        progressDialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);
    }

    /**
     * If the stored ordering URL is a web URL it opens in whatever app can view it, with a toast
     * when none resolves the intent; any other value launches the in-app order screen with request
     * code 1001, whose result onActivityResult checks.
     */
    private void openOrderFlow() {
        final String url = PreferenceStore.getOloOrderingUrl(this);
        final boolean isUrl = Patterns.WEB_URL.matcher(url).matches();
        if (isUrl) {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (getApplicationContext().getPackageManager().queryIntentActivities(i, 0).size() > 0) {
                this.startActivity(i);
            } else {
                DialogHelper.showToastRes(getApplicationContext(), R.string.error_browser_install);
            }
        } else {
            Intent intent = new Intent(this, PritaVelOrderActivity.class);
            startActivityForResult(intent, 1001);
        }
    }

    /**
     * The flag read from resources decides between the badge service and an error; any error, from
     * the flag or the service, becomes a pair of empty lists, so this stream emits one item
     * instead of failing.
     */
    private Observable<Pair<List<Badge>, List<Badge>>> loadRecentBadges() {
        return Observable.just(getResources().getBoolean(R.bool.enable_badges))
                .flatMap(MainActivity::fetchRecentBadges)
                .onErrorReturnItem(new Pair<>(Collections.emptyList(), Collections.emptyList()));
    }

    /**
     * Same pattern as loadRecentBadges: a disabled flag or failed fetch becomes an empty list.
     */
    private Observable<List<ChallengeDb>> loadZallaVex() {
        return Observable.just(getResources().getBoolean(R.bool.enable_punch_cards))
                .flatMap(this::fetchPunchActivities)
                .onErrorReturnItem(Collections.emptyList());
    }

    /**
     * All five values are read before any is saved, so a missing or mistyped key under
     * "social_links" throws before any write and leaves every stored link unchanged.
     */
    private void persistSocialLinks(Map<String, Object> info) {
        JSONObject jsonObject = new JSONObject(info);
        try {
            String facebook = jsonObject.getJSONObject("social_links").getString("facebook");
            String instagram = jsonObject.getJSONObject("social_links").getString("instagram");
            String twitter = jsonObject.getJSONObject("social_links").getString("twitter");
            String youtube = jsonObject.getJSONObject("social_links").getString("youtube");
            boolean opensExternally = jsonObject.getJSONObject("social_links").getBoolean("opens_externally");

            PreferenceStore.setFacebook(getApplicationContext(), facebook);
            PreferenceStore.setInstagram(getApplicationContext(), instagram);
            PreferenceStore.setTwitter(getApplicationContext(), twitter);
            PreferenceStore.setYoutube(getApplicationContext(), youtube);
            PreferenceStore.setOpensExternally(getApplicationContext(), opensExternally);
        } catch (JSONException e) {
            Log.e(TAG, String.valueOf(e.getMessage()));
        }
    }

    /**
     * Runs on resume, on refresh(), on the challenge broadcast and when home is selected. The view
     * model loads always run; the badge and punch-card fetch is skipped while the check-in
     * confirmation is showing, so its dialogs don't stack over it.
     */
    private void loadHomeData() {
        profileViewModel.loadProfile();
        summaryViewModel.loadSummary(true);
        rewardViewModel.loadFeatureRewards("mobile_reward");
        rewardViewModel.loadCarouselOffers();
        final DialogFragment dialog = (OrderSuccessDialog) getSupportFragmentManager().findFragmentByTag("checkin_confirmation");
        if (dialog == null) {
            // zipWith waits for one item from each stream; since both turn errors into empty
            // values, the pair always combines, and results are shown on the main thread.
            disposables.add(loadRecentBadges()
                    .zipWith(loadZallaVex(), MainActivity::combineHomeData)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::showBadgeOrPunchCard, MainActivity::logRefreshError));
        }
    }

    private void setupPagerAndNav() {
        homePager = findViewById(R.id.home_pager);
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        homePager.setAdapter(pagerAdapter);
        // Swiping is off, so pages change only through the bottom bar; keeping 4 pages offscreen
        // keeps all tabs alive.
        homePager.setPagingEnabled(false);
        homePager.setOffscreenPageLimit(4);
        bottomNav = findViewById(R.id.bottom_nav);
        bottomNav.setOnNavigationItemSelectedListener(this::onNavItemSelected);
    }

    /**
     * Any confirmation already showing is dismissed first, so at most one exists under the
     * "checkin_confirmation" tag that loadHomeData and the tag check in onManualFireConfirmed rely
     * on (9647).
     */
    private void showCheckInConfirmation() {
        OrderSuccessDialog dialog = (OrderSuccessDialog) getSupportFragmentManager().findFragmentByTag("checkin_confirmation");
        if(dialog!= null){
            dialog.dismiss();
        }
        dialog = new OrderSuccessDialog();
        Bundle args = new Bundle();
        args.putInt("dialog_image", R.drawable.check_in);
        args.putInt("dialog_title", R.string.order_checkin_confirmation_title);
        args.putInt("dialog_message", R.string.order_checkin_confirmation_message);
        args.putInt("dialog_positive_button_text", R.string.order_checkin_confirmation_positive_button_text);
        args.putInt("dialog_negative_button_text", R.string.order_checkin_confirmation_negative_button_text);
        args.putInt("dialog_int_tag", 9647);
        args.putInt("ANALYTIC_SCREEN_NAME", R.string.screen_order_confirmed_modal);
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), "checkin_confirmation");
    }

    /**
     * Does nothing without a chosen order. Image, subheading and message follow the delivery mode:
     * pickup and curbside set all three, drivethru sets image and subheading, and any other mode
     * gets only the title and button.
     */
    private void showCheckInSuccess() {
        if (selectedOrder == null) {
            return;
        }
        OrderSuccessDialog dialog = new OrderSuccessDialog();
        Bundle args = new Bundle();
        args.putInt("dialog_title", R.string.order_checkin_success_title);
        if ("pickup".equals(selectedOrder.getDeliveryMode())) {
            args.putInt("dialog_image", R.drawable.pick_up_checkin_success);
            args.putInt("dialog_subheading", R.string.order_pick_up_subheading);
            args.putInt("dialog_message", R.string.order_checkin_success_pick_up_message);
        } else if ("curbside".equals(selectedOrder.getDeliveryMode())) {
            args.putInt("dialog_image", R.drawable.curbside_check_in_success);
            args.putInt("dialog_subheading", R.string.order_curbside_subheading);
            args.putInt("dialog_message", R.string.order_checkin_success_curbside_message);
        } else if("drivethru".equals(selectedOrder.getDeliveryMode())) {
            args.putInt("dialog_image", R.drawable.check_in_success);
            args.putInt("dialog_subheading", R.string.order_drive_thru_subheading);
        }
        args.putInt("dialog_positive_button_text", R.string.order_checkin_success_positive_button);
        args.putInt("dialog_int_tag", 12623);
        args.putInt("ANALYTIC_SCREEN_NAME", R.string.screen_check_in_modal);
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), "checkin_success");
    }

    private void showProgressDialog(boolean show) {
        if (show) {
            progressDialog.show();
        } else {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Without a subtype nothing happens. Otherwise the activity timestamp is saved as the new last
     * punch-card date before the detail request, and the loading indicator stays up until
     * showPunchCardCompleted or onPunchCardError hides it.
     */
    private void showPunchCard(ChallengeDb challengeDb) {
        String subtype = challengeDb.getChallengeSubtype();

        if (subtype != null) {
            String activityDate = DateUtils2.INSTANCE.formatDate(challengeDb.getActivityTs(), null);
            PreferenceStore.setLastPunchcardDate(getApplicationContext(), activityDate);

            LoadingIndicator.show(this);
            disposables.add(PunchcardService.INSTANCE.getPunchcardDetail(subtype)
                    .subscribe(this::showPunchCardCompleted, this::onPunchCardError));
        }
    }

    private void showRewardTutorial() {
        DialogFragment rewardTutorial = new RewardTutorialFragment();
        rewardTutorial.show(getSupportFragmentManager(), "reward");
        // The listener is registered after show and keyed by "reward_tutorial", which
        // onRewardTutorialResult handles.
        getSupportFragmentManager().setFragmentResultListener("reward_tutorial", this, this::onRewardTutorialResult);
    }

    /**
     * The int is passed straight to HomeTutorialFragment; onCreate uses 0 and the second step uses
     * 3.
     */
    private void showHomeTutorial(int tutorialResource) {
        DialogFragment homeTutorial = new HomeTutorialFragment(tutorialResource);
        homeTutorial.show(getSupportFragmentManager(), "home");
        getSupportFragmentManager().setFragmentResultListener("home_tutorial", this, this::onHomeTutorialResult);
    }

    /**
     * Home and more get white with true passed to setStatusBarStyle; scan and any other id get
     * apple green. Rewards uses the tier colour, and leaves the bar unchanged when no summary is
     * loaded yet.
     */
    private void updateStatusBarColor(int itemId) {
        if (itemId == R.id.home_tab || itemId == R.id.more_tab) {
            AppUtil.setStatusBarStyle(this, ContextCompat.getColor(this, R.color.white), true);
        } else if (itemId == R.id.reward_tab) {
            if (summaryViewModel != null && summaryViewModel.getSummaryLiveData().getValue() != null) {
                AppUtil.setStatusBarStyle(this, getTierColor(summaryViewModel.getSummaryLiveData().getValue().getData()), false);
            }
        } else {
            AppUtil.setStatusBarStyle(this, ContextCompat.getColor(this, R.color.apple_green), false);
        }
    }

    @Override
    public void refresh() {
        loadHomeData();
    }

    /**
     * Created lazily on first use and reused after that.
     */
    protected InfoController getAuthApi() {
        if (authApi == null) {
            authApi = new InfoController();
        }
        return authApi;
    }

    @Override
    public int getScreenName() {
        return R.string.screen_main;
    }

    /**
     * Writes the index into the count view model; its observer, selectTab, performs the switch.
     * Before initViewModels runs this does nothing.
     */
    public void navigateToTab(int index) {
        if (navViewModel != null) {
            navViewModel.setCount(index);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only a successful order result flagged "is_in_store" jumps to the scan tab; other
        // results leave the current tab.
        if (requestCode == 1001 && resultCode == RESULT_OK && intent.getBooleanExtra("is_in_store", false)) {
            navigateToTab(2);
        }
    }

    @Override
    public void onBackPressed() {
        // Back from any other tab returns to home first; only back on home leaves the activity.
        if (bottomNav.getSelectedItemId() != R.id.home_tab) {
            bottomNav.setSelectedItemId(R.id.home_tab);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_home);
        // Captured before any tab change so setScreenBrightness(false) can restore it.
        originalBrightness = getWindow().getAttributes().screenBrightness;
        // View models come first because initViews reads the summary view model for the status bar
        // and handleLaunchIntent writes into the reward and count view models.
        initViewModels();
        initViews();
        setupPagerAndNav();
        FcmUtils.sendTokenIfNeeded(this);
        // The first home tutorial step shows once; the flag is cleared right away so later
        // launches skip it.
        if (PreferenceStore.shouldShowTutorial(this)) {
            showHomeTutorial(0);
            PreferenceStore.setShowTutorial(this, false);
        }
        handleLaunchIntent();
        AppUtil.refreshMessages();
        // Recent-order results feed the manual-fire check, and the fragment result listener below
        // receives the confirmation dialog's button press.
        recentOrdersViewModel.getRecentOrders().observe(this, this::onRecentOrdersLoaded);
        getSupportFragmentManager().setFragmentResultListener("add_address_request_key", this, this::onManualFireConfirmed);
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, new IntentFilter("challenge_response_event_action"));

        authViewModel = new ViewModelProvider(this).get(RegistrationViewModel.class);
        // Starts SSO sign-in only when the ordering SDK reports no logged-in user.
        if (!OloSdk.isLoggedIn())
            authViewModel.ssoSignIn();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing cancels any home or punch-card subscription still running, so no dialog is
        // shown on a destroyed activity.
        if (disposables != null && !disposables.isDisposed())
            disposables.dispose();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadHomeData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Recent orders are refetched on start only while home is the selected tab.
        if (bottomNav.getSelectedItemId() == R.id.home_tab) {
            refreshRecentOrders();
        }

    }

    /**
     * Asks the page at position 1 to refresh its tier data, only when the adapter returns a
     * RewardsFragment there.
     */
    public void refreshRewardFragment() {
        Fragment rewardFragment = pagerAdapter.getItem(1);
        if (rewardFragment != null && rewardFragment instanceof RewardsFragment)
            ((RewardsFragment) rewardFragment).refreshTierData();
    }
}
