/*
 * Stand-in for Firebase Dynamic Links (no registry here serves it), with only the members that
 * com.solvarix.referral.core.ReferralUtils calls, written from that caller. There is no
 * dynamic-links service: an intent carries no pending dynamic link, and a short link is the long
 * link built from its input (see DynamicLink).
 */
package com.google.firebase.dynamiclinks;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseDynamicLinks {

    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    /** The dynamic link the intent opened the app with: none here. */
    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        return Tasks.forResult(null);
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder();
    }
}
