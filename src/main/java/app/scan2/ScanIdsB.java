package app.scan2;

/**
 * Static final int is inlined into callers; changing it requires recompiling them.
 */
public final class ScanIdsB {
  public static final int id = 2131034158;
}
