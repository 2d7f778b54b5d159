package cardscan;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A card read by the card scanner: its number and expiry date as the scanner printed them.
 */
public class ScanResult implements Parcelable {

    private final String cardNumber;
    private final String expiryDate;

    public ScanResult(String cardNumber, String expiryDate) {
        this.cardNumber = cardNumber;
        this.expiryDate = expiryDate;
    }

    protected ScanResult(Parcel in) {
        cardNumber = in.readString();
        expiryDate = in.readString();
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cardNumber);
        dest.writeString(expiryDate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ScanResult> CREATOR = new Creator<ScanResult>() {
        @Override
        public ScanResult createFromParcel(Parcel in) {
            return new ScanResult(in);
        }

        @Override
        public ScanResult[] newArray(int size) {
            return new ScanResult[size];
        }
    };
}
