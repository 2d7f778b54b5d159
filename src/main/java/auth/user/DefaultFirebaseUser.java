/*
 * Holds a signed-in user as a parcelable record: the cached token state, the per-provider user
 * infos with one chosen as the default, provider ids, metadata, an OAuth credential and a list of
 * multi-factor entries. The public constructor sets fixed type and version strings and fills the
 * user infos through d1. The annotated constructor is what DefaultFirebaseUserCreator calls to
 * rebuild a parceled copy. Several getters read straight from the default user info or the token
 * state, so those fields must be set before the getters are called. writeToParcel and the creator
 * must agree on the field ids 1 to 12.
 */
package auth.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;
import com.google.android.gms.internal.firebase_auth_api.zzwe;
import com.google.firebase.auth.a0_2;
import com.google.firebase.auth.a1_2;
import com.google.firebase.auth.c0_2;
import com.google.firebase.auth.l0_2;
import com.google.firebase.auth.o0_2;
import com.google.firebase.auth.v_2;
import com.google.firebase.auth.w_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import sc.e_2;

@SafeParcelable.Class(creator = "DefaultFirebaseUserCreator")
public final class DefaultFirebaseUser extends v_2 {
    /**
     * Pairs with writeToParcel below, and both key each field by the id in its annotation.
     */
    public static final Parcelable.Creator<DefaultFirebaseUser> CREATOR = new DefaultFirebaseUserCreator();
    @SafeParcelable.Field(getter = "getMetadata", id = 9)
    private DefaultFirebaseUserMetadata metadata;
    @SafeParcelable.Field(getter = "isNewUser", id = 10)
    private boolean newUser;
    @SafeParcelable.Field(getter = "getDefaultOAuthCredential", id = 11)
    private a1_2 defaultOAuthCredential;
    @SafeParcelable.Field(getter = "getMultiFactorInfoList", id = 12)
    private MultiFactorInfoList multiFactorInfoList;
    @SafeParcelable.Field(getter = "getCachedTokenState", id = 1)
    private zzwe cachedTokenState;
    @SafeParcelable.Field(getter = "getDefaultAuthUserInfo", id = 2)
    private DefaultAuthUserInfo defaultAuthUserInfo;
    @SafeParcelable.Field(getter = "getFirebaseAppName", id = 3)
    private final String firebaseAppName;
    @SafeParcelable.Field(getter = "getUserType", id = 4)
    private String userType;
    /**
     * Holds every entry passed to d1, including the one whose U() is "firebase". The providers
     * field below holds only the other entries' U() values.
     */
    @SafeParcelable.Field(getter = "getUserInfos", id = 5)
    private List userInfos;
    @SafeParcelable.Field(getter = "getProviders", id = 6)
    private List providers;
    @SafeParcelable.Field(getter = "getCurrentVersion", id = 7)
    private String currentVersion;
    /**
     * Null means not yet worked out. Y0 computes the value from the token and the user infos and
     * stores it here.
     */
    @SafeParcelable.Field(getter = "isAnonymous", id = 8)
    private Boolean anonymous;

    @SafeParcelable.Constructor
    DefaultFirebaseUser(@SafeParcelable.Param(id = 1) zzwe cachedTokenState, @SafeParcelable.Param(id = 2) DefaultAuthUserInfo authUserInfo, @SafeParcelable.Param(id = 3) String firebaseAppName, @SafeParcelable.Param(id = 4) String userType, @SafeParcelable.Param(id = 5) List userInfos, @SafeParcelable.Param(id = 6) List providers, @SafeParcelable.Param(id = 7) String currentVersion, @SafeParcelable.Param(id = 8) Boolean anonymous, @SafeParcelable.Param(id = 9) DefaultFirebaseUserMetadata metadata, @SafeParcelable.Param(id = 10) boolean newUser, @SafeParcelable.Param(id = 11) a1_2 defaultOAuthCredential, @SafeParcelable.Param(id = 12) MultiFactorInfoList multiFactorInfoList) {
        this.cachedTokenState = cachedTokenState;
        this.defaultAuthUserInfo = authUserInfo;
        this.firebaseAppName = firebaseAppName;
        this.userType = userType;
        this.userInfos = userInfos;
        this.providers = providers;
        this.currentVersion = currentVersion;
        this.anonymous = anonymous;
        this.metadata = metadata;
        this.newUser = newUser;
        this.defaultOAuthCredential = defaultOAuthCredential;
        this.multiFactorInfoList = multiFactorInfoList;
    }

