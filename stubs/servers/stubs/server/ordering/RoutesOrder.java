/*
 * Stand-in endpoints of the ordering REST API for the order flow ( restaurant, menu,
 * product options, basket, coupon, rewards, upsell, payment, order placed, recent orders,
 * favourites, cancel and check-in). In memory, seeded from stubs/servers/data/order.json (keys that
 * ordering.json already has win). Shared state lives in OrderingServer.data:
 *   "restaurants" [Restaurant], "menus" {restaurantId: Menu}, "modifiers" {productId: [groups]},
 *   "baskets" {basketId: Basket as the API returns it, plus "_authtoken"},
 *   "orders" {orderGuid: OrderStatus plus "_authtoken"}.
 * Rules: a basket totals its products with their options, tip, delivery charge, tax and
 * discounts; mandatory option groups must be chosen; a closed restaurant takes no basket; an
 * unknown coupon is refused; submit charges the chosen billing scheme (saved card, new card that
 * passes the checksum and is not declined, gift card whose balance covers its share, pay in
 * store) and the order then shows in recent orders; cancel and check-in work only while the
 * order's state allows. Nothing is charged anywhere.
 * Where another Routes class registers the same route first, that route is the one served.
 */
package stubs.server.ordering;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import stubs.server.OrderingServer;
import stubs.server.StubServer;
import stubs.server.StubServer.Reply;
import stubs.server.StubServer.Request;

import static stubs.server.StubServer.str;

public class RoutesOrder implements StubServer.Routes {

    private static final String DATE_FORMAT = "yyyyMMdd HH:mm";
    /** The handoff modes brought to an address: by a delivery service (dispatch) or by the restaurant. */
    private static final java.util.List<String> DELIVERED = java.util.Arrays.asList("dispatch", "delivery");

    private OrderingServer server;
    private JsonObject data;
    private final AtomicLong ids = new AtomicLong(100000);

