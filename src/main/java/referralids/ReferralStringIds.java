package referralids;

import com.olo.pritavel.R;

/**
 * Resource ids read by the uikit widgets, helpers and interceptors.
 */
public final class ReferralStringIds {
    public static final int dynamicLinkDomain = R.string.dynamic_link_domain;
}