    /**
     * The list must be non-empty and hold DefaultAuthUserInfo objects, because d1 casts each entry
     * and falls back to index 0.
     */
    public DefaultFirebaseUser(e_2 firebaseApp, List list) {
        Preconditions.checkNotNull(firebaseApp);
        this.firebaseAppName = firebaseApp.n();
        this.userType = "com.google.firebase.auth.internal.DefaultFirebaseUser";
        this.currentVersion = "2";
        d1(list);
    }

    @Override // com.google.firebase.auth.v_2
    public final String U() {
        // Like X0, getDisplayName and getEmail, this reads the default user info chosen in d1, so
        // that field must already be set.
        return this.defaultAuthUserInfo.U();
    }

    @Override // com.google.firebase.auth.v_2
    public final a0_2 U0() {
        // Builds a new view on each call; the view reads this user's multi-factor list when asked
        // rather than copying it now.
        return new UserMultiFactorInfoView(this);
    }

    @Override // com.google.firebase.auth.v_2
    public final List<? extends o0_2> V0() {
        return this.userInfos;
    }

    @Override // com.google.firebase.auth.v_2
    public final String W0() {
        // The tenant comes from the "tenant" entry of the "firebase" claim map in the decoded
        // token. With no token state, no token or no such claim, the result is null.
        zzwe tokenState = this.cachedTokenState;
        if (tokenState == null || tokenState.zze() == null) {
            return null;
        }
        Map map = (Map) JwtDecoder.decode(tokenState.zze()).getClaims().get("firebase");
        if (map != null) {
            return (String) map.get("tenant");
        }
        return null;
    }

    @Override // com.google.firebase.auth.v_2
    public final String X0() {
        return this.defaultAuthUserInfo.U0();
    }

    @Override // com.google.firebase.auth.v_2
    public final boolean Y0() {
        // Only a stored FALSE is returned as is. Null or TRUE is worked out again, so
        // markNotAnonymous sticks, while a TRUE result can later turn false once more infos or a
        // custom token appear.
        Boolean bool = this.anonymous;
        if (bool == null || bool.booleanValue()) {
            zzwe tokenState = this.cachedTokenState;
            // With no token state the provider stays empty, and an empty provider never equals
            // "custom".
            String signInProvider = "";
            if (tokenState != null) {
                signInProvider = JwtDecoder.decode(tokenState.zze()).getSignInProvider();
            }
            // Anonymous while there is at most one user info and the token was not issued for "custom" sign-in
            boolean isAnonymous = false;
            // Example: one user info with provider "password" gives true, while two user infos, or
            // provider "custom", give false.
            if (this.userInfos.size() <= 1 && (signInProvider == null || !signInProvider.equals("custom"))) {
                isAnonymous = true;
            }
            this.anonymous = Boolean.valueOf(isAnonymous);
        }
        return this.anonymous.booleanValue();
    }

    @Override // com.google.firebase.auth.v_2
    public final e_2 b1() {
        return e_2.m(this.firebaseAppName);
    }

    @Override // com.google.firebase.auth.v_2
    public final v_2 c1() {
        // Forces the stored flag to FALSE so that Y0 skips its recomputation from then on.
        markNotAnonymous();
        return this;
    }

    @Override // com.google.firebase.auth.v_2
    public final v_2 d1(List list) {
        Preconditions.checkNotNull(list);
        // Both lists are replaced rather than appended to, so each call reflects only the given
        // list. An entry that is not a DefaultAuthUserInfo makes the cast below throw
        // ClassCastException.
        this.userInfos = new ArrayList(list.size());
        this.providers = new ArrayList(list.size());
        for (int i = 0; i < list.size(); i++) {
            o0_2 userInfo = (o0_2) list.get(i);
            // The entry whose U() is "firebase" becomes the default and is kept out of providers.
            // If several entries match, the last one wins.
            if (userInfo.U().equals("firebase")) {
                this.defaultAuthUserInfo = (DefaultAuthUserInfo) userInfo;
            } else {
                synchronized (this) {
                    this.providers.add(userInfo.U());
                }
            }
            synchronized (this) {
                this.userInfos.add((DefaultAuthUserInfo) userInfo);
            }
        }
        // Without a "firebase" entry, the first entry becomes the default. An empty list makes
        // get(0) throw IndexOutOfBoundsException.
        if (this.defaultAuthUserInfo == null) {
            synchronized (this) {
                this.defaultAuthUserInfo = (DefaultAuthUserInfo) this.userInfos.get(0);
            }
        }
        return this;
    }