    @Override
    public void register(StubServer s) {
        server = (OrderingServer) s;
        data = server.data;
        seed();

        // restaurants, menu, options
        route("GET", "restaurants", r -> {
            JsonObject o = new JsonObject();
            o.add("restaurants", data.getAsJsonArray("restaurants").deepCopy());
            return Reply.ok(o);
        });
        route("GET", "restaurants/{restaurant_id}", r -> {
            JsonObject rest = restaurant(r.param("restaurant_id"));
            return rest == null ? notFound("Restaurant not found.") : Reply.ok(rest);
        });
        route("GET", "restaurants/{restaurant_id}/menu", r -> {
            String id = r.param("restaurant_id");
            if (restaurant(id) == null) {
                return notFound("Restaurant not found.");
            }
            JsonObject menu = menuOf(id) != null ? menuOf(id).deepCopy() : new JsonObject();
            if (!menu.has("categories")) {
                menu.add("categories", new JsonArray());
            }
            return Reply.ok(menu);
        });
        route("GET", "restaurants/{restaurant_id}/calendars", r -> {
            if (restaurant(r.param("restaurant_id")) == null) {
                return notFound("Restaurant not found.");
            }
            return Reply.ok(calendars(r.param("from"), r.param("to")));
        });
        route("GET", "products/{product_id}/modifiers", r -> {
            JsonArray groups = groups(r.param("product_id"));
            if (groups == null) {
                return notFound("Product not found.");
            }
            JsonObject o = new JsonObject();
            o.add("optiongroups", flagged(groups.deepCopy()));
            return Reply.ok(o);
        });

        // baskets
        route("POST", "baskets/create", r -> {
            JsonObject body = r.json();
            JsonObject rest = restaurant(str(body, "vendorid"));
            if (rest == null) {
                return bad(ErrorCodes.NOT_FOUND, "Restaurant not found.");
            }
            if (!bool(rest, "isavailable") || !bool(rest, "iscurrentlyopen")) {
                return bad(ErrorCodes.CLOSED, rest.has("availabilitymessage")
                        ? rest.get("availabilitymessage").getAsString()
                        : "This restaurant is not accepting orders right now.");
            }
            JsonObject basket = newBasket(rest, str(body, "authtoken"));
            return Reply.ok(view(basket));
        });
        route("GET", "baskets/{basket_id}", r -> withBasket(r, b -> Reply.ok(view(b))));
        route("POST", "baskets/{basket_id}/products/batch", r -> withBasket(r, b -> addProducts(b, r.json(), false)));
        route("PUT", "baskets/{basket_id}/products/batch", r -> withBasket(r, b -> addProducts(b, r.json(), true)));
        // one line changed (the SDK's review and its edit): the batch update of that line, answering the basket
        route("PUT", "baskets/{basket_id}/products/{basket_product_id}", r -> withBasket(r, b -> {
            JsonObject line = r.json();
            line.addProperty("productid", r.param("basket_product_id"));
            JsonObject batch = new JsonObject();
            batch.add("products", new JsonArray());
            batch.getAsJsonArray("products").add(line);
            Reply reply = addProducts(b, batch, true);
            return reply.status == 200 ? Reply.ok(view(b)) : reply;
        }));
        route("DELETE", "baskets/{basket_id}/products/{basket_product_id}", r -> withBasket(r, b -> {
            JsonArray products = b.getAsJsonArray("products");
            for (int i = 0; i < products.size(); i++) {
                if (str(products.get(i).getAsJsonObject(), "id").equals(r.param("basket_product_id"))) {
                    products.remove(i);
                    retotal(b);
                    return Reply.ok(view(b));
                }
            }
            return bad(ErrorCodes.NOT_FOUND, "That item is no longer in your basket.");
        }));
        route("POST", "baskets/{basket_id}/validate", r -> withBasket(r, b -> {
            Reply problem = checkReady(b);
            if (problem != null) {
                return problem;
            }
            JsonObject v = new JsonObject();
            v.addProperty("basketid", str(b, "id"));
            v.add("subtotal", b.get("subtotal"));
            v.add("tax", b.get("salestax"));
            v.add("total", b.get("total"));
            v.add("totalfees", b.get("totalfees"));
            v.add("customerhandoffcharge", b.get("customerhandoffcharge"));
            v.addProperty("readytime", readyTime(b));
            v.add("taxes", b.get("taxes"));
            v.add("upsellgroups", "true".equals(r.param("checkupsell")) ? upsellGroups(b) : new JsonArray());
            return Reply.ok(v);
        }));
        route("PUT", "baskets/{basket_id}/deliverymode", r -> withBasket(r, b -> {
            String mode = str(r.json(), "deliverymode");
            JsonObject rest = restaurant(str(b, "vendorid"));
            String flag = mode == null ? null : handoffFlag(mode);
            if (flag == null || !bool(rest, flag)) {
                return bad(ErrorCodes.INVALID, "This restaurant does not offer that handoff method.");
            }
            b.addProperty("deliverymode", mode);
            if (!DELIVERED.contains(mode)) {
                b.add("deliveryaddress", JsonNull.INSTANCE);
            }
            retotal(b);
            return Reply.ok(view(b));
        }));
        route("PUT", "baskets/{basket_id}/customfields", r -> withBasket(r, b -> {
            JsonObject body = r.json();
            String id = str(body, "id");
            String value = str(body, "value");
            JsonObject field = null;
            for (JsonElement e : restaurant(str(b, "vendorid")).getAsJsonArray("customfields")) {
                if (str(e.getAsJsonObject(), "id").equals(id)) {
                    field = e.getAsJsonObject();
                }
            }
            if (field == null) {
                return bad(ErrorCodes.INVALID, "Unknown custom field.");
            }
            if (bool(field, "required") && (value == null || value.trim().isEmpty())) {
                return bad(ErrorCodes.INVALID, field.get("label").getAsString() + " is required.");
            }
            JsonArray fields = b.getAsJsonArray("customfields");
            for (int i = 0; i < fields.size(); i++) {
                if (str(fields.get(i).getAsJsonObject(), "id").equals(id)) {
                    fields.remove(i);
                    break;
                }
            }
            JsonObject f = new JsonObject();
            f.addProperty("id", Long.parseLong(id));
            f.add("label", field.get("label"));
            f.addProperty("value", value);
            f.add("isrequired", field.get("required"));
            f.addProperty("scope", "basket");
            fields.add(f);
            return Reply.ok(view(b));
        }));
        for (String mode : new String[]{"dispatch", "delivery"}) route("PUT", "baskets/{basket_id}/" + mode + "address", r -> withBasket(r, b -> {
            JsonObject address = r.json();
            if (!bool(restaurant(str(b, "vendorid")), "dispatch".equals(mode) ? "supportsdispatch" : "candeliver")) {
                return bad(ErrorCodes.INVALID, "This restaurant does not deliver.");
            }
            if (blank(address, "streetaddress") || blank(address, "city") || blank(address, "zipcode")) {
                return bad(ErrorCodes.INVALID, "Please enter a street address, city and zip code.");
            }
            if (!address.has("id") || address.get("id").isJsonNull()) {
                address.addProperty("id", ids.incrementAndGet());
            }
            // the member's delivery addresses keep the basket's dispatch address
            if (str(b, "_authtoken") != null) {
                JsonArray saved = userList("deliveryaddresses", str(b, "_authtoken"));
                boolean kept = false;
                for (JsonElement e : saved) {
                    kept |= str(e.getAsJsonObject(), "id").equals(str(address, "id"));
                    // a member has one default address: a new default takes the mark from the others
                    if (bool(address, "isdefault") && !str(e.getAsJsonObject(), "id").equals(str(address, "id"))) {
                        e.getAsJsonObject().addProperty("isdefault", false);
                    }
                }
                if (!kept) {
                    saved.add(address.deepCopy());
                }
            }
            b.add("deliveryaddress", address);
            b.addProperty("deliverymode", mode);
            retotal(b);
            return Reply.ok(view(b));
        }));
        route("PUT", "baskets/{basket_id}/timewanted", r -> withBasket(r, b -> setTimeWanted(b, r.json())));
        route("DELETE", "baskets/{basket_id}/timewanted", r -> withBasket(r, b -> {
            b.addProperty("timemode", "asap");
            b.add("timewanted", JsonNull.INSTANCE);
            return Reply.ok(view(b));
        }));
        route("PUT", "baskets/{basket_id}/tip", r -> withBasket(r, b -> {
            JsonObject body = r.json();
            if (!body.has("amount") || body.get("amount").isJsonNull() || body.get("amount").getAsDouble() < 0) {
                return bad(ErrorCodes.INVALID, "Please enter a valid tip amount.");
            }
            if (!bool(restaurant(str(b, "vendorid")), "supportstip")) {
                return bad(ErrorCodes.INVALID, "This restaurant does not accept tips.");
            }
            b.addProperty("tip", round(body.get("amount").getAsDouble()));
            retotal(b);
            return Reply.ok(view(b));
        }));
        route("PUT", "baskets/{basket_id}/coupon", r -> withBasket(r, b -> {
            String code = str(r.json(), "couponcode");
            JsonObject coupon = coupon(code);
            if (coupon == null) {
                return bad(ErrorCodes.COUPON, "The coupon code \"" + (code == null ? "" : code) + "\" is not valid.");
            }
            if (coupon.has("minimum") && num(b, "subtotal") < coupon.get("minimum").getAsDouble()) {
                return bad(ErrorCodes.COUPON, "This coupon needs an order of at least $"
                        + money(coupon.get("minimum").getAsDouble()) + ".");
            }
            JsonObject c = new JsonObject();
            c.addProperty("couponcode", coupon.get("couponcode").getAsString());
            c.add("description", coupon.get("description"));
            b.add("coupon", c);
            retotal(b);
            return Reply.ok(view(b));
        }));
        route("DELETE", "baskets/{basket_id}/coupon", r -> withBasket(r, b -> {
            b.add("coupon", JsonNull.INSTANCE);
            retotal(b);
            return Reply.ok(view(b));
        }));
        route("GET", "baskets/{basket_id}/loyaltyrewards/qualifying", r -> withBasket(r, b -> {
            JsonObject o = new JsonObject();
            o.add("rewards", qualifying(r.param("authtoken") != null ? r.param("authtoken") : str(b, "_authtoken"), b));
            return Reply.ok(o);
        }));
        route("GET", "baskets/{basket_id}/loyaltyrewards", r -> withBasket(r, b -> {
            JsonObject o = new JsonObject();
            o.add("rewards", b.getAsJsonArray("appliedrewards").deepCopy());
            return Reply.ok(o);
        }));
        route("PUT", "baskets/{basket_id}/loyaltyrewards/byref", r -> withBasket(r, b -> {
            JsonObject body = r.json();
            JsonArray refs = body.has("references") ? body.getAsJsonArray("references") : new JsonArray();
            JsonArray available = qualifying(str(b, "_authtoken"), b);
            for (JsonElement ref : refs) {
                JsonObject reward = null;
                for (JsonElement e : available) {
                    if (ref.getAsString().equals(str(e.getAsJsonObject(), "reference"))) {
                        reward = e.getAsJsonObject().deepCopy();
                    }
                }
                if (reward == null) {
                    return bad(ErrorCodes.REWARD, "This reward can't be used with this order.");
                }
                boolean already = false;
                for (JsonElement e : b.getAsJsonArray("appliedrewards")) {
                    already |= ref.getAsString().equals(str(e.getAsJsonObject(), "reference"));
                }
                if (!already) {
                    reward.addProperty("applied", true);
                    reward.addProperty("quantityapplied", 1);
                    b.getAsJsonArray("appliedrewards").add(reward);
                }
            }
            retotal(b);
            return Reply.ok(view(b));
        }));
        route("DELETE", "baskets/{basket_id}/loyaltyrewards/{reward_id}", r -> withBasket(r, b -> {
            JsonArray applied = b.getAsJsonArray("appliedrewards");
            for (int i = 0; i < applied.size(); i++) {
                if (str(applied.get(i).getAsJsonObject(), "rewardid").equals(r.param("reward_id"))) {
                    applied.remove(i);
                    retotal(b);
                    return Reply.ok(view(b));
                }
            }
            return bad(ErrorCodes.REWARD, "That reward is not applied to this basket.");
        }));
        route("GET", "baskets/{basket_id}/upsell", r -> withBasket(r, b -> {
            JsonObject o = new JsonObject();
            o.add("groups", upsellGroups(b));
            return Reply.ok(o);
        }));
        route("POST", "baskets/{basket_id}/upsell", r -> withBasket(r, b -> {
            JsonObject body = r.json();
            JsonArray items = body.has("items") ? body.getAsJsonArray("items") : new JsonArray();
            for (JsonElement e : items) {
                JsonObject item = e.getAsJsonObject();
                JsonObject product = product(str(item, "id"));
                if (product == null) {
                    return bad(ErrorCodes.NOT_FOUND, "That item is not available.");
                }
                int quantity = item.has("quantity") ? item.get("quantity").getAsInt() : 1;
                b.getAsJsonArray("products").add(line(product, quantity, new JsonArray(), null, null));
            }
            if (items.size() > 0) {
                b.addProperty("wasupsold", true);
            }
            retotal(b);
            return Reply.ok(view(b));
        }));
        route("GET", "baskets/{basket_id}/billingschemes", r -> withBasket(r, b -> {
            JsonArray schemes = new JsonArray();
            JsonObject rest = restaurant(str(b, "vendorid"));
            for (JsonElement e : data.getAsJsonArray("billingschemes")) {
                JsonObject scheme = e.getAsJsonObject().deepCopy();
                JsonArray accounts = new JsonArray();
                if ("creditcard".equals(str(scheme, "type"))) {
                    for (JsonElement a : accounts(str(b, "_authtoken"))) {
                        accounts.add(a.deepCopy());
                    }
                }
                if ("payinstore".equals(str(scheme, "type")) && rest.has("maximumpayinstoreorder")
                        && num(b, "total") > rest.get("maximumpayinstoreorder").getAsDouble()) {
                    continue;
                }
                scheme.add("accounts", accounts);
                schemes.add(scheme);
            }
            JsonObject o = new JsonObject();
            o.add("billingschemes", schemes);
            return Reply.ok(o);
        }));
        route("POST", "baskets/{basket_id}/billingschemes/{billing_scheme_id}/retrievebalance", r -> withBasket(r, b -> {
            JsonObject body = r.json();
            JsonObject card = giftCard(str(body, "cardnumber"), str(body, "pin"));
            JsonObject o = new JsonObject();
            if (card == null) {
                o.addProperty("success", false);
                o.addProperty("balance", 0);
                o.addProperty("message", "The gift card number or PIN is not valid.");
            } else {
                o.addProperty("success", true);
                o.addProperty("balance", card.get("balance").getAsDouble());
                o.addProperty("message", "");
            }
            return Reply.ok(o);
        }));
        route("POST", "baskets/{basket_id}/submit", r -> withBasket(r, b -> submit(b, r.json(), false)));
        route("POST", "baskets/{basket_id}/submit/multiplepayments", r -> withBasket(r, b -> submit(b, r.json(), true)));
        route("POST", "baskets/createfromorder", r -> {
            JsonObject body = r.json();
            JsonObject order = order(str(body, "id") != null ? str(body, "id") : str(body, "orderref"));
            if (order == null) {
                return bad(ErrorCodes.NOT_FOUND, "Order not found.");
            }
            return reorder(order.getAsJsonArray("products"), str(order, "vendorid"), str(order, "_authtoken"));
        });
        route("POST", "baskets/createfromfave", r -> {
            String faveId = str(r.json(), "faveid");
            for (Map.Entry<String, JsonElement> user : data.getAsJsonObject("faves").entrySet()) {
                for (JsonElement e : user.getValue().getAsJsonArray()) {
                    JsonObject fave = e.getAsJsonObject();
                    if (str(fave, "id").equals(faveId)) {
                        return reorder(fave.getAsJsonArray("products"), str(fave, "vendorid"), user.getKey());
                    }
                }
            }
            return bad(ErrorCodes.NOT_FOUND, "Favorite not found.");
        });
        // transfer: the basket's products move to a new basket at the given restaurant; those not
        // on its menu stay behind and are named in itemsnottransferred
        route("POST", "baskets/{basket_id}/transfer", r -> withBasket(r, b -> {
            String vendorId = str(r.json(), "vendorid");
            JsonObject menu = vendorId == null ? null : menuOf(vendorId);
            JsonArray moved = new JsonArray();
            JsonArray left = new JsonArray();
            for (JsonElement e : b.getAsJsonArray("products")) {
                JsonObject p = e.getAsJsonObject().deepCopy();
                if (menu != null && productIn(menu, str(p, "productId")) != null) {
                    p.add("productid", p.remove("productId"));
                    moved.add(p);
                } else {
                    left.add(p.get("name"));
                }
            }
            Reply reply = reorder(moved, vendorId, str(b, "_authtoken"));
            if (reply.status != 200) {
                return reply;
            }
            JsonObject result = new JsonObject();
            result.add("basket", com.google.gson.JsonParser.parseString(reply.body));
            result.add("itemsnottransferred", left);
            return Reply.ok(result);
        }));

        // users
        route("GET", "users/{auth_token}/recentorders", r -> withUser(r, t -> {
            JsonArray orders = new JsonArray();
            JsonArray mine = userOrders(t);
            for (int i = mine.size() - 1; i >= 0; i--) {
                orders.add(view(mine.get(i).getAsJsonObject()));
            }
            JsonObject o = new JsonObject();
            o.add("orders", orders);
            return Reply.ok(o);
        }));
        route("GET", "users/{auth_token}/faves", r -> withUser(r, t -> Reply.ok(faves(t))));
        route("POST", "users/{auth_token}/faves", r -> withUser(r, t -> {
            JsonObject body = r.json();
            JsonObject basket = data.getAsJsonObject("baskets").has(str(body, "basketid"))
                    ? data.getAsJsonObject("baskets").getAsJsonObject(str(body, "basketid")) : null;
            if (basket == null) {
                basket = basketOfOrder(str(body, "basketid"));
            }
            if (basket == null) {
                return bad(ErrorCodes.NOT_FOUND, "Basket not found.");
            }
            if (blank(body, "description")) {
                return bad(ErrorCodes.INVALID, "Please name your favorite.");
            }
            JsonObject fave = new JsonObject();
            fave.addProperty("id", ids.incrementAndGet());
            fave.add("name", body.get("description"));
            fave.add("vendorid", basket.get("vendorid"));
            fave.add("vendorname", restaurant(str(basket, "vendorid")).get("name"));
            fave.addProperty("isdefault", bool(body, "isdefault"));
            fave.addProperty("online", true);
            fave.addProperty("disabled", false);
            JsonArray products = new JsonArray();
            for (JsonElement e : basket.getAsJsonArray("products")) {
                JsonObject line = e.getAsJsonObject();
                JsonObject p = new JsonObject();
                p.add("productid", line.has("productId") ? line.get("productId") : line.get("productid"));
                p.add("name", line.get("name"));
                p.add("quantity", line.get("quantity"));
                p.add("specialinstructions", line.get("specialinstructions"));
                JsonArray choices = new JsonArray();
                for (JsonElement c : line.getAsJsonArray("choices")) {
                    JsonObject choice = new JsonObject();
                    choice.add("optionid", c.getAsJsonObject().get("optionid"));
                    choice.add("name", c.getAsJsonObject().get("name"));
                    choice.add("quantity", c.getAsJsonObject().get("quantity"));
                    choices.add(choice);
                }
                p.add("choices", choices);
                products.add(p);
            }
            fave.add("products", products);
            userList("faves", t).add(fave);
            return Reply.ok(faves(t));
        }));
        route("DELETE", "users/{auth_token}/faves/{favorite_id}", r -> withUser(r, t ->
                removeById(userList("faves", t), "id", r.param("favorite_id"), "Favorite not found.")));
        route("GET", "users/{auth_token}/billingaccounts", r -> withUser(r, t -> {
            JsonObject o = new JsonObject();
            o.add("billingaccounts", accounts(t).deepCopy());
            return Reply.ok(o);
        }));
        route("DELETE", "users/{auth_token}/billingaccounts/{billing_account_id}", r -> withUser(r, t -> {
            for (JsonElement e : accounts(t)) {
                if (str(e.getAsJsonObject(), "accountid").equals(r.param("billing_account_id"))
                        && !bool(e.getAsJsonObject(), "removable")) {
                    return bad(ErrorCodes.INVALID, "This payment method can't be removed.");
                }
            }
            return removeById(accounts(t), "accountid", r.param("billing_account_id"), "Payment method not found.");
        }));
        route("GET", "users/{auth_token}/userdeliveryaddresses", r -> withUser(r, t -> {
            JsonObject o = new JsonObject();
            o.add("deliveryaddresses", userList("deliveryaddresses", t).deepCopy());
            return Reply.ok(o);
        }));
        route("DELETE", "users/{auth_token}/userdeliveryaddresses/{address_id}", r -> withUser(r, t ->
                removeById(userList("deliveryaddresses", t), "id", r.param("address_id"), "Address not found.")));
        route("GET", "users/{auth_token}/qualifyingrewards", r -> withUser(r, t -> {
            JsonObject o = new JsonObject();
            o.add("rewards", qualifying(t, latestBasket(t, r.param("vendorId"))));
            return Reply.ok(o);
        }));

        // orders
        route("GET", "orders/{order_guid}", r -> {
            JsonObject order = order(r.param("order_guid"));
            return order == null ? notFound("Order not found.") : Reply.ok(view(order));
        });
        route("POST", "orders/{order_guid}/cancel", r -> {
            JsonObject order = order(r.param("order_guid"));
            if (order == null) {
                return notFound("Order not found.");
            }
            String status = str(order, "status");
            if (!"Scheduled".equals(status) && !"Pending Manual Fire".equals(status)) {
                return bad(ErrorCodes.STATE, "This order can no longer be cancelled.");
            }
            order.addProperty("status", "Canceled");
            order.addProperty("iseditable", false);
            refund(order);
            return Reply.ok(view(order));
        });
        route("POST", "orders/{order_ref}/manualfire", r -> {
            JsonObject order = order(r.param("order_ref"));
            if (order == null) {
                return notFound("Order not found.");
            }
            JsonObject result = new JsonObject();
            if (!"Pending Manual Fire".equals(str(order, "status"))) {
                return bad(ErrorCodes.STATE, "This order has already been checked in or can't be checked in.");
            }
            order.addProperty("status", "In Progress");
            order.addProperty("iseditable", false);
            order.addProperty("readytime", format(minutesFromNow(leadMinutes(order))));
            result.addProperty("success", true);
            result.addProperty("message", "Your order is being prepared.");
            result.add("order", view(order));
            return Reply.ok(result);
        });
        route("POST", "orders/{order_guid}/arrival", r -> {
            JsonObject order = order(r.param("order_guid"));
            if (order == null) {
                return notFound("Order not found.");
            }
            if ("Canceled".equals(str(order, "status")) || "Completed".equals(str(order, "status"))) {
                return bad(ErrorCodes.STATE, "This order is closed.");
            }
            order.addProperty("arrivalstatus", "Arrived");
            return Reply.ok(view(order));
        });
    }

