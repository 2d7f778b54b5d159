/*
 * Reads a DefaultFirebaseUserMetadata back from a parcel, looping over fields until the end
 * position in the header and assigning id 1 to last sign-in and id 2 to creation time.
 */
package auth.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class UserMetadataCreator implements Parcelable.Creator<DefaultFirebaseUserMetadata> {
    @Override // android.os.Parcelable.Creator
    public final DefaultFirebaseUserMetadata[] newArray(int size) {
        return new DefaultFirebaseUserMetadata[size];
    }

    @Override // android.os.Parcelable.Creator
    public final DefaultFirebaseUserMetadata createFromParcel(Parcel parcel) {
        int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
        // A timestamp absent from the parcel stays 0.
        long creationTimestamp = 0;
        long lastSignInTimestamp = 0;
        while (parcel.dataPosition() < validateObjectHeader) {
            int readHeader = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(readHeader);
            if (fieldId == 1) {
                lastSignInTimestamp = SafeParcelReader.readLong(parcel, readHeader);
            } else if (fieldId != 2) {
                SafeParcelReader.skipUnknownField(parcel, readHeader);
            } else {
                creationTimestamp = SafeParcelReader.readLong(parcel, readHeader);
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
        return new DefaultFirebaseUserMetadata(lastSignInTimestamp, creationTimestamp);
    }
}
