/*
 * Holds four boolean flags fixed at construction and carries them as a Parcelable. writeToParcel
 * writes one byte per flag, and the Parcel constructor reads them back when CREATOR unparcels.
 * Both sides depend on the same field order.
 */
package app.cardscan;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the card scanner is asked to recognise (number, expiry, holder name) and whether it starts
 * with the flash on. Travels to the scanner as one intent extra.
 */
public class ScanCardOptions implements Parcelable {

    private final boolean enableCardNumber;
    private final boolean enableExpiry;
    private final boolean enableName;
    private final boolean enableFlash;

    public ScanCardOptions(boolean enableCardNumber, boolean enableExpiry, boolean enableName, boolean enableFlash) {
        this.enableCardNumber = enableCardNumber;
        this.enableExpiry = enableExpiry;
        this.enableName = enableName;
        this.enableFlash = enableFlash;
    }

    protected ScanCardOptions(Parcel in) {
        // Any non-zero byte reads as true. The read order has to match writeToParcel, or the flags
        // arrive swapped.
        enableCardNumber = in.readByte() != 0;
        enableExpiry = in.readByte() != 0;
        enableName = in.readByte() != 0;
        enableFlash = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each flag becomes byte 1 or 0. For example, number on, expiry off, name on and flash off
        // writes 1, 0, 1, 0.
        dest.writeByte((byte) (enableCardNumber ? 1 : 0));
        dest.writeByte((byte) (enableExpiry ? 1 : 0));
        dest.writeByte((byte) (enableName ? 1 : 0));
        dest.writeByte((byte) (enableFlash ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so there are no content flags to report.
        return 0;
    }

    /**
     * The platform looks up this static field by the name CREATOR to rebuild the object from a
     * Parcel.
     */
    public static final Creator<ScanCardOptions> CREATOR = new Creator<ScanCardOptions>() {
        @Override
        public ScanCardOptions createFromParcel(Parcel in) {
            return new ScanCardOptions(in);
        }

        @Override
        public ScanCardOptions[] newArray(int size) {
            return new ScanCardOptions[size];
        }
    };
}
