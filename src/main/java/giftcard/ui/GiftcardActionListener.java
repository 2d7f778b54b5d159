/*
 * Receives a giftcard page's redeem, balance and details taps with the card number.
 */
package giftcard.ui;

public interface GiftcardActionListener {
    void onRedeemClick(String cardNumber);
    void onBalanceClick(String cardNumber);
    void onDetailsClick(String cardNumber);
}