    /** Error numbers sent in {"num", "message"} bodies. */
    interface ErrorCodes {
        int NOT_FOUND = 404;
        int INVALID = 200;
        int CLOSED = 201;
        int OPTIONS = 202;
        int EMPTY = 203;
        int COUPON = 204;
        int REWARD = 205;
        int PAYMENT = 206;
        int STATE = 207;
    }

    // ---------------------------------------------------------------------------------------

    private interface BasketHandler {
        Reply handle(JsonObject basket) throws Exception;
    }

    private interface UserHandler {
        Reply handle(String authToken) throws Exception;
    }

    private void route(String method, String pattern, StubServer.Handler handler) {
        server.route(method, pattern, r -> {
            if (!server.hasApiKey(r)) {
                return OrderingServer.error(401, 401, "The API key is missing or not valid.");
            }
            return handler.handle(r);
        });
    }

    private Reply withBasket(Request r, BasketHandler handler) throws Exception {
        JsonObject baskets = data.getAsJsonObject("baskets");
        String id = r.param("basket_id");
        if (id == null || !baskets.has(id)) {
            return bad(ErrorCodes.NOT_FOUND, "Your basket has expired. Please start a new order.");
        }
        synchronized (this) {
            return handler.handle(baskets.getAsJsonObject(id));
        }
    }

