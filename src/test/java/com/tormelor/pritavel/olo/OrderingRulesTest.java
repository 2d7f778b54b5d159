/*
 * Exercises the ordering rules through BasketAPI alone, with no screens. Each call passes a Result
 * listener and blocks in Result.await until the stub answers, so the steps run strictly in
 * sequence. After the closed-restaurant check they all work on the single basket opened at
 * restaurant 501. setUp restarts the stub servers and signs in, so the SDK's access token is
 * available to the create and submit calls.
 */
package com.tormelor.pritavel.olo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nornelia.android.olo.core.basket.api.BasketAPI;
import com.nornelia.android.olo.core.basket.api.parameter.ApplyCouponPost;
import com.nornelia.android.olo.core.basket.api.parameter.BasketProductBatch;
import com.nornelia.android.olo.core.basket.api.parameter.BasketSubmitPost;
import com.nornelia.android.olo.core.basket.api.parameter.BatchProduct;
import com.nornelia.android.olo.core.basket.api.parameter.BatchProductChoice;
import com.nornelia.android.olo.core.basket.api.parameter.CreateBasketPost;
import com.nornelia.android.olo.core.basket.model.Basket;
import com.nornelia.android.olo.core.basket.model.BasketProductBatchResult;
import com.nornelia.android.olo.core.order.model.OrderStatus;
import com.nornelia.android.olo.core.sdk.OloSdk;
import com.nornelia.android.olo.core.sdk.rest.Listener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import testsupport.Servers;
import testsupport.SignIn;

/**
 * The ordering rules the order screens rest on, through the app's own ordering client
 * (BasketAPI) against the stub server: a closed restaurant takes no basket, a product needs its
 * mandatory option and is priced with its options, an unknown coupon is refused, a declined card
 * is refused with the processor's message, and a paid order shows in recent orders.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderingRulesTest {

    @Before
    public void setUp() throws Exception {
        // Restarting gives each test fresh stub data; then the ordering sign-in sets the token
        // read by OloSdk.getOloUserAccessToken.
        Servers.restart();
        SignIn.ordering();
    }

    @After
    public void tearDown() {
        // Clears the token that SignIn.ordering set.
        OloSdk.clearAuthToken();
    }

    /** The outcome of one call: the model or the failure message. */
    static final class Result<T> extends Listener<T> {
        /**
         * The fields are atomic so that a value set in a callback is seen by the thread that polls
         * them in await.
         */
        final AtomicReference<T> value = new AtomicReference<>();
        final AtomicReference<String> failure = new AtomicReference<>();

        @Override
        public void onSuccess(T data) {
            value.set(data);
        }

        @Override
        public void onFailure(String errorMessage) {
            failure.set(errorMessage);
        }

        Result<T> await() {
            // The wait ends when either field is set. A success with null data leaves value unset,
            // so only a non-null model or a message ends the wait.
            Servers.await(() -> value.get() != null || failure.get() != null);
            return this;
        }
    }

    private static Result<Basket> createBasket(long vendorId) {
        CreateBasketPost post = new CreateBasketPost();
        // The basket is created for the signed-in user, using the token set in setUp.
        post.setAuthToken(OloSdk.getOloUserAccessToken());
        post.setVendorId(BigInteger.valueOf(vendorId));
        Result<Basket> r = new Result<>();
        BasketAPI.getInstance().createBasket(post, r);
        return r.await();
    }

    /**
     * Each option id becomes one choice on a single product in a one-item batch. With no options
     * the choices list is empty, and that is how the missing mandatory size is tested.
     */
    private static Result<BasketProductBatchResult> add(String basketId, long productId, int quantity, long... options) {
        BatchProduct product = new BatchProduct();
        product.setProductId(BigInteger.valueOf(productId));
        product.setQuantity(quantity);
        List<BatchProductChoice> choices = new ArrayList<>();
        for (long option : options) {
            BatchProductChoice c = new BatchProductChoice();
            c.setChoiceId(BigInteger.valueOf(option));
            choices.add(c);
        }
        product.setChoices(choices);
        List<BatchProduct> products = new ArrayList<>();
        products.add(product);
        BasketProductBatch batch = new BasketProductBatch();
        batch.setProducts(products);
        Result<BasketProductBatchResult> r = new Result<>();
        BasketAPI.getInstance().addProductsToBasket(basketId, batch, r);
        return r.await();
    }

    @Test
    public void basketRulesAndPayment() {
        // a closed restaurant
        assertEquals("This restaurant is closed for online ordering.", createBasket(1002).failure.get());

        // Restaurant 501 is open, so value holds the basket; its id is reused by every later call.
        String basketId = createBasket(501).value.get().getId();
        // the mandatory size is missing
        assertEquals("Please choose a Size.", add(basketId, 3001, 1).failure.get());
        // 2 x (4.50 + large 1.00 + guacamole 1.25) = 13.50, tax 8 %
        Basket basket = add(basketId, 3001, 2, 8002, 8004).value.get().getBasket();
        assertEquals(13.50, basket.getSubtotal(), 0.001);
        assertEquals(1.08, basket.getSalesTax(), 0.001);
        assertEquals(14.58, basket.getTotal(), 0.001);

        ApplyCouponPost coupon = new ApplyCouponPost();
        coupon.setCouponCode("NOT-A-CODE");
        Result<Basket> refused = new Result<>();
        BasketAPI.getInstance().applyCouponToBasket(basketId, coupon, refused);
        // A refused coupon leaves the basket's price as it was, which is why the placed order
        // below still totals 14.58.
        assertEquals("The coupon code \"NOT-A-CODE\" is not valid.", refused.await().failure.get());

        BasketSubmitPost pay = new BasketSubmitPost();
        pay.setAuthToken(OloSdk.getOloUserAccessToken());
        pay.setBillingMethod("creditcard");
        pay.setBillingSchemeId("1");
        pay.setCardNumber("4000000000000002");
        pay.setExpiryMonth(12);
        pay.setExpiryYear(2031);
        pay.setCvv("123");
        Result<OrderStatus> declined = new Result<>();
        // The stub refuses this card number with the processor's message, and the basket stays
        // open for a second attempt.
        BasketAPI.getInstance().submitBasket(basketId, pay, declined);
        assertEquals("Your card was declined. Please use another payment method.", declined.await().failure.get());

        // The same post is reused with only the card number changed, so both submits send
        // identical billing details apart from the card.
        pay.setCardNumber("4111111111111111");
        Result<OrderStatus> placed = new Result<>();
        BasketAPI.getInstance().submitBasket(basketId, pay, placed);
        OrderStatus order = placed.await().value.get();
        assertNull(placed.failure.get());
        assertEquals(14.58, order.getTotal(), 0.001);
        assertEquals("In Progress", order.getStatus());
        // The order id returned is a key in the stub server's stored orders.
        assertTrue(Servers.ordering().data.getAsJsonObject("orders").has(order.getId()));
    }
}
