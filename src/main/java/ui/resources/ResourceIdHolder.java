package ui.resources;

/**
 * Resource id holder
 */
public final class ResourceIdHolder {

    /**
     * Assigned once in the static block below; being final, it never changes afterwards.
     */
    public final static int messagePlaceholder;

    /**
     * Initialize default resources
     */
    static {
        messagePlaceholder = 2131231806;
    }

    public ResourceIdHolder() {}
}