    private Reply withUser(Request r, UserHandler handler) throws Exception {
        String token = r.param("auth_token");
        if (server.userByToken(token) == null) {
            return OrderingServer.error(401, 401, "Your session has expired. Please sign in again.");
        }
        synchronized (this) {
            return handler.handle(token);
        }
    }

    private static Reply bad(int code, String message) {
        return OrderingServer.error(400, code, message);
    }

    private static Reply notFound(String message) {
        return OrderingServer.error(404, ErrorCodes.NOT_FOUND, message);
    }

    /** Adds order.json's keys that ordering.json lacks; merges users by auth token. */
    private void seed() {
        JsonObject seed = StubServer.loadData("order.json");
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            String key = e.getKey();
            if (key.startsWith("_")) {
                continue;
            }
            if (key.equals("users") || key.equals("restaurants")) {
                if (!data.has(key)) {
                    data.add(key, new JsonArray());
                }
                JsonArray into = data.getAsJsonArray(key);
                String idKey = key.equals("users") ? "authtoken" : "id";
                for (JsonElement item : e.getValue().getAsJsonArray()) {
                    boolean present = false;
                    for (JsonElement have : into) {
                        present |= str(have.getAsJsonObject(), idKey).equals(str(item.getAsJsonObject(), idKey));
                    }
                    if (!present) {
                        into.add(item.deepCopy());
                    }
                }
            } else if (!data.has(key)) {
                data.add(key, e.getValue().deepCopy());
            } else if (data.get(key).isJsonObject() && e.getValue().isJsonObject()) {
                JsonObject into = data.getAsJsonObject(key);
                for (Map.Entry<String, JsonElement> inner : e.getValue().getAsJsonObject().entrySet()) {
                    if (!into.has(inner.getKey())) {
                        into.add(inner.getKey(), inner.getValue().deepCopy());
                    }
                }
            }
        }
        for (String key : new String[]{"baskets", "orders"}) {
            if (!data.has(key)) {
                data.add(key, new JsonObject());
            }
        }
        // the past orders become orders of their users
        JsonObject past = data.getAsJsonObject("pastorders");
        if (past != null) {
            for (Map.Entry<String, JsonElement> user : past.entrySet()) {
                for (JsonElement e : user.getValue().getAsJsonArray()) {
                    JsonObject order = e.getAsJsonObject().deepCopy();
                    order.addProperty("_authtoken", user.getKey());
                    if (!data.getAsJsonObject("orders").has(str(order, "id"))) {
                        data.getAsJsonObject("orders").add(str(order, "id"), order);
                    }
                }
            }
        }
    }

    // ---- lookups --------------------------------------------------------------------------

    private JsonObject restaurant(String id) {
        if (id == null) {
            return null;
        }
        for (JsonElement e : data.getAsJsonArray("restaurants")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The restaurant's own menu, else the chain menu ("default"). */
    private JsonObject menuOf(String restaurantId) {
        JsonObject menus = data.getAsJsonObject("menus");
        if (menus == null) {
            return null;
        }
        return menus.has(restaurantId) ? menus.getAsJsonObject(restaurantId)
                : menus.has("default") ? menus.getAsJsonObject("default") : null;
    }

    private JsonArray groups(String productId) {
        JsonObject modifiers = data.getAsJsonObject("modifiers");
        if (modifiers != null && modifiers.has(productId)) {
            return modifiers.getAsJsonArray(productId);
        }
        return product(productId) != null ? new JsonArray() : null;
    }

    /** Option groups as the API gives them: each says if it takes choice quantities, each option if it has children. */
    private static JsonArray flagged(JsonArray groups) {
        for (JsonElement g : groups) {
            if (!g.getAsJsonObject().has("supportschoicequantities")) {
                g.getAsJsonObject().addProperty("supportschoicequantities", false);
            }
            for (JsonElement o : g.getAsJsonObject().getAsJsonArray("options")) {
                o.getAsJsonObject().addProperty("children", o.getAsJsonObject().has("modifiers"));
                if (o.getAsJsonObject().has("modifiers")) {
                    flagged(o.getAsJsonObject().getAsJsonArray("modifiers"));
                }
            }
        }
        return groups;
    }

    /** A product of any menu, or an upsell-only product. */
    private JsonObject product(String productId) {
        for (Map.Entry<String, JsonElement> menu : data.getAsJsonObject("menus").entrySet()) {
            JsonObject p = productIn(menu.getValue().getAsJsonObject(), productId);
            if (p != null) {
                return p;
            }
        }
        JsonObject extra = data.getAsJsonObject("upsellproducts");
        return extra != null && extra.has(productId) ? extra.getAsJsonObject(productId) : null;
    }

    private static JsonObject productIn(JsonObject menu, String productId) {
        if (!menu.has("categories")) {
            return null;
        }
        for (JsonElement c : menu.getAsJsonArray("categories")) {
            for (JsonElement p : c.getAsJsonObject().getAsJsonArray("products")) {
                if (str(p.getAsJsonObject(), "id").equals(productId)) {
                    return p.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The option with this id among the groups (nested groups included), or null. */
    private static JsonObject option(JsonArray groups, String optionId) {
        for (JsonElement g : groups) {
            for (JsonElement o : g.getAsJsonObject().getAsJsonArray("options")) {
                JsonObject option = o.getAsJsonObject();
                if (str(option, "id").equals(optionId)) {
                    return option;
                }
                if (option.has("modifiers")) {
                    JsonObject nested = option(option.getAsJsonArray("modifiers"), optionId);
                    if (nested != null) {
                        return nested;
                    }
                }
            }
        }
        return null;
    }

    private JsonObject coupon(String code) {
        if (code == null) {
            return null;
        }
        for (JsonElement e : data.getAsJsonArray("coupons")) {
            if (code.trim().equalsIgnoreCase(str(e.getAsJsonObject(), "couponcode"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The card with that number and PIN; a card issued without a PIN (none in the data) takes none. */
    private JsonObject giftCard(String number, String pin) {
        if (number == null) {
            return null;
        }
        for (JsonElement e : data.getAsJsonArray("giftcards")) {
            JsonObject card = e.getAsJsonObject();
            if (number.replace(" ", "").equals(str(card, "cardnumber")) && java.util.Objects.equals(str(card, "pin"), pin)) {
                return card;
            }
        }
        return null;
    }

    private JsonArray userList(String key, String token) {
        if (!data.has(key)) {
            data.add(key, new JsonObject());
        }
        JsonObject byUser = data.getAsJsonObject(key);
        if (!byUser.has(token)) {
            byUser.add(token, new JsonArray());
        }
        return byUser.getAsJsonArray(token);
    }

    private JsonArray accounts(String token) {
        return token == null ? new JsonArray() : userList("billingaccounts", token);
    }

    /** The member's rewards; one for some items ("items": product ids) qualifies only for a basket that holds one (no basket: all). */
    private JsonArray qualifying(String token, JsonObject basket) {
        JsonArray rewards = new JsonArray();
        if (token != null) {
            for (JsonElement e : userList("qualifyingrewards", token)) {
                if (basket == null || holds(basket, e.getAsJsonObject())) {
                    rewards.add(e.deepCopy());
                }
            }
        }
        return rewards;
    }

    private static boolean holds(JsonObject basket, JsonObject reward) {
        if (!reward.has("items")) {
            return true;
        }
        for (JsonElement l : basket.getAsJsonArray("products")) {
            if (reward.getAsJsonArray("items").contains(l.getAsJsonObject().get("productId"))) {
                return true;
            }
        }
        return false;
    }

    /** The member's last basket at the restaurant, or null. */
    private JsonObject latestBasket(String token, String vendorId) {
        JsonObject latest = null;
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("baskets").entrySet()) {
            JsonObject b = e.getValue().getAsJsonObject();
            if (token.equals(str(b, "_authtoken")) && str(b, "vendorid").equals(vendorId)) {
                latest = b;
            }
        }
        return latest;
    }

    private JsonObject faves(String token) {
        JsonObject o = new JsonObject();
        o.add("faves", userList("faves", token).deepCopy());
        return o;
    }

    private JsonArray userOrders(String token) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("orders").entrySet()) {
            if (token.equals(str(e.getValue().getAsJsonObject(), "_authtoken"))) {
                list.add(e.getValue());
            }
        }
        return list;
    }

    /** An order by its id (guid) or its order reference. */
    private JsonObject order(String key) {
        if (key == null) {
            return null;
        }
        JsonObject orders = data.getAsJsonObject("orders");
        if (orders.has(key)) {
            return orders.getAsJsonObject(key);
        }
        for (Map.Entry<String, JsonElement> e : orders.entrySet()) {
            JsonObject o = e.getValue().getAsJsonObject();
            if (key.equals(str(o, "orderref")) || key.equals(str(o, "oloid"))) {
                return o;
            }
        }
        return null;
    }

    private JsonObject basketOfOrder(String basketId) {
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("orders").entrySet()) {
            JsonObject o = e.getValue().getAsJsonObject();
            if (basketId != null && basketId.equals(str(o, "_basketid")) && o.has("_basket")) {
                return o.getAsJsonObject("_basket");
            }
        }
        return null;
    }

    private Reply removeById(JsonArray list, String idKey, String id, String missing) {
        for (int i = 0; i < list.size(); i++) {
            if (str(list.get(i).getAsJsonObject(), idKey).equals(id)) {
                list.remove(i);
                return Reply.ok(new JsonObject());
            }
        }
        return bad(ErrorCodes.NOT_FOUND, missing);
    }

    // ---- baskets --------------------------------------------------------------------------

    private JsonObject newBasket(JsonObject rest, String authToken) {
        JsonObject b = new JsonObject();
        b.addProperty("id", UUID.randomUUID().toString());
        b.add("vendorid", rest.get("id"));
        b.addProperty("vendoronline", bool(rest, "isavailable"));
        b.addProperty("timemode", "asap");
        b.add("timewanted", JsonNull.INSTANCE);
        b.addProperty("deliverymode", bool(rest, "canpickup") ? "pickup" : "dispatch");
        b.addProperty("mode", "orderahead");
        b.add("products", new JsonArray());
        b.add("appliedrewards", new JsonArray());
        // a restaurant without custom fields gives its baskets no list of them
        if (rest.has("customfields")) {
            b.add("customfields", new JsonArray());
        }
        b.add("coupon", JsonNull.INSTANCE);
        b.add("deliveryaddress", JsonNull.INSTANCE);
        b.addProperty("tip", 0.0);
        b.addProperty("allowstip", bool(rest, "supportstip"));
        b.addProperty("isupsellenabled", data.getAsJsonObject("upsells") != null
                && (data.getAsJsonObject("upsells").has(str(rest, "id")) || data.getAsJsonObject("upsells").has("default")));
        // A new basket always estimates a 15-minute lead time in this stub, whatever the
        // restaurant or its contents. The live API gives each restaurant's own estimate.
        b.addProperty("leadtimeestimateminutes", 15);
        b.addProperty("suggestedtippercentage", rest.has("suggestedtippercentage") ? rest.get("suggestedtippercentage").getAsDouble() : 15.0);
        b.addProperty("wasupsold", false);
        b.add("validationmessages", new JsonArray());
        if (authToken != null) {
            b.addProperty("_authtoken", authToken);
        }
        retotal(b);
        data.getAsJsonObject("baskets").add(str(b, "id"), b);
        return b;
    }

    /** A basket line for a catalogue product with the chosen option ids. */
    private JsonObject line(JsonObject product, int quantity, JsonArray choiceIds, String instructions, String recipient) {
        JsonArray groups = groups(str(product, "id"));
        JsonObject l = new JsonObject();
        l.addProperty("id", ids.incrementAndGet());
        l.add("productId", product.get("id"));
        l.add("name", product.get("name"));
        l.addProperty("quantity", quantity);
        double base = num(product, "cost");
        double each = base;
        JsonArray choices = new JsonArray();
        for (JsonElement c : choiceIds) {
            JsonObject option = groups == null ? null : option(groups, c.getAsString());
            if (option == null) {
                continue;
            }
            JsonObject choice = new JsonObject();
            choice.addProperty("id", ids.incrementAndGet());
            choice.add("optionid", option.get("id"));
            choice.add("name", option.get("name"));
            choice.addProperty("cost", num(option, "cost"));
            choice.addProperty("quantity", 1);
            choice.addProperty("indent", 0);
            choices.add(choice);
            each += num(option, "cost");
        }
        l.addProperty("basecost", base);
        l.addProperty("totalcost", round(each * quantity));
        l.add("choices", choices);
        l.addProperty("specialinstructions", instructions == null ? "" : instructions);
        l.addProperty("recipient", recipient == null ? "" : recipient);
        return l;
    }

    /**
     * POST adds each product; PUT replaces the basket line whose id is given as the product id; the line keeps that id.
     * A product whose mandatory groups are not all chosen is refused with the group's name.
     */
    private Reply addProducts(JsonObject b, JsonObject body, boolean replace) {
        JsonArray products = body.has("products") ? body.getAsJsonArray("products") : new JsonArray();
        JsonArray lines = b.getAsJsonArray("products");
        JsonArray added = new JsonArray();
        for (JsonElement e : products) {
            JsonObject p = e.getAsJsonObject();
            String productId = str(p, "productid");
            int replaceIndex = -1;
            if (replace) {
                for (int i = 0; i < lines.size(); i++) {
                    if (str(lines.get(i).getAsJsonObject(), "id").equals(productId)) {
                        replaceIndex = i;
                        productId = str(lines.get(i).getAsJsonObject(), "productId");
                    }
                }
                if (replaceIndex < 0) {
                    return bad(ErrorCodes.NOT_FOUND, "That item is no longer in your basket.");
                }
            }
            JsonObject product = product(productId);
            if (product == null || !inMenuOf(b, productId)) {
                return bad(ErrorCodes.NOT_FOUND, "This item is not on this restaurant's menu.");
            }
            JsonArray choiceIds = new JsonArray();
            if (p.has("choices") && p.get("choices").isJsonArray()) {
                for (JsonElement c : p.getAsJsonArray("choices")) {
                    choiceIds.add(str(c.getAsJsonObject(), "choiceid"));
                }
            } else if (p.has("options") && !p.get("options").isJsonNull()) {
                for (String id : p.get("options").getAsString().split(",")) {
                    if (!id.trim().isEmpty()) {
                        choiceIds.add(id.trim());
                    }
                }
            }
            String problem = checkChoices(groups(productId), choiceIds);
            if (problem != null) {
                return bad(ErrorCodes.OPTIONS, problem);
            }
            int quantity = p.has("quantity") && !p.get("quantity").isJsonNull() ? p.get("quantity").getAsInt() : 1;
            if (quantity < 1) {
                return bad(ErrorCodes.INVALID, "The quantity must be at least 1.");
            }
            JsonObject line = line(product, quantity, choiceIds, str(p, "specialinstructions"), str(p, "recipient"));
            if (replace) {
                line.add("id", lines.get(replaceIndex).getAsJsonObject().get("id"));
                lines.set(replaceIndex, line);
            } else {
                added.add(line);
            }
        }
        lines.addAll(added);
        retotal(b);
        JsonObject result = new JsonObject();
        result.add("basket", view(b));
        result.add("errors", new JsonArray());
        return Reply.ok(result);
    }

    private boolean inMenuOf(JsonObject b, String productId) {
        JsonObject menu = menuOf(str(b, "vendorid"));
        JsonObject extra = data.getAsJsonObject("upsellproducts");
        return (menu != null && productIn(menu, productId) != null) || (extra != null && extra.has(productId));
    }

    /** Null when every group's selection count is within its limits, else the message. */
    private static String checkChoices(JsonArray groups, JsonArray choiceIds) {
        if (groups == null) {
            return null;
        }
        for (JsonElement g : groups) {
            JsonObject group = g.getAsJsonObject();
            int chosen = 0;
            for (JsonElement o : group.getAsJsonArray("options")) {
                JsonObject option = o.getAsJsonObject();
                for (JsonElement id : choiceIds) {
                    if (id.getAsString().equals(str(option, "id"))) {
                        chosen++;
                        if (option.has("modifiers")) {
                            String nested = checkChoices(option.getAsJsonArray("modifiers"), choiceIds);
                            if (nested != null) {
                                return nested;
                            }
                        }
                    }
                }
            }
            int min = intOf(group, "minselects", bool(group, "mandatory") ? 1 : 0);
            int max = intOf(group, "maxselects", Integer.MAX_VALUE);
            if (chosen < min) {
                return "Please choose " + (min == 1 ? "a" : String.valueOf(min)) + " " + str(group, "description") + ".";
            }
            if (chosen > max) {
                return "Please choose no more than " + max + " " + str(group, "description") + ".";
            }
        }
        return null;
    }

    private Reply setTimeWanted(JsonObject b, JsonObject body) {
        JsonObject rest = restaurant(str(b, "vendorid"));
        if (bool(body, "ismanualfire")) {
            if (!bool(rest, "supportsmanualfire")) {
                return bad(ErrorCodes.INVALID, "This restaurant does not support check-in ordering.");
            }
            b.addProperty("timemode", "manualfire");
            b.add("timewanted", JsonNull.INSTANCE);
            return Reply.ok(view(b));
        }
        Calendar wanted = Calendar.getInstance();
        wanted.clear();
        try {
            wanted.set(body.get("year").getAsInt(), body.get("month").getAsInt() - 1, body.get("day").getAsInt(),
                    body.get("hour").getAsInt(), body.get("minute").getAsInt());
        } catch (RuntimeException e) {
            return bad(ErrorCodes.INVALID, "Please choose a date and time.");
        }
        Date now = new Date();
        int days = intOf(rest, "advanceorderdays", 0);
        if (wanted.getTime().before(now)) {
            return bad(ErrorCodes.INVALID, "Please choose a time in the future.");
        }
        if (wanted.getTimeInMillis() - now.getTime() > (days + 1) * 24L * 3600 * 1000) {
            return bad(ErrorCodes.INVALID, "Orders can be placed at most " + days + " days ahead.");
        }
        b.addProperty("timemode", "advance");
        b.addProperty("timewanted", format(wanted.getTime()));
        return Reply.ok(view(b));
    }

    /** Null when the basket can be checked out, else the refusal. */
    private Reply checkReady(JsonObject b) {
        JsonObject rest = restaurant(str(b, "vendorid"));
        if (b.getAsJsonArray("products").size() == 0) {
            return bad(ErrorCodes.EMPTY, "Your basket is empty.");
        }
        if (!bool(rest, "isavailable") || !bool(rest, "iscurrentlyopen")) {
            return bad(ErrorCodes.CLOSED, "This restaurant is not accepting orders right now.");
        }
        if (DELIVERED.contains(str(b, "deliverymode"))) {
            if (!b.has("deliveryaddress") || b.get("deliveryaddress").isJsonNull()) {
                return bad(ErrorCodes.INVALID, "Please choose a delivery address.");
            }
            if (rest.has("minimumdeliveryorder") && num(b, "subtotal") < rest.get("minimumdeliveryorder").getAsDouble()) {
                return bad(ErrorCodes.INVALID, "Delivery orders must be at least $" + money(rest.get("minimumdeliveryorder").getAsDouble()) + ".");
            }
        }
        if ("curbside".equals(str(b, "deliverymode")) && rest.has("customfields")) {
            for (JsonElement f : rest.getAsJsonArray("customfields")) {
                JsonObject field = f.getAsJsonObject();
                if (!bool(field, "required")) {
                    continue;
                }
                boolean set = false;
                for (JsonElement have : b.getAsJsonArray("customfields")) {
                    set |= str(have.getAsJsonObject(), "id").equals(str(field, "id")) && !blank(have.getAsJsonObject(), "value");
                }
                if (!set) {
                    return bad(ErrorCodes.INVALID, "Please enter your " + str(field, "label").toLowerCase(Locale.US) + ".");
                }
            }
        }
        return null;
    }

    private JsonArray upsellGroups(JsonObject b) {
        JsonObject upsells = data.getAsJsonObject("upsells");
        JsonArray groups = new JsonArray();
        String key = upsells == null ? null : upsells.has(str(b, "vendorid")) ? str(b, "vendorid") : upsells.has("default") ? "default" : null;
        if (key == null) {
            return groups;
        }
        for (JsonElement g : upsells.getAsJsonArray(key)) {
            JsonObject group = g.getAsJsonObject().deepCopy();
            JsonArray items = new JsonArray();
            for (JsonElement i : group.getAsJsonArray("items")) {
                boolean inBasket = false;
                for (JsonElement l : b.getAsJsonArray("products")) {
                    inBasket |= str(l.getAsJsonObject(), "productId").equals(str(i.getAsJsonObject(), "id"));
                }
                if (!inBasket) {
                    items.add(i);
                }
            }
            group.add("items", items);
            if (items.size() > 0) {
                groups.add(group);
            }
        }
        return groups;
    }

    /** Subtotal, discounts, delivery charge, tax, tip and total from the basket's lines. */
    private void retotal(JsonObject b) {
        double subtotal = 0;
        for (JsonElement l : b.getAsJsonArray("products")) {
            subtotal += num(l.getAsJsonObject(), "totalcost");
        }
        subtotal = round(subtotal);
        JsonArray discounts = new JsonArray();
        double couponDiscount = 0;
        if (b.has("coupon") && b.get("coupon").isJsonObject()) {
            JsonObject coupon = coupon(str(b.getAsJsonObject("coupon"), "couponcode"));
            if (coupon != null && (!coupon.has("minimum") || subtotal >= coupon.get("minimum").getAsDouble())) {
                couponDiscount = coupon.has("amount") ? coupon.get("amount").getAsDouble()
                        : round(subtotal * coupon.get("percent").getAsDouble() / 100.0);
                couponDiscount = Math.min(couponDiscount, subtotal);
                discounts.add(discount(str(coupon, "description"), couponDiscount, "Coupon"));
            } else {
                b.add("coupon", JsonNull.INSTANCE);
            }
        }
        double rewardDiscount = 0;
        for (JsonElement r : b.getAsJsonArray("appliedrewards")) {
            double value = holds(b, r.getAsJsonObject()) ? Math.min(num(r.getAsJsonObject(), "value"), subtotal - couponDiscount - rewardDiscount) : 0;
            rewardDiscount += Math.max(0, value);
            discounts.add(discount(str(r.getAsJsonObject(), "label"), Math.max(0, value), "Reward"));
        }
        double discount = round(couponDiscount + rewardDiscount);
        JsonObject rest = restaurant(str(b, "vendorid"));
        double handoff = DELIVERED.contains(str(b, "deliverymode")) && rest.has("deliveryfee") ? rest.get("deliveryfee").getAsDouble() : 0;
        double rate = data.has("taxrate") ? data.get("taxrate").getAsDouble() : 0;
        double tax = round((subtotal - discount) * rate);
        double tip = num(b, "tip");
        b.addProperty("subtotal", subtotal);
        b.addProperty("coupondiscount", round(couponDiscount));
        b.addProperty("discount", discount);
        b.add("discounts", discounts);
        b.addProperty("customerhandoffcharge", round(handoff));
        b.addProperty("salestax", tax);
        JsonArray taxes = new JsonArray();
        JsonObject t = new JsonObject();
        t.addProperty("label", "Sales Tax");
        t.addProperty("tax", tax);
        taxes.add(t);
        b.add("taxes", taxes);
        b.add("fees", new JsonArray());
        b.addProperty("totalfees", 0.0);
        b.addProperty("total", round(subtotal - discount + handoff + tax + tip));
        // The earliest ready time is always 15 minutes from now in this stub, whatever the
        // restaurant's hours or load.
        b.addProperty("earliestreadytime", format(minutesFromNow(15)));
    }

    private static JsonObject discount(String description, double amount, String type) {
        JsonObject d = new JsonObject();
        d.addProperty("description", description);
        d.addProperty("amount", round(amount));
        d.addProperty("type", type);
        return d;
    }

    private Reply reorder(JsonArray products, String vendorId, String authToken) {
        JsonObject rest = restaurant(vendorId);
        if (rest == null) {
            return bad(ErrorCodes.NOT_FOUND, "Restaurant not found.");
        }
        if (!bool(rest, "isavailable") || !bool(rest, "iscurrentlyopen")) {
            return bad(ErrorCodes.CLOSED, "This restaurant is not accepting orders right now.");
        }
        JsonObject b = newBasket(rest, authToken);
        for (JsonElement e : products) {
            JsonObject p = e.getAsJsonObject();
            String productId = str(p, "productid");
            JsonObject product = productId == null ? productByName(vendorId, str(p, "name")) : product(productId);
            if (product == null) {
                continue;
            }
            JsonArray choiceIds = new JsonArray();
            if (p.has("choices")) {
                for (JsonElement c : p.getAsJsonArray("choices")) {
                    if (c.getAsJsonObject().has("optionid")) {
                        choiceIds.add(str(c.getAsJsonObject(), "optionid"));
                    }
                }
            }
            int quantity = p.has("quantity") ? p.get("quantity").getAsInt() : 1;
            b.getAsJsonArray("products").add(line(product, quantity, choiceIds, str(p, "specialinstructions"), null));
        }
        retotal(b);
        return Reply.ok(view(b));
    }

    private JsonObject productByName(String vendorId, String name) {
        JsonObject menu = menuOf(vendorId);
        if (menu == null || name == null) {
            return null;
        }
        for (JsonElement c : menu.getAsJsonArray("categories")) {
            for (JsonElement p : c.getAsJsonObject().getAsJsonArray("products")) {
                if (name.equals(str(p.getAsJsonObject(), "name"))) {
                    return p.getAsJsonObject();
                }
            }
        }
        return null;
    }

    // ---- payment --------------------------------------------------------------------------

    /** One share of the payment, as read from the submit body. */
    private static final class Share {
        String method;
        String schemeId;
        String accountId;
        String cardNumber;
        Integer expiryMonth;
        Integer expiryYear;
        String cvv;
        String zip;
        String saveOnFile;
        String pin;
        double amount;
    }

    private Share share(JsonObject o, double amount) {
        Share s = new Share();
        s.method = str(o, "billingmethod");
        s.schemeId = str(o, "billingschemeid");
        s.accountId = str(o, "billingaccountid");
        s.cardNumber = str(o, "cardnumber");
        s.expiryMonth = o.has("expirymonth") && !o.get("expirymonth").isJsonNull() ? o.get("expirymonth").getAsInt() : null;
        s.expiryYear = o.has("expiryyear") && !o.get("expiryyear").isJsonNull() ? o.get("expiryyear").getAsInt() : null;
        s.cvv = str(o, "cvv");
        s.zip = str(o, "zip");
        s.saveOnFile = str(o, "saveonfile");
        if (o.has("billingfields") && o.get("billingfields").isJsonArray()) {
            for (JsonElement f : o.getAsJsonArray("billingfields")) {
                String name = str(f.getAsJsonObject(), "name");
                if ("number".equals(name)) {
                    s.cardNumber = str(f.getAsJsonObject(), "value");
                } else if ("pin".equals(name)) {
                    s.pin = str(f.getAsJsonObject(), "value");
                }
            }
        }
        if (s.pin == null) {
            s.pin = str(o, "pin");
        }
        s.amount = o.has("amount") && !o.get("amount").isJsonNull() ? o.get("amount").getAsDouble() : amount;
        return s;
    }

    /** Null when the share can be charged, else the processor's refusal. */
    private String authorize(Share s, String token, JsonObject basket) {
        if (s.method == null) {
            return "Please choose a payment method.";
        }
        switch (s.method) {
            case "creditcard": {
                String number = s.cardNumber == null ? "" : s.cardNumber.replaceAll("[ -]", "");
                if (!number.matches("\\d{13,19}") || !luhn(number)) {
                    return "The card number is not valid.";
                }
                if (s.expiryMonth == null || s.expiryYear == null || s.expiryMonth < 1 || s.expiryMonth > 12) {
                    return "The expiration date is not valid.";
                }
                Calendar now = Calendar.getInstance();
                int year = s.expiryYear < 100 ? 2000 + s.expiryYear : s.expiryYear;
                if (year < now.get(Calendar.YEAR) || (year == now.get(Calendar.YEAR) && s.expiryMonth < now.get(Calendar.MONTH) + 1)) {
                    return "This card has expired.";
                }
                if (s.cvv == null || !s.cvv.matches("\\d{3,4}")) {
                    return "The security code is not valid.";
                }
                for (JsonElement d : data.getAsJsonArray("declinedcards")) {
                    if (d.getAsString().equals(number)) {
                        return "Your card was declined. Please use another payment method.";
                    }
                }
                return null;
            }
            case "billingaccount":
            case "creditcardonfile": {
                for (JsonElement a : accounts(token)) {
                    if (str(a.getAsJsonObject(), "accountid").equals(s.accountId)) {
                        return null;
                    }
                }
                return "This saved payment method is no longer available.";
            }
            case "storedvalue": {
                JsonObject card = giftCard(s.cardNumber, s.pin);
                if (card == null) {
                    return "The gift card number or PIN is not valid.";
                }
                if (card.get("balance").getAsDouble() + 0.001 < s.amount) {
                    return "The gift card balance of $" + money(card.get("balance").getAsDouble()) + " does not cover $" + money(s.amount) + ".";
                }
                return null;
            }
            case "cash":
            case "payinstore":
                return null;
            default:
                return "This payment method is not accepted.";
        }
    }

    private void charge(Share s, String token) {
        if ("storedvalue".equals(s.method)) {
            JsonObject card = giftCard(s.cardNumber, s.pin);
            card.addProperty("balance", round(card.get("balance").getAsDouble() - s.amount));
        }
        if ("creditcard".equals(s.method) && token != null && "true".equalsIgnoreCase(s.saveOnFile)) {
            String number = s.cardNumber.replaceAll("[ -]", "");
            JsonObject account = new JsonObject();
            account.addProperty("accountid", ids.incrementAndGet());
            account.addProperty("accounttype", "creditcard");
            account.addProperty("cardtype", cardType(number));
            account.addProperty("cardsuffix", number.substring(number.length() - 4));
            account.addProperty("description", cardType(number) + " x" + number.substring(number.length() - 4));
            int year = s.expiryYear < 100 ? 2000 + s.expiryYear : s.expiryYear;
            account.addProperty("expiration", String.format(Locale.US, "%04d-%02d", year, s.expiryMonth));
            account.addProperty("isdefault", false);
            account.addProperty("removable", true);
            accounts(token).add(account);
        }
    }

    private Reply submit(JsonObject b, JsonObject body, boolean multiple) {
        Reply problem = checkReady(b);
        if (problem != null) {
            return problem;
        }
        String token = str(body, "authtoken") != null ? str(body, "authtoken") : str(b, "_authtoken");
        if (token != null && server.userByToken(token) == null) {
            return OrderingServer.error(401, 401, "Your session has expired. Please sign in again.");
        }
        if (token == null && (blank(body, "emailaddress") || blank(body, "firstname"))) {
            return bad(ErrorCodes.INVALID, "Please enter your name and email address.");
        }
        double total = num(b, "total");
        java.util.List<Share> shares = new java.util.ArrayList<>();
        if (multiple) {
            JsonArray accounts = body.has("billingaccounts") ? body.getAsJsonArray("billingaccounts") : new JsonArray();
            double sum = 0;
            for (JsonElement e : accounts) {
                Share s = share(e.getAsJsonObject(), 0);
                shares.add(s);
                sum += s.amount;
            }
            if (shares.isEmpty()) {
                return bad(ErrorCodes.PAYMENT, "Please choose a payment method.");
            }
            if (Math.abs(round(sum) - total) > 0.005) {
                return bad(ErrorCodes.PAYMENT, "The payment amounts ($" + money(sum) + ") must add up to the order total ($" + money(total) + ").");
            }
        } else {
            shares.add(share(body, total));
            shares.get(0).amount = total;
        }
        for (Share s : shares) {
            String refusal = authorize(s, token, b);
            if (refusal != null) {
                return bad(ErrorCodes.PAYMENT, refusal);
            }
        }
        for (Share s : shares) {
            charge(s, token);
        }

        JsonObject order = new JsonObject();
        String guid = UUID.randomUUID().toString();
        String ref = String.valueOf(50000 + ids.incrementAndGet() % 10000);
        order.addProperty("id", guid);
        order.addProperty("oloid", ref);
        order.addProperty("orderref", str(body, "orderref") != null ? str(body, "orderref") : ref);
        String timeMode = str(b, "timemode");
        order.addProperty("status", "manualfire".equals(timeMode) ? "Pending Manual Fire"
                : "advance".equals(timeMode) ? "Scheduled" : "In Progress");
        order.addProperty("iseditable", !"asap".equals(timeMode));
        JsonObject rest = restaurant(str(b, "vendorid"));
        order.add("vendorid", b.get("vendorid"));
        order.add("vendorname", rest.get("name"));
        order.add("vendorextref", rest.get("extref"));
        order.add("deliverymode", b.get("deliverymode"));
        order.add("deliveryaddress", b.get("deliveryaddress"));
        order.add("customfields", b.get("customfields"));
        order.add("mode", b.get("mode"));
        order.addProperty("timemode", timeMode);
        order.addProperty("timeplaced", format(new Date()));
        order.addProperty("readytime", "advance".equals(timeMode) ? str(b, "timewanted") : format(minutesFromNow(15)));
        for (String key : new String[]{"subtotal", "salestax", "tip", "discount", "total", "customerhandoffcharge", "totalfees", "discounts", "taxes", "fees"}) {
            order.add(key, b.get(key));
        }
        JsonArray products = new JsonArray();
        for (JsonElement e : b.getAsJsonArray("products")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject p = new JsonObject();
            p.add("name", line.get("name"));
            p.add("productid", line.get("productId"));
            p.add("quantity", line.get("quantity"));
            p.add("totalcost", line.get("totalcost"));
            p.add("specialinstructions", line.get("specialinstructions"));
            JsonArray choices = new JsonArray();
            for (JsonElement c : line.getAsJsonArray("choices")) {
                JsonObject choice = new JsonObject();
                choice.add("name", c.getAsJsonObject().get("name"));
                choice.add("optionid", c.getAsJsonObject().get("optionid"));
                choice.add("quantity", c.getAsJsonObject().get("quantity"));
                choices.add(choice);
            }
            p.add("choices", choices);
            products.add(p);
        }
        order.add("products", products);
        order.add("unavailableproducts", new JsonArray());
        JsonArray paid = new JsonArray();
        for (Share s : shares) {
            paid.add(s.accountId != null ? s.accountId : s.method);
        }
        order.add("billingaccountids", paid);
        if (token != null) {
            order.addProperty("_authtoken", token);
        }
        order.addProperty("_basketid", str(b, "id"));
        order.add("_basket", b.deepCopy());
        order.add("_payments", paymentsOf(shares));
        data.getAsJsonObject("orders").add(guid, order);
        data.getAsJsonObject("baskets").remove(str(b, "id"));
        return Reply.ok(view(order));
    }

    private static JsonArray paymentsOf(java.util.List<Share> shares) {
        JsonArray a = new JsonArray();
        for (Share s : shares) {
            JsonObject p = new JsonObject();
            p.addProperty("method", s.method);
            p.addProperty("amount", round(s.amount));
            p.addProperty("cardnumber", s.cardNumber);
            p.addProperty("pin", s.pin);
            a.add(p);
        }
        return a;
    }

    /** A cancelled order gives gift card shares back. */
    private void refund(JsonObject order) {
        if (!order.has("_payments")) {
            return;
        }
        for (JsonElement e : order.getAsJsonArray("_payments")) {
            JsonObject p = e.getAsJsonObject();
            if ("storedvalue".equals(str(p, "method"))) {
                JsonObject card = giftCard(str(p, "cardnumber"), str(p, "pin"));
                if (card != null) {
                    card.addProperty("balance", round(card.get("balance").getAsDouble() + p.get("amount").getAsDouble()));
                }
            }
        }
    }

    /**
     * The order argument is ignored, so every checked-in order is ready 10 minutes after check-in.
     * The live API works ready times out from the restaurant and the order.
     */
    private int leadMinutes(JsonObject order) {
        return 10;
    }

    private static boolean luhn(String number) {
        int sum = 0;
        boolean alternate = false;
        for (int i = number.length() - 1; i >= 0; i--) {
            int n = number.charAt(i) - '0';
            if (alternate) {
                n *= 2;
                if (n > 9) {
                    n -= 9;
                }
            }
            sum += n;
            alternate = !alternate;
        }
        return sum % 10 == 0;
    }

    private static String cardType(String number) {
        if (number.startsWith("4")) {
            return "Visa";
        }
        if (number.matches("^5[1-5].*")) {
            return "Mastercard";
        }
        if (number.matches("^3[47].*")) {
            return "Amex";
        }
        if (number.matches("^6(011|5).*")) {
            return "Discover";
        }
        return "Card";
    }

    // ---- small helpers --------------------------------------------------------------------

    /** The JSON as the API returns it: without the server's own "_" keys. */
    private static JsonObject view(JsonObject o) {
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (!e.getKey().startsWith("_")) {
                copy.add(e.getKey(), e.getValue().deepCopy());
            }
        }
        return copy;
    }

    /**
     * Every restaurant gets the same calendar in this stub: one business range from 07:00 to 23:00
     * for each day asked, or for eight days from today. The live API returns each restaurant's own
     * hours.
     */
    private static JsonObject calendars(String from, String to) throws java.text.ParseException {
        Calendar day = Calendar.getInstance();
        SimpleDateFormat f = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        SimpleDateFormat weekday = new SimpleDateFormat("EEE", Locale.US);
        // the days asked (from, to: yyyyMMdd), else eight from today
        SimpleDateFormat ymd = new SimpleDateFormat("yyyyMMdd", Locale.US);
        if (from != null) {
            day.setTime(ymd.parse(from));
        }
        long days = from != null && to != null ? Math.round((ymd.parse(to).getTime() - ymd.parse(from).getTime()) / 86400000.0) + 1 : 8;
        JsonArray ranges = new JsonArray();
        for (int i = 0; i < days; i++) {
            Calendar start = (Calendar) day.clone();
            start.add(Calendar.DAY_OF_MONTH, i);
            start.set(Calendar.HOUR_OF_DAY, 7);
            start.set(Calendar.MINUTE, 0);
            Calendar end = (Calendar) start.clone();
            end.set(Calendar.HOUR_OF_DAY, 23);
            JsonObject range = new JsonObject();
            range.addProperty("start", f.format(start.getTime()));
            range.addProperty("end", f.format(end.getTime()));
            range.addProperty("weekday", weekday.format(start.getTime()));
            ranges.add(range);
        }
        JsonObject business = new JsonObject();
        business.addProperty("type", "business");
        business.addProperty("label", "Business");
        business.add("ranges", ranges);
        JsonArray calendar = new JsonArray();
        calendar.add(business);
        JsonObject o = new JsonObject();
        o.add("calendar", calendar);
        return o;
    }

    private String readyTime(JsonObject b) {
        return "advance".equals(str(b, "timemode")) ? str(b, "timewanted") : format(minutesFromNow(15));
    }

    private static String handoffFlag(String mode) {
        switch (mode) {
            case "pickup":
                return "canpickup";
            case "curbside":
                return "supportscurbside";
            case "drivethru":
                return "supportsdrivethru";
            case "dispatch":
                return "supportsdispatch";
            default:
                return null;
        }
    }

    private static Date minutesFromNow(int minutes) {
        return new Date(System.currentTimeMillis() + minutes * 60_000L);
    }

    private static String format(Date date) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(date);
    }

    private static boolean blank(JsonObject o, String key) {
        String s = str(o, key);
        return s == null || s.trim().isEmpty();
    }

    private static boolean bool(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull()
                && (o.get(key).getAsJsonPrimitive().isBoolean() ? o.get(key).getAsBoolean() : "true".equalsIgnoreCase(o.get(key).getAsString()));
    }

    private static double num(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsDouble() : 0;
    }

    private static int intOf(JsonObject o, String key, int fallback) {
        String s = str(o, key);
        if (s == null || s.isEmpty()) {
            return fallback;
        }
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static double round(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    private static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }
}
