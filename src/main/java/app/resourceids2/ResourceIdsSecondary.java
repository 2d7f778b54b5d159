package app.resourceids2;

/**
 * Compile-time constant, so classes that read it copy the value when compiled.
 */
public final class ResourceIdsSecondary {
    public static final int resourceId = 2131689488;
    public static final int preferences_detail_menu = resourceId;
}
