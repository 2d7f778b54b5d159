package app.scan2;

/**
 * Three consecutive integer ids, one apart; constants are inlined at compile time.
 */
public final class ScanIdsD {
  public static final int firstId = 2131231955;

  public static final int secondId = 2131231956;

  public static final int thirdId = 2131231957;
}
