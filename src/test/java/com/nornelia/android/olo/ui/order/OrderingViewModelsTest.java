/*
 * Drives the ordering view models and SDK APIs against freshly restarted stub servers, checking
 * both what the view models publish and what the stub server stored. setUp restarts the servers,
 * installs a task executor that runs every task inline and always claims the main thread, then
 * signs in; tearDown clears the auth token and the executor delegate. The helpers next and call
 * turn LiveData updates and Listener callbacks into blocking returns through Servers.await. One
 * test takes a basket through creation, validation, coupons, a refused product, a transfer and an
 * expired id; the other places an order, keeps it as a favourite, lists it and cancels it twice.
 */
package com.nornelia.android.olo.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.arch.core.executor.TaskExecutor;
import androidx.lifecycle.LiveData;

import com.google.gson.JsonObject;
import com.nornelia.android.olo.core.basket.api.parameter.ApplyCouponPost;
import com.nornelia.android.olo.core.basket.api.parameter.BasketProductBatch;
import com.nornelia.android.olo.core.basket.api.parameter.BasketSubmitPost;
import com.nornelia.android.olo.core.basket.api.parameter.BasketTransferPost;
import com.nornelia.android.olo.core.basket.api.parameter.BatchProduct;
import com.nornelia.android.olo.core.basket.api.parameter.BatchProductChoice;
import com.nornelia.android.olo.core.basket.api.parameter.CreateBasketFromFavoritePost;
import com.nornelia.android.olo.core.basket.api.parameter.UpdateTimeWantedPost;
import com.nornelia.android.olo.core.basket.model.Basket;
import com.nornelia.android.olo.core.basket.model.BasketProduct;
import com.nornelia.android.olo.core.basket.model.BasketTransferResult;
import com.nornelia.android.olo.core.order.model.OrderStatus;
import com.nornelia.android.olo.core.product.api.ProductAPI;
import com.nornelia.android.olo.core.product.model.ProductOptionGroup;
import com.nornelia.android.olo.core.product.model.ProductOptionGroups;
import com.nornelia.android.olo.core.sdk.OloSdk;
import com.nornelia.android.olo.core.sdk.rest.Listener;
import com.nornelia.android.olo.core.user.api.UserAPI;
import com.nornelia.android.olo.core.user.api.parameter.NewFavoritePost;
import com.nornelia.android.olo.core.user.model.favorites.Favorite;
import com.nornelia.android.olo.core.user.model.favorites.Favorites;
import com.nornelia.android.olo.ui.base.data.OloData;
import com.nornelia.android.olo.ui.product.MenuViewModel;
import com.nornelia.android.olo.ui.restaurant.RestaurantViewModel;
import com.nornelia.android.olo.ui.user.recentorder.RecentOrderViewModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.order.OrderViewModel2;
import testsupport.Servers;
import testsupport.SignIn;

