package app.resourceids2;

/**
 * Compile-time constant, so classes that read it copy the value when compiled.
 */
public final class ResourceIds {
    public static final int user_domain_indicator = 2131231953;
    public static final int preferences_detail_menu = 2131689488;
}
