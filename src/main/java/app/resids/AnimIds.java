package app.resids;

/**
 * Assigned in the static block, so this is not a compile-time constant or a usable switch label.
 */
public final class AnimIds {

    public static final int animId;

    static {
        animId = 2130772037;
    }
}
