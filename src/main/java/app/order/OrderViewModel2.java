/*
 * Extends the basket view model with state the order screens share through the graph-scoped
 * instance: the chosen restaurant, favourite and order status, UI flags, and step flags that
 * isDeliveryReady and isOrderReady combine. Basket creation and validation go through the
 * BasketAPI singleton, and profile loading goes through a ProfileAPI held here. Each listener
 * wraps the result or error string in OloData and publishes it to LiveData that screens observe.
 * validateOloBasket also drives the loading LiveData and keeps the latest upsell groups. Several
 * setters are aliases that write the same field, so the last call wins.
 */
package app.order;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.nornelia.android.olo.core.basket.api.BasketAPI;
import com.nornelia.android.olo.core.basket.api.parameter.CreateBasketPost;
import com.nornelia.android.olo.core.basket.model.Basket;
import com.nornelia.android.olo.core.basket.model.BasketValidation;
import com.nornelia.android.olo.core.basket.model.upsell.UpsellGroup;
import com.nornelia.android.olo.core.order.model.OrderStatus;
import com.nornelia.android.olo.core.restaurant.model.Restaurant;
import com.nornelia.android.olo.core.sdk.rest.Listener;
import com.nornelia.android.olo.core.user.model.favorites.Favorite;
import com.nornelia.android.olo.ui.base.data.OloData;
import com.nornelia.android.olo.ui.order.BasketViewModel;
import com.solvarix.profile.core.api.ProfileAPI;
import com.solvarix.profile.core.api.ProfileParams;
import com.solvarix.profile.core.model.Profile;

import java.util.ArrayList;
import java.util.List;

public class OrderViewModel2 extends BasketViewModel{

    private OrderStatus orderStatus;
    private Restaurant selectedRestaurant;
    private Favorite favorite;
    /**
     * Holds the latest profile result or error; it is replaced on every fetchProfile response.
     */
    private MutableLiveData<OloData<Profile>> profileLiveData = new MutableLiveData<>();
    private ProfileAPI profileApi = new ProfileAPI();
    private boolean enabled = false;
    private boolean collapsed = false;
    private boolean pickup = false;
    private boolean delivery = false;
    private MutableLiveData<OloData<BasketValidation>> basketValidationLiveData = new MutableLiveData<>();
    /**
     * The list is replaced, never changed in place, by validateOloBasket.
     */
    private List<UpsellGroup> upsellGroups = new ArrayList<>();
    /**
     * Starts with no value; isLoading reads that as false.
     */
    private MutableLiveData<Boolean> loading = new MutableLiveData<>();
    /**
     * Order-flow steps the screens mark as done: a basket exists, a delivery mode and a time were
     * chosen, the dispatch address was saved, the curbside details are complete.
     */
    private boolean hasBasket = false;
    /**
     * Written by both setDeliveryModeSaved and setDeliveryModeSelected.
     */
    private boolean deliveryModeSelected = false;
    /**
     * Written by both setTimeModeSaved and setTimeUpdated.
     */
    private boolean timeModeSaved = false;
    private boolean addressUpdated = false;
    private boolean addressRequired = false;
    private boolean curbsideDetailsMissing = false;
    private boolean curbsideDetailsSaved = false;

    /**
     * The screens call createBasket2 under this name too.
     */
    public void createBasket(CreateBasketPost createBasketPost) {
        createBasket2(createBasketPost);
    }

    /**
     * Success and failure go to the inherited setBasket and setBasketError. hasBasket is not
     * changed here; screens set it with setHasBasket or setBasketCreated.
     */
    public void createBasket2(CreateBasketPost createBasketPost) {
        BasketAPI.getInstance().createBasket(createBasketPost, new Listener<Basket>() {
            @Override
            public void onFailure(String error) {
                setBasketError(error);
            }

            @Override
            public void onSuccess(Basket basket) {
                setBasket(basket);

            }
        });
    }


    /**
     * Kept as one field and reused by every fetchProfile call. Its setValue calls require the
     * callbacks to run on the main thread, as LiveData.setValue does.
     */
    private final com.solvarix.corekit.models.module.Listener<Profile> profileListener =
            new com.solvarix.corekit.models.module.Listener<Profile>() {

                @Override
                public void failure(String error) {
                    profileLiveData.setValue(new OloData<>(error));
                }

                @Override
                public void success(Profile profile) {
                    profileLiveData.setValue(new OloData<>(profile));
                }
            };

    /**
     * Results arrive through profileListener into getProfile(), not as a return value.
     */
    public void fetchProfile(ProfileParams params, boolean additionalAttributes) {
        profileApi.getProfile(params, additionalAttributes, profileListener);
    }

    /**
     * The order details screen calls fetchProfile under this name: with no stored location, the
     * profile's favourite location picks the restaurant.
     */
    public void fetchRestaurants(ProfileParams params, boolean additionalAttributes) {
        fetchProfile(params, additionalAttributes);
    }

    public LiveData<Boolean> getLoading() {
        return loading;
    }

