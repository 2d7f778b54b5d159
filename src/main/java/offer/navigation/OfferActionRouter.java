/*
 * Turns an offer into navigation: either an external URL opened through ViewUtils, or an implicit
 * intent whose action is an app-qualified key from AppKeys. openOffer picks the target from the
 * scheme of the offer's internal URL, or falls back to the offer-details action, and startIntent
 * launches it. The inAppDisabled flag, set through setInAppDisabled, affects only offer intents,
 * where it turns the favorite extra off. Subclasses implement onOfferAction and can override the
 * intent builders.
 */
package offer.navigation;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.solvarix.offers.core.model.Offer;
import com.solvarix.offers.ui.details.OfferDetailsActivity;

import app.referral.AppKeys;
import app.util3.ViewUtils;

public abstract class OfferActionRouter {

    /**
     * Defaults to false, so offer intents enable favorites until setInAppDisabled(true) is called.
     */
    private boolean inAppDisabled;

    protected Intent challengeIntent(Context context, int primaryId) {
        Intent intent = new Intent();
        intent.setAction(AppKeys.ResourceKeys.getFourthKey(context));
        // Challenge intents carry the id as an int under CHALLENGE_ID, while the other builders
        // put it as a String under primary_id, so each receiver must read the matching type.
        intent.putExtra("CHALLENGE_ID", primaryId);
        return intent;
    }

    protected Intent eventIntent(Context context, int primaryId) {
        Intent intent = new Intent(AppKeys.qualifiedKey(context, "EVENT_DETAILS"));
        intent.putExtra("primary_id", Integer.toString(primaryId));
        return intent;
    }

    protected Intent offerIntent(Context context, int offerId) {
        Intent intent = new Intent(AppKeys.qualifiedKey(context, "OFFER_DETAILS"));
        intent.putExtra("primary_id", Integer.toString(offerId));
        intent.putExtra(OfferDetailsActivity.EXTRA_FAVORITE_ENABLED, !inAppDisabled);
        return intent;
    }

    protected Intent rewardIntent(Context context, int primaryId) {
        Intent intent = new Intent();
        intent.setAction(AppKeys.qualifiedKey(context, "REWARD_DETAILS"));
        intent.putExtra("primary_id", Integer.toString(primaryId));
        return intent;
    }

    protected boolean openOffer (Context context, Offer offer, boolean ignoreInternalUrl) {
        if (ignoreInternalUrl || TextUtils.isEmpty(offer.getUrl())) {
            Intent intent = null;
            if (offer.getInternalUrl() != null && !offer.getInternalUrl().isEmpty()) {
                Uri uri        = Uri.parse(offer.getInternalUrl());
                String scheme  = uri.getScheme();
                // A missing or non-numeric host makes Integer.parseInt throw
                // NumberFormatException, and a URL without a scheme fails at scheme.equals;
                // neither is caught here.
                int primaryId  = Integer.parseInt(uri.getHost());
                // An unrecognized scheme leaves intent null, so startIntent returns false and
                // nothing opens.
                if (scheme.equals("challenge")) intent = challengeIntent(context, primaryId);
                else if (scheme.equals("reward")) intent = rewardIntent(context, primaryId);
                else if (scheme.equals("offer")) intent = offerIntent(context, primaryId);
                else if (scheme.equals("event")) intent = eventIntent(context, primaryId);
            } else {
                intent = offerIntent(context, offer.getId());
            }
            return startIntent(context, intent);
        } else {
            ViewUtils.openUrl(context, offer.getUrl());
            // Returns true whatever ViewUtils.openUrl does with the URL.
            return true;
        }
    }

    protected boolean startIntent (Context context, Intent intent) {
        if (intent != null) {
            // startActivity throws ActivityNotFoundException when no activity handles the action,
            // and the exception propagates to the caller.
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    public void setInAppDisabled(boolean disabled) {
        this.inAppDisabled = disabled;
    }

    public abstract void onOfferAction (Offer offer, View view, int verb);

}
