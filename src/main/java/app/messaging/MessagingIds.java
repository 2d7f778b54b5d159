/*
 * Holds four fixed integer ids as public constants: two named as resources and two as drawables.
 */
package app.messaging;

public final class MessagingIds {
    public static final int messagingIdsAResource = 2131034147;

    public static final int messagingIdsBResource = 2131100400;

    public static final int messagingDrawableOne = 2131231733;

    public static final int messagingDrawableTwo = 2131231934;
}