    public boolean isLoading() {
        // Boolean.TRUE.equals turns both null and false into false.
        return Boolean.TRUE.equals(loading.getValue());
    }

    public void setLoading(boolean loading) {
        this.loading.setValue(loading);
    }

    /**
     * Overrides the inherited getter so observers receive the LiveData that validateOloBasket
     * fills below.
     */
    @Override
    public LiveData<OloData<BasketValidation>> getBasketValidation() {
        return basketValidationLiveData;
    }

    public LiveData<OloData<Profile>> getProfile() {
        return profileLiveData;
    }

    public Favorite getFavorite() {
        return favorite;
    }

    public OrderStatus getOrderStatus() {
        return orderStatus;
    }

    public Restaurant getSelectedRestaurant() {
        return selectedRestaurant;
    }

    /**
     * Same field as getSelectedRestaurant.
     */
    public Restaurant getRestaurant() {
        return selectedRestaurant;
    }

    /**
     * The selected recent order and the last submitted one are both the order status held here.
     */
    public OrderStatus getSelectedOrder() {
        return orderStatus;
    }

    /**
     * setSelectedOrder, setLastOrderStatus and setOrderStatus all replace the one orderStatus
     * field.
     */
    public void setSelectedOrder(OrderStatus orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setLastOrderStatus(OrderStatus orderStatus) {
        this.orderStatus = orderStatus;
    }

    public boolean hasBasket() {
        return hasBasket;
    }

    public void setHasBasket(boolean hasBasket) {
        this.hasBasket = hasBasket;
    }

    /**
     * Same field as setHasBasket.
     */
    public void setBasketCreated(boolean basketCreated) {
        this.hasBasket = basketCreated;
    }

    public boolean hasDeliveryMode() {
        return deliveryModeSelected;
    }

    public void setDeliveryModeSaved(boolean saved) {
        this.deliveryModeSelected = saved;
    }

    public void setDeliveryModeSelected(boolean selected) {
        this.deliveryModeSelected = selected;
    }

    public boolean hasTimeMode() {
        return timeModeSaved;
    }

    public void setTimeModeSaved(boolean saved) {
        this.timeModeSaved = saved;
    }

    public void setTimeUpdated(boolean updated) {
        this.timeModeSaved = updated;
    }

    public void setAddressUpdated(boolean addressUpdated) {
        this.addressUpdated = addressUpdated;
    }

    public void setAddressRequired(boolean addressRequired) {
        this.addressRequired = addressRequired;
    }

    public void setCurbsideDetailsMissing(boolean missing) {
        this.curbsideDetailsMissing = missing;
    }

    public void setCurbsideDetailsSaved(boolean saved) {
        this.curbsideDetailsSaved = saved;
    }

    /**
     * A dispatch order can be paid once its address is saved and no other one is asked for.
     */
    public boolean isDeliveryReady() {
        // For example, addressUpdated true with addressRequired false gives true, while
        // addressRequired true gives false whatever addressUpdated is.
        return addressUpdated && !addressRequired;
    }

    /**
     * A pickup-style order can be paid once its delivery mode is chosen and no curbside detail is
     * missing.
     */
    public boolean isOrderReady() {
        // For example, a chosen delivery mode with curbsideDetailsMissing true gives false until
        // setCurbsideDetailsMissing(false) is called.
        return deliveryModeSelected && !curbsideDetailsMissing;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isCollapsed() {
        return collapsed;
    }

    public boolean isPickup() {
        return pickup;
    }

    public boolean isDelivery() {
        return delivery;
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }

    public void setPickup(boolean pickup) {
        this.pickup = pickup;
    }

    public void setDelivery(boolean delivery) {
        this.delivery = delivery;
    }

    public void setFavorite(Favorite favorite) {
        this.favorite = favorite;
    }

    public void setSelectedRestaurant(Restaurant selectedRestaurant) {
        this.selectedRestaurant = selectedRestaurant;
    }

    public void setOrderStatus(OrderStatus orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void validateOloBasket(boolean forceValidation) {
        // Set before the request so observers can show progress at once; both callbacks reset it
        // to false before publishing.
        this.loading.setValue(true);
        BasketAPI.getInstance().validateBasket(getBasketId(), forceValidation, new Listener<BasketValidation>() {
            @Override
            public void onFailure(String error) {
                loading.setValue(false);
                basketValidationLiveData.setValue(new OloData<>(error));
                // A forced validation that fails clears the upsell groups; an unforced failure
                // keeps the previous list.
                if (forceValidation){
                    upsellGroups = new ArrayList<>();
                }
            }

            @Override
            public void onSuccess(BasketValidation basketValidation) {
                loading.setValue(false);
                basketValidationLiveData.setValue(new OloData<>(basketValidation));
                // A successful response with no upsell groups keeps the previous list; otherwise
                // the list is replaced by a copy of the response's list.
                if (basketValidation.getUpsellgroups() != null) {
                    upsellGroups = new ArrayList<>(basketValidation.getUpsellgroups());
                }
            }
        });
    }
}
