/*
 * Holds a user's last sign-in and creation timestamps, writes them to a parcel under ids 1 and 2,
 * and can render them as a JSON object. UserMetadataCreator reads the parcel back, so its ids must
 * match these.
 */
package auth.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.firebase.auth.w_2;

import org.json.JSONException;
import org.json.JSONObject;

@SafeParcelable.Class(creator = "DefaultFirebaseUserMetadataCreator")
public final class DefaultFirebaseUserMetadata implements w_2 {
    public static final Parcelable.Creator<DefaultFirebaseUserMetadata> CREATOR = new UserMetadataCreator();
    @SafeParcelable.Field(getter = "getCreationTimestamp", id = 2)
    private final long creationTimestamp;
    @SafeParcelable.Field(getter = "getLastSignInTimestamp", id = 1)
    private final long lastSignInTimestamp;

    /**
     * The last sign-in time comes first and the creation time second, matching ids 1 and 2.
     * Swapping them at a call site silently swaps the values.
     */
    @SafeParcelable.Constructor
    public DefaultFirebaseUserMetadata(@SafeParcelable.Param(id = 1) long lastSignInTimestamp, @SafeParcelable.Param(id = 2) long creationTimestamp) {
        this.lastSignInTimestamp = lastSignInTimestamp;
        this.creationTimestamp = creationTimestamp;
    }

    public final JSONObject toJson() {
        JSONObject jSONObject = new JSONObject();
        try {
            jSONObject.put("lastSignInTimestamp", this.lastSignInTimestamp);
            jSONObject.put("creationTimestamp", this.creationTimestamp);
            return jSONObject;
        } catch (JSONException ignored) {
            return jSONObject;
        }
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeLong(parcel, 1, this.lastSignInTimestamp);
        SafeParcelWriter.writeLong(parcel, 2, this.creationTimestamp);
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }
}
