/*
 * One fixed integer resource id, set once in a static initializer.
 */
package app.resids;

public final class AttrIds {

    public static final int ratingStarDescription;

    static {
        ratingStarDescription = 2131886093;
    }
}
