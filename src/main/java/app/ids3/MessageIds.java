/*
 * Holds one fixed int identifier, messageId, as a compile-time constant.
 */
package app.ids3;

public final class MessageIds {
  public static final int messageId = 2131100838;
}
