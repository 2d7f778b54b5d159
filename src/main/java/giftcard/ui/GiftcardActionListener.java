package giftcard.ui;

/**
 * Each callback receives the tapped page's card id, which may be null.
 */
public interface GiftcardActionListener {
    void onRedeemClick(String viewType);
    void onBalanceClick(String viewType);
    void onDetailsClick(String viewType);
}
