package ui.resources;

/**
 * Resource id holder
 */
public final class ResourceIdGroup {

    /**
     * Initialize default resources
     */
    static {
        // Each final is assigned exactly once here. Java allows this assignment above the
        // declarations.
        listItemId = 2131558479;
        headerId = 2131558694;
        footerId = 2131558901;
    }

    /**
     * Empty Constructor
     */
    public ResourceIdGroup() {}

    public final static int listItemId;
    public final static int headerId;
    public final static int footerId;
}
