/*
 * Holds two integer resource identifiers as public static constants.
 */
package app.ids2;

/**
 * Resource identifiers.
 */
public final class ResourceIds {

    public static final int activityDalnozo = 2131558520;

    public static final int fragmentDalnozo = 2131558737;
}
