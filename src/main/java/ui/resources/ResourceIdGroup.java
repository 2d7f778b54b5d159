/*
 * Holds three int resource ids as public constants. Each is assigned once in the static
 * initializer, as its final declaration requires.
 */
package ui.resources;

/**
 * Resource id holder
 */
public final class ResourceIdGroup {

    /**
     * Initialize default resources
     */
    static {
        messageListHeader = 2131558479;
        fragmentMessageList = 2131558694;
        messageListItem = 2131558901;
    }

    /**
     * Empty Constructor
     */
    public ResourceIdGroup() {}

    public final static int messageListHeader;
    public final static int fragmentMessageList;
    public final static int messageListItem;
}
