/*
 * Holds three fixed int ids; because they are assigned in a static block they are not compile-time
 * constants and cannot serve as switch case labels.
 */
package drawableids;

public final class DrawableIds {

    static {
        punchPunched = 2131230864;
        punchUnpunched = 2131230874;
        listDivider = 2131231735;
    }

    public static final int punchPunched;

    public static final int punchUnpunched;

    public static final int listDivider;
}
