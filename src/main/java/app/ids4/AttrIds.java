package app.ids4;

/**
 * Attribute ids are compile-time constants, so callers inline them at build time.
 */
public final class AttrIds {
    public static final int attrPrimary = 2130903042;
    public static final int attrSecondary = 2130903043;
    public static final int attrTertiary = 2130903070;
    public static final int attrQuaternary = 2130903071;
}