    @Override // com.google.firebase.auth.v_2
    public final zzwe e1() {
        return this.cachedTokenState;
    }

    @Override // com.google.firebase.auth.v_2
    public final void f1(zzwe tokenState) {
        // Rejects null because zze and zzf dereference the stored token state.
        this.cachedTokenState = Preconditions.checkNotNull(tokenState);
    }

    @Override // com.google.firebase.auth.v_2
    public final void g1(List list) {
        MultiFactorInfoList multiFactorInfoList;
        Parcelable.Creator<MultiFactorInfoList> creator = MultiFactorInfoList.CREATOR;
        // A null or empty list clears the field, and getMultiFactorInfoList then returns an empty
        // list. Otherwise only l0_2 entries are kept, so a list holding none of them yields an
        // empty MultiFactorInfoList rather than null.
        if (list == null || list.isEmpty()) {
            multiFactorInfoList = null;
        } else {
            ArrayList factors = new ArrayList();
            Iterator it = list.iterator();
            while (it.hasNext()) {
                c0_2 factor = (c0_2) it.next();
                if (factor instanceof l0_2) {
                    factors.add((l0_2) factor);
                }
            }
            multiFactorInfoList = new MultiFactorInfoList(factors);
        }
        this.multiFactorInfoList = multiFactorInfoList;
    }

    @Override // com.google.firebase.auth.v_2
    public final String getDisplayName() {
        return this.defaultAuthUserInfo.getDisplayName();
    }

    @Override // com.google.firebase.auth.v_2
    public final String getEmail() {
        return this.defaultAuthUserInfo.getEmail();
    }

    public final w_2 getMetadata() {
        return this.metadata;
    }

    public final a1_2 getDefaultOAuthCredential() {
        return this.defaultOAuthCredential;
    }

    public final DefaultFirebaseUser setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
        return this;
    }

    public final DefaultFirebaseUser markNotAnonymous() {
        this.anonymous = Boolean.FALSE;
        return this;
    }

    public final List getMultiFactorInfoList() {
        MultiFactorInfoList multiFactorInfoList = this.multiFactorInfoList;
        // Never returns null. A missing list gives a new empty ArrayList on each call, so changes
        // a caller makes to it are not stored.
        return multiFactorInfoList != null ? multiFactorInfoList.getMultiFactorInfos() : new ArrayList();
    }

    public final List getUserInfos() {
        return this.userInfos;
    }

    public final void setDefaultOAuthCredential(a1_2 defaultOAuthCredential) {
        this.defaultOAuthCredential = defaultOAuthCredential;
    }

    public final void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    public final void setMetadata(DefaultFirebaseUserMetadata metadata) {
        this.metadata = metadata;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // These field ids must match the switch in DefaultFirebaseUserCreator. With the false
        // flag, null fields are left out and are read back there as null.
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeParcelable(parcel, 1, this.cachedTokenState, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 2, this.defaultAuthUserInfo, flags, false);
        SafeParcelWriter.writeString(parcel, 3, this.firebaseAppName, false);
        SafeParcelWriter.writeString(parcel, 4, this.userType, false);
        SafeParcelWriter.writeTypedList(parcel, 5, this.userInfos, false);
        SafeParcelWriter.writeStringList(parcel, 6, this.providers, false);
        SafeParcelWriter.writeString(parcel, 7, this.currentVersion, false);
        // Writes the result of Y0 rather than the raw field, so the anonymous flag is resolved and
        // cached before parceling and is never written as null.
        SafeParcelWriter.writeBooleanObject(parcel, 8, Boolean.valueOf(Y0()), false);
        SafeParcelWriter.writeParcelable(parcel, 9, this.metadata, flags, false);
        SafeParcelWriter.writeBoolean(parcel, 10, this.newUser);
        SafeParcelWriter.writeParcelable(parcel, 11, this.defaultOAuthCredential, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 12, this.multiFactorInfoList, flags, false);
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }

    @Override // com.google.firebase.auth.v_2
    public final String zze() {
        // Throws NullPointerException when no token state is set, and zzf below does the same.
        return this.cachedTokenState.zze();
    }

    @Override // com.google.firebase.auth.v_2
    public final String zzf() {
        return this.cachedTokenState.zzh();
    }

    @Override // com.google.firebase.auth.v_2
    public final List zzg() {
        return this.providers;
    }

    public final boolean isNewUser() {
        return this.newUser;
    }
}
