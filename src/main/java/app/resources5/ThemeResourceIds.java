package app.resources5;

public final class ThemeResourceIds {
    /**
     * A compile-time constant is inlined into callers, so changing it means recompiling them.
     */
    public static final int themeResId = 2130771986;
}
