/*
 * Rebuilds a DefaultFirebaseUser from a parcel written by its writeToParcel. It reads the object
 * header to learn where the object ends, then reads field after field, dispatching on each field
 * id to the matching reader and keeping the value in a local. Fields may arrive in any order and
 * unknown ids are skipped. A field absent from the parcel keeps its default of null, or false for
 * newUser. The collected values then go to the annotated constructor in id order.
 */
package auth.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.internal.firebase_auth_api.zzwe;
import com.google.firebase.auth.a1_2;

import java.util.ArrayList;

public final class DefaultFirebaseUserCreator implements Parcelable.Creator<DefaultFirebaseUser> {
    @Override // android.os.Parcelable.Creator
    public final DefaultFirebaseUser[] newArray(int size) {
        return new DefaultFirebaseUser[size];
    }

    @Override // android.os.Parcelable.Creator
    public final DefaultFirebaseUser createFromParcel(Parcel parcel) {
        // Returns the end position of this object. The loop below stops there, and ensureAtEnd
        // checks that the reads landed exactly on it.
        int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
        zzwe tokenState = null;
        DefaultAuthUserInfo authUserInfo = null;
        String firebaseAppName = null;
        String userType = null;
        ArrayList userInfos = null;
        ArrayList<String> providers = null;
        String currentVersion = null;
        Boolean anonymous = null;
        DefaultFirebaseUserMetadata metadata = null;
        a1_2 defaultOAuthCredential = null;
        MultiFactorInfoList multiFactorInfoList = null;
        // Field 10 is a primitive, so a missing field reads as false rather than null.
        boolean newUser = false;
        while (parcel.dataPosition() < validateObjectHeader) {
            int readHeader = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(readHeader)) {
                case 1:
                    tokenState = SafeParcelReader.createParcelable(parcel, readHeader, zzwe.CREATOR);
                    break;
                case 2:
                    authUserInfo = SafeParcelReader.createParcelable(parcel, readHeader, DefaultAuthUserInfo.CREATOR);
                    break;
                case 3:
                    firebaseAppName = SafeParcelReader.createString(parcel, readHeader);
                    break;
                case 4:
                    userType = SafeParcelReader.createString(parcel, readHeader);
                    break;
                case 5:
                    // Each entry is built with DefaultAuthUserInfo.CREATOR, which matches the
                    // DefaultAuthUserInfo casts in DefaultFirebaseUser.
                    userInfos = SafeParcelReader.createTypedList(parcel, readHeader, DefaultAuthUserInfo.CREATOR);
                    break;
                case 6:
                    providers = SafeParcelReader.createStringList(parcel, readHeader);
                    break;
                case 7:
                    currentVersion = SafeParcelReader.createString(parcel, readHeader);
                    break;
                case 8:
                    // Kept as a Boolean so that a missing field stays null, which makes
                    // DefaultFirebaseUser.Y0 work the flag out again.
                    anonymous = SafeParcelReader.readBooleanObject(parcel, readHeader);
                    break;
                case 9:
                    metadata = SafeParcelReader.createParcelable(parcel, readHeader, DefaultFirebaseUserMetadata.CREATOR);
                    break;
                case 10:
                    newUser = SafeParcelReader.readBoolean(parcel, readHeader);
                    break;
                case 11:
                    defaultOAuthCredential = SafeParcelReader.createParcelable(parcel, readHeader, a1_2.CREATOR);
                    break;
                case 12:
                    multiFactorInfoList = SafeParcelReader.createParcelable(parcel, readHeader, MultiFactorInfoList.CREATOR);
                    break;
                default:
                    // Skipping by the size in the header keeps the position right for the next
                    // field, so a parcel carrying extra ids still reads.
                    SafeParcelReader.skipUnknownField(parcel, readHeader);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
        return new DefaultFirebaseUser(tokenState, authUserInfo, firebaseAppName, userType, userInfos, providers, currentVersion, anonymous, metadata, newUser, defaultOAuthCredential, multiFactorInfoList);
    }
}
