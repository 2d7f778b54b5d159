package app.scan2;

/**
 * Static final int is inlined into callers; changing it requires recompiling them.
 */
public final class ScanIds {
  public static final int scanIdsBId = 2131034158;

  public static final int scanIdsCId = 2131100888;

  /**
   * Three consecutive integer ids, one apart; constants are inlined at compile time.
   */
  public static final int scanIdsDFirst = 2131231955;

  public static final int scanIdsDSecond = 2131231956;

  public static final int scanIdsDThird = 2131231957;

  public static final int scanIdsFId = 2131559064;

  public static final int scanIdsGId = 2131951623;

  public static final int scanIdsHId = 2132019688;
}
