package testsupport;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import stubs.server.LoyaltyServer;
import stubs.server.OrderingServer;
import stubs.server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The two stub servers, started once per test JVM on the ports that the string resources name,
 * and a wait that runs the main looper while network callbacks arrive.
 */
public final class Servers {

    private static LoyaltyServer loyalty;
    private static OrderingServer ordering;

    private Servers() {
    }

    /** Starts both servers once, with fresh seed data for each test class that asks. */
    public static synchronized void restart() throws Exception {
        if (loyalty != null) {
            loyalty.stop();
            ordering.stop();
        }
        loyalty = LoyaltyServer.startDefault();
        ordering = OrderingServer.startDefault();
    }

    public static LoyaltyServer loyalty() {
        return loyalty;
    }

    public static OrderingServer ordering() {
        return ordering;
    }

    /** Runs the main looper until the condition holds; fails after 30 s. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!holds(condition)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 30 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** The condition, read while no request changes the servers' data. */
    private static boolean holds(BooleanSupplier condition) {
        synchronized (StubServer.LOCK) {
            return condition.getAsBoolean();
        }
    }
}
