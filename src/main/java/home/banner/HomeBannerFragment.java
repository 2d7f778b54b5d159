/*
 * Shows one offer as a banner on the home screen. When the view is created, it binds its child
 * views, then observes the home-banner offers from an activity-scoped view model and asks that
 * model to load them. refreshOffers can request a reload later. Each result picks the offer whose
 * daily window in its extra JSON contains the current local time, fills in the texts, image and
 * colors, and shows the root view, or else hides it. An optional listener is told whether a load
 * returned data.
 */
package home.banner;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.nornelia.android.olo.ui.base.data.OloData;
import com.solvarix.offers.core.model.Offer;
import com.solvarix.offers.core.model.Offers;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.olo.pritavel.R;

import java.util.Calendar;
import java.util.List;

import app.offers.rewards.CountViewModel;

import app.offers.rewards.RewardsOffersViewModel;

import app.home.HomeLoadListener;

import app.util3.ViewUtils;

/**
 * Fragment showing the home banner offer
 */
public class HomeBannerFragment extends Fragment {

    /**
     * The view found by id root_view is switched between VISIBLE and GONE to show or hide the
     * whole banner.
     */
    private View rootView;

    private TextView headingTextView;
    private TextView subHeadingTextView;
    private TextView actionTextView;
    private ImageView bannerBackground;
    private ImageView weatherIcon;

    private CountViewModel navViewModel;
    private RewardsOffersViewModel offersViewModel;

    /**
     * This listener is optional and may be null, so each use checks it first.
     */
    private HomeLoadListener bannerListener;