/**
 * The shared ordering view models against the stub servers: a basket created, totalled, validated
 * and given a coupon through BasketViewModel; an order placed through the order screens' OrderViewModel2 and
 * OrderViewModel, kept as a favourite, listed by RecentOrderViewModel and cancelled.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderingViewModelsTest {

    /**
     * Vendor id used for the restaurant, menu and basket calls; the transfer step moves the basket
     * to a different vendor, 501.
     */
    private static final BigInteger MAIN_STREET = BigInteger.valueOf(1001);

    @Before
    public void setUp() throws Exception {
        // Restarting first keeps baskets, orders and favourites from an earlier test out of this
        // one, and the sign-in at the end of setUp then runs against the fresh servers.
        Servers.restart();
        // Under the host JVM Retrofit calls back on OkHttp's thread (on a device: the main thread);
        // let LiveData take those values as it takes them on a device.
        ArchTaskExecutor.getInstance().setDelegate(new TaskExecutor() {
            @Override
            public void executeOnDiskIO(Runnable runnable) {
                runnable.run();
            }

            @Override
            public void postToMainThread(Runnable runnable) {
                // Running the posted runnable at once means a postValue from the callback thread
                // is visible through getValue as soon as the callback returns, which the polling
                // in next relies on.
                runnable.run();
            }

            @Override
            public boolean isMainThread() {
                // LiveData.setValue asserts it is on the main thread through this executor, so
                // returning true lets the view models set values from the HTTP callback thread
                // without throwing.
                return true;
            }
        });
        SignIn.ordering();
    }

    @After
    public void tearDown() {
        // Both the token and the delegate are reset so the next test starts signed out and later
        // tests get the default executor back.
        OloSdk.clearAuthToken();
        ArchTaskExecutor.getInstance().setDelegate(null);
    }

    /** Runs the action and waits for the next value the live data takes. */
    private static <T> T next(LiveData<T> data, Runnable action) {
        // The wait compares by identity: it ends only when getValue is non-null and a different
        // object from this one, so re-emitting the same instance would not end it, while a new but
        // equal object would.
        T before = data.getValue();
        action.run();
        Servers.await(() -> data.getValue() != null && data.getValue() != before);
        return data.getValue();
    }

    /** Calls an SDK API with a listener and waits for its result (null on failure). */
    private static <T> T call(java.util.function.Consumer<Listener<T>> request) {
        // The wait ends on either callback; on failure the message is dropped and null is
        // returned, so the caller's next dereference is what makes the test fail.
        AtomicReference<T> value = new AtomicReference<>();
        AtomicReference<String> failure = new AtomicReference<>();
        request.accept(new Listener<T>() {
            @Override
            public void onSuccess(T data) {
                value.set(data);
            }

            @Override
            public void onFailure(String errorMessage) {
                failure.set(errorMessage);
            }
        });
        Servers.await(() -> value.get() != null || failure.get() != null);
        return value.get();
    }

    /**
     * Every listed choice gets quantity 1; product(3001, 2, 8002, 8003) is product 3001 twice,
     * each with choices 8002 and 8003.
     */
    private static BatchProduct product(long productId, int quantity, long... choiceIds) {
        BatchProduct product = new BatchProduct();
        product.setProductId(BigInteger.valueOf(productId));
        product.setQuantity(quantity);
        List<BatchProductChoice> choices = new ArrayList<>();
        for (long id : choiceIds) {
            BatchProductChoice choice = new BatchProductChoice();
            choice.setChoiceId(BigInteger.valueOf(id));
            choice.setQuantity(1);
            choices.add(choice);
        }
        product.setChoices(choices);
        return product;
    }

    private static BasketProductBatch batch(BatchProduct... products) {
        BasketProductBatch batch = new BasketProductBatch();
        batch.setProducts(Arrays.asList(products));
        return batch;
    }

    private static ApplyCouponPost coupon(String code) {
        ApplyCouponPost post = new ApplyCouponPost();
        post.setCouponCode(code);
        return post;
    }

    @Test
    public void basketIsCreatedTotalledValidatedTakesOnlyAKnownCouponAndMoves() {
        BasketViewModel vm = new BasketViewModel();
        vm.setVendorId(MAIN_STREET);
        // two large burritos with cheese (4.50 + 1.00 + 0.50 each) and a small soda (1.99)
        OloData<Basket> created = next(vm.getBasket(), () -> vm.addMultipleProductToBasket(
                batch(product(3001, 2, 8002, 8003), product(3002, 1, 8005))));
        Basket basket = created.getData();
        assertNotNull(created.getErrorMessage(), basket);
        assertEquals(basket.getId(), vm.getBasketId());
        assertEquals(2, basket.getProducts().size());
        // 13.99 is 2 × (4.50 + 1.00 + 0.50) = 12.00 for the burritos plus 1.99 for the soda.
        assertEquals(13.99, basket.getSubtotal(), 0.001);
        double lines = 0;
        for (BasketProduct p : basket.getProducts()) {
            lines += p.getTotalCost();
        }
        assertEquals(basket.getSubtotal(), lines, 0.001);
        // The basket as the stub server stores it under its id, so the total is checked against
        // the server's own figure and the stored token shows which signed-in user created it.
        JsonObject held = Servers.ordering().data.getAsJsonObject("baskets").getAsJsonObject(basket.getId());
        assertEquals(held.get("total").getAsDouble(), basket.getTotal(), 0.001);
        assertEquals("olo-token-ana", held.get("_authtoken").getAsString());

        // Validating returns a basket whose total must equal the one the creation call reported.
        assertEquals(basket.getTotal(), next(vm.getBasketValidation(), () -> vm.validateOloBasket(false)).getData().getTotal(), 0.001);

        // an unknown coupon and an unknown product are refused with the server's message
        assertEquals("The coupon code \"NOPE\" is not valid.",
                next(vm.getBasket(), () -> vm.applyCouponToBasket(coupon("NOPE"))).getErrorMessage());
        assertEquals("This item is not on this restaurant's menu.",
                next(vm.getBasket(), () -> vm.addMultipleProductToBasket(batch(product(9999, 1)))).getErrorMessage());
        // Neither refusal replaced the last good basket: the view model still returns the very
        // instance from creation.
        assertSame(basket, vm.getLastRetrievedBasket());

        // a known one takes its amount off the total
        Basket discounted = next(vm.getBasket(), () -> vm.applyCouponToBasket(coupon("SAVE5"))).getData();
        assertEquals("SAVE5", discounted.getCoupon().getCouponCode());
        assertEquals(5.0, discounted.getDiscounts().get(0).getAmount(), 0.001);
        assertEquals(13.99, discounted.getSubtotal(), 0.001);
        // held was fetched before the coupon, so this only holds if the server updates that same
        // stored basket object in place.
        assertEquals(held.get("total").getAsDouble(), discounted.getTotal(), 0.001);
        // The 0.5 tolerance lets the drop in total differ from the 5.00 discount by up to half a
        // unit; a 4.60 drop would still pass.
        assertEquals(basket.getTotal() - discounted.getTotal(), 5.0, 0.5);

        // moving to another restaurant (the location picker's Downtown) carries the products over
        BasketTransferPost transfer = new BasketTransferPost();
        transfer.setVendorId(BigInteger.valueOf(501));
        BasketTransferResult moved = next(vm.getBasketTransferResult(), () -> vm.transferBasket(transfer)).getData();
        assertEquals(BigInteger.valueOf(501), moved.getBasket().getVendorId());
        assertEquals(2, moved.getBasket().getProducts().size());
        // An empty list means every one of the two products moved with the basket.
        assertEquals(0, moved.getItemsNotTransferred().size());

        // an unknown basket: the server's message reaches the view model
        assertEquals("Your basket has expired. Please start a new order.",
                next(vm.getBasket(), () -> vm.getBasket("no-such-basket", false)).getErrorMessage());
    }

    @Test
    public void orderIsPlacedKeptAsFavouriteListedAndCancelledWhileItsStateAllows() {
        RestaurantViewModel restaurants = new RestaurantViewModel();
        // next waits for the restaurant value before its name is read; the false argument is
        // passed through as the view model takes it.
        assertEquals("PritaVel Main Street",
                next(restaurants.getRestaurant(), () -> restaurants.fetchRestaurant(MAIN_STREET, false)).getData().getName());
        MenuViewModel menu = new MenuViewModel();
        next(menu.getRestaurantMenu(), () -> menu.fetchRestaurantMenu(MAIN_STREET, false));
        // The menu fetch has already published its value, so the lookup by product id searches the
        // loaded menu.
        assertEquals("Bean Burrito", menu.getProductFromMenu(BigInteger.valueOf(3001)).getName());

        // the order screens' view model: basket, then check in later (manual fire)
        OrderViewModel2 order = new OrderViewModel2();
        order.setVendorId(MAIN_STREET);
        next(order.getBasket(), () -> order.addMultipleProductToBasket(batch(product(3001, 1, 8001))));
        UpdateTimeWantedPost manualFire = new UpdateTimeWantedPost();
        manualFire.setManualFire(true);
        // Setting manual fire turns the basket's time mode into "manualfire", which is why the
        // submitted order later reads "Pending Manual Fire".
        assertEquals("manualfire", next(order.getBasket(), () -> order.setTimeWanted(manualFire)).getData().getTimeMode());

        // A second view model submits the payment; it shares only the basket id with the order
        // screens' view model.
        OrderViewModel payment = new OrderViewModel();
        BasketSubmitPost pay = new BasketSubmitPost();
        // The token comes from the session that SignIn.ordering set up in setUp.
        pay.setAuthToken(OloSdk.getOloUserAccessToken());
        pay.setBillingMethod("creditcard");
        pay.setCardNumber("4111111111111111");
        pay.setExpiryMonth(12);
        pay.setExpiryYear(2099);
        pay.setCvv("123");
        pay.setZip("62701");
        OloData<OrderStatus> placed = next(payment.getOrderStatus(), () -> payment.submitBasket(order.getBasketId(), pay));
        assertNotNull(placed.getErrorMessage(), placed.getData());
        assertEquals("Pending Manual Fire", placed.getData().getStatus());
        order.setLastOrderStatus(placed.getData());
        // setLastOrderStatus makes the placed status the selected order, the same instance and not
        // a copy.
        assertSame(placed.getData(), order.getSelectedOrder());

        RecentOrderViewModel recent = new RecentOrderViewModel();
        List<OrderStatus> orders = next(recent.getRecentOrders(), () -> recent.fetchRecentOrders(true)).getData().getOrders();
        // The first entry of the list is expected to be the order just placed.
        assertEquals(placed.getData().getId(), orders.get(0).getId());

        // the product's option groups, and the order kept as a favourite that a new basket starts from
        ProductOptionGroups options = call(l -> ProductAPI.getInstance().getModifierAndOptions(BigInteger.valueOf(3001), false, l));
        List<ProductOptionGroup> groups = options.getOptionGroups();
        assertEquals("Size", groups.get(0).getDescription());
        assertEquals(Boolean.TRUE, groups.get(0).getMandatory());
        NewFavoritePost favorite = new NewFavoritePost();
        favorite.setBasketId(order.getBasketId());
        favorite.setDescription("The usual");
        Favorites favorites = call(l -> UserAPI.getInstance().createUserFavorite(favorite, l));
        // The new favourite is taken as the last entry, so the server must append it to the user's
        // list.
        Favorite usual = favorites.getFavorites().get(favorites.getFavorites().size() - 1);
        assertEquals("The usual", usual.getName());
        CreateBasketFromFavoritePost fromFavorite = new CreateBasketFromFavoritePost();
        fromFavorite.setFaveId(usual.getId());
        Basket reordered = next(order.getBasket(), () -> order.createBasketFromFavorite(fromFavorite)).getData();
        assertEquals(1, reordered.getProducts().size());
        assertEquals(BigInteger.valueOf(3001), reordered.getProducts().get(0).getProductId());

        String id = placed.getData().getId();
        // The first cancel is accepted and reported as "Canceled".
        OloData<OrderStatus> cancelled = next(payment.getOrderStatus(), () -> payment.cancelOrder(id));
        assertEquals("Canceled", cancelled.getData().getStatus());
        OloData<OrderStatus> again = next(payment.getOrderStatus(), () -> payment.cancelOrder(id));
        // The second cancel of the same id is refused: no status arrives, only the server's
        // message.
        assertNull(again.getData());
        assertEquals("This order can no longer be cancelled.", again.getErrorMessage());
    }
}
