package drawableids;

/**
 * Holds three resource ids, assigned once when the class loads.
 */
public final class DrawableIds {

    static {
        primaryIconId = 2131230864;
        secondaryIconId = 2131230874;
        tertiaryIconId = 2131231735;
    }

    public static final int primaryIconId;

    public static final int secondaryIconId;

    public static final int tertiaryIconId;
}