    /**
     * Returns the first offer whose daily window contains now. Otherwise it returns the last offer
     * flagged is_default, or else null. An empty list gives null, which hides
     * the banner.
     */
    private Offer findActiveOffer(Offers offers) {
        List<Offer> list = offers.getOffers();
        if ((list != null) && (list.size() > 0)) {
            Offer result = null;
            // Read once, so every offer is compared against the same instant.
            long currentDateTime = System.currentTimeMillis();
            for (Offer offer : list) {
                JsonElement extraJsonElement = offer.getExtraJson();
                if (extraJsonElement != null) {

                    // The extra JSON must be an object holding is_default, start_time and
                    // end_time, and these are read without a has() check.
                    JsonObject extra = (JsonObject) extraJsonElement;

                    // A default offer is remembered but the loop continues, so a later offer whose
                    // window matches still wins.
                    if (extra.get("is_default").getAsBoolean()) {
                        result = offer;
                    }

                    String startTimeText = extra.get("start_time").getAsString();
                    String endTimeText = extra.get("end_time").getAsString();

                    // Times are "HH:mm". A value without exactly one colon skips the window test,
                    // but is_default has already been applied.
                    String[] startParts = startTimeText.split(":");
                    String[] endParts = endTimeText.split(":");

                    if ((startParts != null) && (startParts.length == 2)
                            && (endParts != null) && (endParts.length == 2)) {

                        // Calendar.getInstance() is now in the default time zone. Only hour and
                        // minute are replaced, so at 14:05:12 a start of "09:30" becomes today
                        // 09:30:12.
                        Calendar startTime = Calendar.getInstance();

                        startTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(startParts[0]));
                        startTime.set(Calendar.MINUTE, Integer.parseInt(startParts[1]));

                        Calendar endTime = Calendar.getInstance();

                        endTime.set(Calendar.HOUR_OF_DAY, Integer.parseInt(endParts[0]));
                        endTime.set(Calendar.MINUTE, Integer.parseInt(endParts[1]));

                        // Time range crosses midnight
                        if (Integer.parseInt(startParts[0]) > Integer.parseInt(endParts[0])) {
                            // Example: "22:00" to "02:00": before today's 02:00 end the start moves to
                            // yesterday 22:00, so 01:00 matches; otherwise the end moves to tomorrow
                            // 02:00, so 23:00 today matches.
                            if (currentDateTime < endTime.getTimeInMillis()) {
                                startTime.add(Calendar.DATE, -1);
                            } else {
                                endTime.add(Calendar.DATE, 1);
                            }
                        }

                        // The start is inclusive and the end exclusive: for "09:00" to "17:00",
                        // 16:59 matches but 17:00 does not.
                        if ((currentDateTime >= startTime.getTimeInMillis()) && (currentDateTime < endTime.getTimeInMillis())) {
                            return offer;
                        }
                    }
                }
            }
            // No window matched, so this falls back to the last default seen, or null.
            return result;
        }
        return null;
    }

    private void hideBanner() {
        // GONE removes the banner from layout, so it takes no space.
        rootView.setVisibility(View.GONE);
    }

    private void observeOffers() {
        // Both models come from requireActivity(), so they are shared with other fragments of the
        // host activity and outlive this fragment's view. requireActivity throws if the fragment
        // is not attached.
        navViewModel = new ViewModelProvider(requireActivity()).get(CountViewModel.class);
        offersViewModel = new ViewModelProvider(requireActivity()).get(RewardsOffersViewModel.class);
        // This view is the lifecycle owner, so the observer ends with the fragment's view.
        offersViewModel.getHomeBannerOffers().observe(getViewLifecycleOwner(), this::onOffersLoaded);
        // This runs after the observer is registered and after offersViewModel is assigned, so the
        // request is not skipped and its result reaches onOffersLoaded.
        refreshOffers();
    }

    private void onOffersLoaded(OloData<Offers> offersListData) {
        // Results that arrive while the fragment is not added are ignored.
        if (isAdded()) {
            // A null wrapper or null data counts as a failure. Data that is present counts as
            // loaded even when no offer is active and showOffer hides the banner.
            if ((offersListData != null) && (offersListData.getData() != null)) {
                showOffer(offersListData.getData());
                if(bannerListener != null) bannerListener.onBannerLoaded();
            } else {
                if(bannerListener != null) bannerListener.onBannerLoadFailed();
                hideBanner();
            }
        }
    }

    private void onActionClicked(View v) {
        // navViewModel is activity-scoped, so this value is visible to other fragments that use
        // the same model.
        navViewModel.setCount(4);
    }

    private void showOffer(Offers offers) {
        Offer offer = findActiveOffer(offers);
        if (offer != null) {
            // The image loads asynchronously, so the texts and colors below are set before it
            // appears.
            Glide
                    .with(getContext())
                    .load(offer.getImageUrl())
                    .into(weatherIcon);

            ViewUtils.setHtmlText(headingTextView, offer.getHeading());
            ViewUtils.setHtmlText(subHeadingTextView, offer.getSubheading());
            ViewUtils.setHtmlText(actionTextView, offer.getAction());

            if (offer.getExtraJson() != null) {
                JsonObject extra = (JsonObject) offer.getExtraJson();
                if (extra.has("background_color")) {
                    // Color.parseColor throws IllegalArgumentException on strings it cannot parse.
                    // It expects forms like "#RRGGBB" or "#AARRGGBB"; another form keeps the
                    // layout's color.
                    try {
                        bannerBackground.setColorFilter(Color.parseColor(extra.get("background_color").getAsString()));
                    } catch (IllegalArgumentException | StringIndexOutOfBoundsException ex) {
                    }
                }
                // Same parsing and fallback as the background color: an unparseable action_color
                // keeps the layout's text color.
                if (extra.has("action_color")) {
                    try {
                        actionTextView.setTextColor(Color.parseColor(extra.get("action_color").getAsString()));
                    } catch (IllegalArgumentException | StringIndexOutOfBoundsException ex) {
                    }
                }
            }

            // Set each time an offer is shown; setting it again replaces the earlier listener.
            actionTextView.setOnClickListener(this::onActionClicked);
            // Made visible only after all content is filled, so a banner hidden by an earlier
            // result reappears complete.
            rootView.setVisibility(View.VISIBLE);
        } else
            hideBanner();
    }

    private void initViews(View fragmentView) {
        rootView = fragmentView.findViewById(R.id.root_view);

        headingTextView = fragmentView.findViewById(R.id.heading_text_view);
        subHeadingTextView = fragmentView.findViewById(R.id.sub_heading_text_view);
        actionTextView = fragmentView.findViewById(R.id.action_text_view);
        bannerBackground = fragmentView.findViewById(R.id.banner_bg);
        weatherIcon = fragmentView.findViewById(R.id.weather_icon);
    }

    /**
     * Does nothing until observeOffers has run in onViewCreated, because the view model is null
     * before that.
     */
    public void refreshOffers() {
        if (offersViewModel != null)
            offersViewModel.loadHomeBannerOffers();
    }

    /**
     * Can be set before or after the view exists, because the listener is read only when a result
     * arrives.
     */
    public void setBannerListener(HomeLoadListener listener) {
        this.bannerListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_home_banner, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views must be bound before observing, because results handled by onOffersLoaded
        // write into them.
        initViews(view);
        observeOffers();
    }
}
