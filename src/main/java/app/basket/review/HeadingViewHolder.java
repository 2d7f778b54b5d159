/*
 * Fills the basket review heading row with the location name, item count badge, order preference
 * text, delivery order time, a rewards offer banner and the coupon code. The constructor looks up
 * every view once and sends taps on the location, preference, reward, coupon and time areas to one
 * shared click listener. bind runs on every rebind and calls bindDeliveryMode, which first sets
 * preference visibility from the constructor flag and may then override it for curbside orders.
 * Branches that skip a view leave its earlier text or visibility in place.
 */
package app.basket.review;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornelia.android.olo.core.basket.model.Basket;
import com.nornelia.android.olo.core.basket.model.BasketCustomField;
import com.nornelia.android.olo.core.user.model.DeliveryAddress;
import com.tormelor.pritavel.olo.ui.OrderOfferBanner;
import com.olo.pritavel.R;

import app.util.OloUtils;

import app.model.OfferItem;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class HeadingViewHolder extends RecyclerView.ViewHolder {
    private final TextView selectedLocation;
    private final TextView selectedOrderPref;
    private final TextView loadedRewardOffer;
    private final TextView badgeCount;
    private final TextView selectedOrderTime;
    private final TextView selectedCouponCode;
    private final TextView selectedOrderEstimatedTime;
    private final OrderOfferBanner rewardsBanner;
    private final View orderTimeContainer;
    private final View orderPrefMakeSelectionContainer;
    private final View orderTimeMakeSelectionContainer;
    private final View orderTimeDivider;
    private final View couponCodeContainer;
    /**
     * Receives the adapter's showEditButtons; when false, the preference prompt is shown instead
     * of the selected preference text.
     */
    private boolean showOrderPrefSelection;

    public HeadingViewHolder(View view, boolean showOrderPrefSelection, View.OnClickListener clickListener) {
        super(view);
        orderTimeContainer = view.findViewById(R.id.order_time_container);
        couponCodeContainer = view.findViewById(R.id.coupon_code_container);
        orderTimeDivider = view.findViewById(R.id.order_time_divider);
        selectedCouponCode = view.findViewById(R.id.selected_coupon_code);
        orderPrefMakeSelectionContainer = view.findViewById(R.id.order_pref_make_selection_container);
        orderTimeMakeSelectionContainer = view.findViewById(R.id.order_time_make_selection_container);
        rewardsBanner = view.findViewById(R.id.view_rewards_container);

        view.findViewById(R.id.location_container).setOnClickListener(clickListener);
        view.findViewById(R.id.order_pref_container).setOnClickListener(clickListener);
        view.findViewById(R.id.loaded_reward_offer_container).setOnClickListener(clickListener);
        view.findViewById(R.id.coupon_code_container).setOnClickListener(clickListener);
        orderTimeContainer.setOnClickListener(clickListener);


        selectedLocation = view.findViewById(R.id.selected_location);
        selectedOrderPref = view.findViewById(R.id.selected_order_pref);
        selectedOrderTime = view.findViewById(R.id.selected_order_time);
        loadedRewardOffer = view.findViewById(R.id.loaded_reward_offer);
        badgeCount = view.findViewById(R.id.badge_count);
        selectedOrderEstimatedTime = view.findViewById(R.id.selected_order_estimated_time);
        this.showOrderPrefSelection = showOrderPrefSelection;
    }

    private void updateOrderPrefVisibility(Basket basket) {
        if (!this.showOrderPrefSelection) {
            selectedOrderPref.setVisibility(View.GONE);
            orderPrefMakeSelectionContainer.setVisibility(View.VISIBLE);
        } else {
            selectedOrderPref.setVisibility(View.VISIBLE);
            orderPrefMakeSelectionContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Formats as abbreviated month, two-digit day, year and 12-hour time with an AM/PM marker, in
     * the locale from the item view's resource configuration; a new formatter is built on each
     * call.
     */
    private String formatTime(Date timeWanted) {
        DateFormat format = new SimpleDateFormat("MMM dd yyyy h:mm a", itemView.getResources().getConfiguration().locale);
        return format.format(timeWanted);
    }

    private void bindDeliveryMode(Basket basket) {
        // Starts empty, so unknown delivery modes and curbside without a car colour leave the
        // preference text as it was.
        String defaultText = "";
        // Runs before the mode text is built and sets both views' visibility from the flag alone.
        updateOrderPrefVisibility(basket);
        if ("pickup".equals(basket.getDeliveryMode())) {
            defaultText = itemView.getResources().getString(R.string.order_pref_default_pickup_button_text);
        } else if ("drivethru".equals(basket.getDeliveryMode())) {
            defaultText = itemView.getResources().getString(R.string.order_pref_default_drive_thru_button_text);
        } else if ("curbside".equals(basket.getDeliveryMode())) {
            defaultText = itemView.getResources().getString(R.string.order_pref_default_curbside_button_text);
            // With no custom fields at all, only the curbside default text is shown.
            if (basket.getCustomFields() != null) {
                String colour = "";
                String carType = "";
                // Labels are matched case-insensitively by substring, empty values are skipped,
                // and a later matching field overwrites an earlier one.
                for (final BasketCustomField field : basket.getCustomFields()) {
                    if (!TextUtils.isEmpty(field.getValue())) {
                        if (field.getLabel().toLowerCase().contains("car color")) {
                            colour = field.getValue();
                        } else if (field.getLabel().toLowerCase().contains("car type")) {
                            carType = field.getValue();
                        }
                    }
                }

                if (!TextUtils.isEmpty(colour)) {
                    // For example, colour C and type T append a new line reading "C T"; an empty
                    // type leaves a trailing space.
                    defaultText += "\n" + colour + " " + carType;
                } else {
                    // no car colour given: show the selection prompt instead
                    orderPrefMakeSelectionContainer.setVisibility(View.VISIBLE);
                    selectedOrderPref.setVisibility(View.GONE);
                    // Clearing the text makes the final setText skip, so the hidden preference
                    // view keeps its old text.
                    defaultText = "";
                }
            }
        } else if ("dispatch".equals(basket.getDeliveryMode())) {
            defaultText = itemView.getResources().getString(R.string.order_pref_default_dispatch_button_text);

            DeliveryAddress deliveryAddress = basket.getDeliveryAddress();
            // The address is built as the street, then ", " and the building, ", " and the city,
            // and a space before the zip code. For example, street S, city C and zip Z give "S, C
            // Z" on a second line under the dispatch text. An empty part is dropped together with
            // its separator.
            if (basket.getDeliveryAddress() != null) {
                String address = "";
                if (!TextUtils.isEmpty(deliveryAddress.getStreetAddress())) {
                    address += deliveryAddress.getStreetAddress();
                }

                if (!TextUtils.isEmpty(deliveryAddress.getBuilding())) {
                    address += ", " + deliveryAddress.getBuilding();
                }

                if (!TextUtils.isEmpty(deliveryAddress.getCity())) {
                    address += ", " + deliveryAddress.getCity();
                }

                String zipCode = deliveryAddress.getZipCode();
                if (!TextUtils.isEmpty(zipCode)) {
                    address += " " + deliveryAddress.getZipCode();
                }

                defaultText += "\n" + address;
            }
        }

        if (!TextUtils.isEmpty(defaultText)) {
            selectedOrderPref.setText(defaultText);
        }
    }

    /**
     * Called by the adapter with its showOrderPrefSelection as showTimeSelection, showTotals as
     * showCouponCode and the empty-state flag as showEmptyHeader. The basket is read without null
     * checks.
     */
    public void bind(String locationName, Basket basket, boolean showTimeSelection,
                     boolean showCouponCode, OfferItem pricingObject, boolean showEmptyHeader) {
        // set badge count for heading section
        if (basket.getProducts() == null || basket.getProducts().isEmpty()) {
            badgeCount.setVisibility(View.GONE);
        } else {
            badgeCount.setVisibility(View.VISIBLE);

            // The badge shows the value from OloUtils.totalQuantity over the products; a null or
            // empty product list hides the badge instead.
            int totalQuality = OloUtils.totalQuantity(basket.getProducts());
            badgeCount.setText(Integer.toString(totalQuality));
        }

        selectedLocation.setText(locationName);

        bindDeliveryMode(basket);
        // The order time rows appear only for dispatch; every other mode hides both the container
        // and its divider.
        if ("dispatch".equals(basket.getDeliveryMode())) {
            orderTimeContainer.setVisibility(View.VISIBLE);
            orderTimeDivider.setVisibility(View.VISIBLE);

            // Without time selection the prompt is shown, and the selected time keeps its previous
            // text.
            if (!showTimeSelection) {
                orderTimeMakeSelectionContainer.setVisibility(View.VISIBLE);
            } else {
                // An empty time mode changes nothing further. Otherwise the prompt is hidden, then
                // shown again for manualfire. A wanted time is formatted and the estimate hidden;
                // with no wanted time, the raw time mode is shown and the lead-time minutes are
                // put into order_estimated_time.
                if (!TextUtils.isEmpty(basket.getTimeMode())) {
                    orderTimeMakeSelectionContainer.setVisibility(View.GONE);
                    if ("manualfire".equals(basket.getTimeMode())) {
                        orderTimeMakeSelectionContainer.setVisibility(View.VISIBLE);
                    } else if (basket.getTimeWanted() != null) {
                        selectedOrderTime.setText(formatTime(basket.getTimeWanted()));
                        selectedOrderEstimatedTime.setVisibility(View.GONE);
                    } else {
                        selectedOrderTime.setText(basket.getTimeMode());
                        selectedOrderEstimatedTime.setVisibility(View.VISIBLE);
                        String estimatedLeadTime = String.format(itemView.getContext()
                                .getString(R.string.order_estimated_time), basket.getLeadTimeEstimateMinutes().toString());
                        selectedOrderEstimatedTime.setText(estimatedLeadTime);
                    }
                }
            }
        } else {
            orderTimeContainer.setVisibility(View.GONE);
            orderTimeDivider.setVisibility(View.GONE);
        }

        // The banner is always put in order-review mode and given the current pricing, even null,
        // before it is shown or hidden.
        rewardsBanner.setOrderReview(true);
        rewardsBanner.setOfferApplied(showEmptyHeader);
        rewardsBanner.setClippedOffer(pricingObject);
        if (pricingObject != null) {
            rewardsBanner.showContent();
        } else {
            rewardsBanner.hide();
        }

        if (showCouponCode) {
            couponCodeContainer.setVisibility(View.VISIBLE);

            // Shows the basket coupon's code, or the hint text when no coupon is applied.
            if (basket.getCoupon() != null) {
                selectedCouponCode.setText(basket.getCoupon().getCouponCode());
            } else {
                selectedCouponCode.setText(itemView.getResources().getString(R.string.review_order_coupon_code_hint));
            }
        } else {
            couponCodeContainer.setVisibility(View.GONE);
        }
    }
}
