/*
 * Immutable width-height pair whose ordering ignores orientation, while equality and hashing treat
 * width and height separately.
 */
package app.util2;

public class Dimensions implements Comparable {
    public final int width;
    public final int height;

    public Dimensions(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Orders larger dimensions first; dimensions that are neither
     * larger nor smaller on both sides compare as equal.
     */
    public int compareDimensions(final Dimensions other) {
        // Long sides are compared with long sides and short with short. 1920x1080 against 1280x720
        // gives -1. 1920x1080 against 2000x1000 gives 0, since one side is larger and the other
        // smaller.
        final int thisMax = Math.max(width, height);
        final int thisMin = Math.min(width, height);

        final int thatMax = Math.max(other.width, other.height);
        final int thatMin = Math.min(other.width, other.height);

        if (thisMax > thatMax && thisMin > thatMin) {
            return -1;
        } else if (thisMax < thatMax && thisMin < thatMin) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int compareTo(Object o) {
        // The argument is cast, so comparing with a non-Dimensions object throws
        // ClassCastException.
        return compareDimensions((Dimensions) o);
    }

    @Override
    public boolean equals(Object that) {
        if (this == that)
            return true;

        if (that == null || getClass() != that.getClass())
            return false;

        final Dimensions otherDimensions = (Dimensions) that;

        if (width != otherDimensions.width)
            return false;

        if (height != otherDimensions.height)
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        int result = width;
        result = 31 * result + height;
        return result;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }


}
