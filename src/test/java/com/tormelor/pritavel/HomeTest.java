package com.tormelor.pritavel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.FirebaseApp;
import com.google.gson.JsonObject;
import com.olo.pritavel.R;
import com.tormelor.pritavel.MainActivity;
import com.tormelor.pritavel.olo.order.PritaVelOrderActivity;

import java.util.Timer;
import java.util.TimerTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import app.attr.AppPreferences;
import app.attr.MainPagerAdapter;
import app.home.HomeFragment;
import app.home.OfferDetailFragment;
import carousel.CarouselView;
import stubs.server.StubServer;
import stubs.server.loyalty.RoutesCheetahApi;
import testsupport.Servers;
import testsupport.SignIn;
import testsupport.Views;

/**
 * The Home tab of MainActivity as the start path leaves it, with its banner, its
 * carousel (and the carousel's detail dialog) and the member's favourite-restaurant card, against
 * the stub servers.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = memberPastTutorial();
    }

    /** The MainActivity tests' start: fresh servers, Firebase up, the seeded member signed in. */
    static Application memberPastTutorial() throws Exception {
        Servers.restart();
        Application app = RuntimeEnvironment.getApplication();
        if (FirebaseApp.getApps(app).isEmpty()) {
            FirebaseApp.initializeApp(app);
        }
        SignIn.member();
        // past the first-run tutorial (TutorialsTest has its own test)
        AppPreferences.setShowTutorial(app, false);
        return app;
    }

    static MainActivity startMain(Application app) {
        Intent intent = new Intent(app, MainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    static HomeFragment home(MainActivity activity) {
        ViewPager pager = activity.findViewById(R.id.home_pager);
        return (HomeFragment) ((MainPagerAdapter) pager.getAdapter()).getRegisteredFragment(0);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsTheBannerTheCarouselAndTheFavouriteRestaurant() {
        // the member chose a favourite restaurant earlier (the ordering restaurant's id)
        Servers.loyalty().memberByEmail(SignIn.EMAIL).addProperty("favorite_location", "1002");
        MainActivity activity = startMain(app);
        HomeFragment home = home(activity);
        View view = home.getView();

        // banner: the mobile_banner offer that is the default (no time window is open)
        View banner = view.findViewById(R.id.banner_fragment);
        Servers.await(() -> text(banner, R.id.heading_text_view).equals("Double points on Tuesday"));
        assertEquals(View.VISIBLE, banner.findViewById(R.id.root_view).getVisibility());
        assertEquals("Order now", text(banner, R.id.action_text_view));
        // its action opens the order flow (the in-app ordering screen: no ordering web URL is set)
        banner.findViewById(R.id.action_text_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent order = shadowOf(activity).getNextStartedActivity();
        while (order != null && (order.getComponent() == null || !PritaVelOrderActivity.class.getName().equals(order.getComponent().getClassName()))) {
            order = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(order);

        // favourite card: the restaurant from the ordering API, and its id written back to the profile
        View location = view.findViewById(R.id.location_fragment);
        Servers.await(() -> text(location, R.id.location_title_text_view).equals("PritaVel Harbor"));
        assertEquals("3 Harbor Road Springfield IL 62702", text(location, R.id.location_address_text_view));
        assertEquals(View.VISIBLE, location.findViewById(R.id.order_now_button).getVisibility());
        Servers.await(() -> Servers.loyalty().memberByEmail(SignIn.EMAIL).has("favorite_vendor_id"));
        assertEquals("1002", Servers.loyalty().memberByEmail(SignIn.EMAIL).get("favorite_vendor_id").getAsString());

        // carousel: tier summary, the featured reward, then the carousel offer
        ViewPager carousel = ((CarouselView) view.findViewById(R.id.carousel)).getViewPager();
        Servers.await(() -> carousel.getAdapter().getCount() == 3);
        // the tier page: the member's seeded 180 points this period against Inferno's 500, and the period's end
        assertEquals(String.format(app.getString(R.string.reward_tier_level), 180, 500), text(carousel.getChildAt(0), R.id.level_text_view));
        assertTrue(text(carousel.getChildAt(0), R.id.content_text_view).endsWith(" 2027-12-31."));
        // the offer page: a tap on the card opens the detail dialog with the offer from api/offers/{id}
        carousel.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        View offerPage = bowlOfferPage(carousel);
        assertNotNull(offerPage);
        offerPage.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment detail = home.getChildFragmentManager().findFragmentByTag("offerCarouselDetailFragment");
        assertTrue(detail instanceof OfferDetailFragment);
        Servers.await(() -> text(detail.getView(), R.id.heading_text_view).equals("$2 off any bowl"));
        assertTrue(Servers.loyalty().log.contains("GET /api/offers/711"));
        detail.getView().findViewById(R.id.close_icon).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // the featured reward page's button opens the Rewards tab; then back to Home
        ViewPager tabs = activity.findViewById(R.id.home_pager);
        carousel.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < carousel.getChildCount(); i++) {
            if (carousel.getChildAt(i).findViewById(R.id.heading_text_view) != null) {
                Views.tap(carousel.getChildAt(i).findViewById(R.id.visit_rewards_button));
            }
        }
        assertEquals(1, tabs.getCurrentItem());
        activity.findViewById(R.id.home_tab).performClick();
        assertEquals(0, tabs.getCurrentItem());

        // the offer's button goes where its extra_json "page" says: the Rewards tab
        offerPage.findViewById(R.id.visit_rewards_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, tabs.getCurrentItem());
    }

    @Test
    public void aBadgeEarnedSinceTheLastVisitPopsUpOnHome() {
        MainActivity activity = startMain(app);
        // the first load takes the badges already earned as seen: no pop-up
        Servers.await(() -> Servers.loyalty().log.contains("GET /api/badges") && io.reactivex.Observable.defer(() -> com.tormelor.api.CheetahAPI.db.badgeActivityDao().getAllBadgeActivities())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).blockingFirst().size() >= 1);
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("BadgeDetailDialogFragment"));

        // the member earns "Regular"; back on Home the app shows it
        assertTrue(RoutesCheetahApi.grantBadge(Servers.loyalty(), SignIn.EMAIL, 2));
        activity.findViewById(R.id.reward_tab).performClick();
        activity.findViewById(R.id.home_tab).performClick();
        Servers.await(() -> activity.getSupportFragmentManager().findFragmentByTag("BadgeDetailDialogFragment") != null);
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("BadgeDetailDialogFragment");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Regular", text(dialog.getView(), R.id.textView_badge_title));
    }

    @Test
    public void pullToRefreshReloadsHomeAndEnds() {
        Servers.loyalty().memberByEmail(SignIn.EMAIL).addProperty("favorite_location", "1002");
        MainActivity activity = startMain(app);
        View view = home(activity).getView();
        Servers.await(() -> text(view.findViewById(R.id.location_fragment), R.id.location_title_text_view).equals("PritaVel Harbor")
                && Servers.loyalty().memberByEmail(SignIn.EMAIL).has("favorite_vendor_id"));
        shadowOf(Looper.getMainLooper()).idle();
        long summaries = Servers.loyalty().log.stream().filter("GET /api/summary"::equals).count();

        // the pull gesture shows the spinner and calls the layout's refresh listener
        SwipeRefreshLayout swipe = view.findViewById(R.id.swipe_refresh_layout);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        Servers.await(() -> Servers.loyalty().log.stream().filter("GET /api/summary"::equals).count() > summaries
                && !swipe.isRefreshing());
    }

    @Test
    public void offersWithShortColoursAndARelativeLinkShowOnHome() {
        // colours in the short "#RGB" form, and an offer link without a scheme
        JsonObject offer = StubServer.byId(Servers.loyalty().data.getAsJsonObject("rewards").getAsJsonArray("offers"), "711");
        offer.getAsJsonObject("extra_json").addProperty("background_color", "#FE0");
        offer.addProperty("internal_url", "offers/711");
        StubServer.byId(Servers.loyalty().data.getAsJsonObject("rewards").getAsJsonArray("offers"), "712")
                .getAsJsonObject("extra_json").addProperty("action_color", "#E50");
        MainActivity activity = startMain(app);
        HomeFragment home = home(activity);
        View view = home.getView();

        View banner = view.findViewById(R.id.banner_fragment);
        Servers.await(() -> text(banner, R.id.heading_text_view).equals("Double points on Tuesday"));
        ViewPager carousel = ((CarouselView) view.findViewById(R.id.carousel)).getViewPager();
        Servers.await(() -> carousel.getAdapter().getCount() == 3);
        carousel.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        View offerPage = bowlOfferPage(carousel);
        assertNotNull(offerPage);
        // not a challenge link: the card opens the offer's detail
        offerPage.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getChildFragmentManager().findFragmentByTag("offerCarouselDetailFragment") instanceof OfferDetailFragment);
    }

    @Test
    public void aSingleBannerOfferIsShown() {
        // the lunch offer leaves the banner placement: the default offer is the only banner offer
        StubServer.byId(Servers.loyalty().data.getAsJsonObject("rewards").getAsJsonArray("offers"), "714")
                .add("placements", new com.google.gson.JsonArray());
        MainActivity activity = startMain(app);
        View banner = home(activity).getView().findViewById(R.id.banner_fragment);
        Servers.await(() -> text(banner, R.id.heading_text_view).equals("Double points on Tuesday"));
        assertEquals(View.VISIBLE, banner.findViewById(R.id.root_view).getVisibility());
    }

    @Test
    public void theCarouselsTimerEndsWithTheScreen() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        CarouselView carousel = home(main.get()).getView().findViewById(R.id.carousel);
        Timer timer = ReflectionHelpers.getField(ReflectionHelpers.getField(carousel, "controller"), "timer");
        main.pause().stop().destroy();
        // a cancelled timer (its thread ended) takes no more tasks
        assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 1));
    }

    /** The carousel's page of the seeded bowl offer, or null. */
    private static View bowlOfferPage(ViewPager carousel) {
        for (int i = 0; i < carousel.getChildCount(); i++) {
            TextView content = carousel.getChildAt(i).findViewById(R.id.content_text_view);
            if (content != null && content.getText().toString().equals("Save two dollars on any bowl.")) {
                return carousel.getChildAt(i);
            }
        }
        return null;
    }
}
