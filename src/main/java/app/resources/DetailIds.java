/*
 * Holds two named int constants. As compile-time constants, they are copied into callers when
 * those are compiled.
 */
package app.resources;

public final class DetailIds {
    public static final int cacheMaxAgeSeconds = 2131427339;
    public static final int detailRowLayout = 2131427448;
}
