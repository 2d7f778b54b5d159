package app.messaging;

public final class MessagingIdsC {
    /**
     * Both are compile-time constants inlined into callers; changing one needs recompiling them.
     */
    public static final int drawableOne = 2131231733;

    public static final int drawableTwo = 2131231934;
}
