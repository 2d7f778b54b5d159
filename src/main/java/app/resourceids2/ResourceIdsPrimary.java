package app.resourceids2;

/**
 * Compile-time constant, so classes that read it copy the value when compiled.
 */
public final class ResourceIdsPrimary {
    public static final int resourceId = 2131231953;
    public static final int user_domain_indicator = resourceId;
}
