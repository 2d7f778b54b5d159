/*
 * Callback reporting a requested clip state change for an offer or response.
 */
package offers2;

public interface OfferClipListener {
	void onClipChanged(int offerId, boolean isResponse, boolean isClipped);
}
