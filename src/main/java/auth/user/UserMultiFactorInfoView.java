/*
 * Exposes a DefaultFirebaseUser's multi-factor entries through a0_2, reading the user's list on
 * each call to a(), so later changes to the user show through.
 */
package auth.user;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.auth.a0_2;
import com.google.firebase.auth.c0_2;

import java.util.List;

public final class UserMultiFactorInfoView extends a0_2 {

    private final DefaultFirebaseUser user;

    public UserMultiFactorInfoView(DefaultFirebaseUser defaultFirebaseUser) {
        Preconditions.checkNotNull(defaultFirebaseUser);
        this.user = defaultFirebaseUser;
    }

    @Override // com.google.firebase.auth.a0_2
    public final List<c0_2> a() {
        return this.user.getMultiFactorInfoList();
    }
}
