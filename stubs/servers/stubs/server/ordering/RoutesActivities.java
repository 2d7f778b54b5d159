/*
 * Stand-in seed for the ordering API of the activity history: the online order that the member's loyalty feed
 * points at (stubs/servers/data/activities.json "ordering_orders"), waiting for check-in. Its check-in
 * (orders/{ref}/manualfire) and cancel (orders/{guid}/cancel) are RoutesOrder's, with their rules.
 */
package stubs.server.ordering;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import stubs.server.OrderingServer;
import stubs.server.StubServer;

public class RoutesActivities implements StubServer.Routes {

    @Override
    public void register(StubServer s) {
        JsonObject data = ((OrderingServer) s).data;
        if (!data.has("orders")) {
            data.add("orders", new JsonObject());
        }
        for (Map.Entry<String, JsonElement> e : StubServer.loadData("activities.json").getAsJsonObject("ordering_orders").entrySet()) {
            data.getAsJsonObject("orders").add(e.getKey(), e.getValue());
        }
    }
}
