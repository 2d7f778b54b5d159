package app.giftcard.dialog;

public interface GiftcardListener
{
  /**
   * Called with the card number and PIN field texts, both non-empty.
   */
  void onGiftcardAdded(String cardNumber, String pin);
}
