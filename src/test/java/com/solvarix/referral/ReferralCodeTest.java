package com.solvarix.referral;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.solvarix.referral.core.ReferralUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * A referral code arriving with the install-referrer broadcast (ReferralReceiver, declared
 * in the manifest) is kept by ReferralUtils.
 */
@RunWith(RobolectricTestRunner.class)
public class ReferralCodeTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    private void sendReferrer(String referrer) {
        Intent intent = new Intent("com.android.vending.INSTALL_REFERRER");
        intent.setPackage(context.getPackageName());
        intent.putExtra("referrer", referrer);
        context.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void installReferrerIsSavedAsTheReferralCode() {
        assertEquals("", ReferralUtils.getCode(context));

        sendReferrer("FRIEND42");
        assertEquals("FRIEND42", ReferralUtils.getCode(context));

        // a Facebook campaign referrer and an empty one keep the saved code
        sendReferrer("utm_source=apps.facebook.com");
        sendReferrer("");
        assertEquals("FRIEND42", ReferralUtils.getCode(context));

        // a deep link's "referrer" parameter replaces it
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://example.com/join?referrer=PAL7"));
        ReferralUtils.checkCode(context, link);
        assertEquals("PAL7", ReferralUtils.getCode(context));
    }
}
