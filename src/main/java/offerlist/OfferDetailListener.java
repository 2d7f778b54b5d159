package offerlist;

import androidx.fragment.app.Fragment;

import app.offers.ui.OfferDetailDialog;

/**
 * The listener the offer list hands to its offer detail dialog; it keeps the list fragment that
 * opened the dialog.
 */
public class OfferDetailListener implements OfferDetailDialog.OfferDetailListener {

    private final Fragment fragment;

    public OfferDetailListener(Fragment fragment) {
        this.fragment = fragment;
    }
}
