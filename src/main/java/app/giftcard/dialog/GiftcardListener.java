package app.giftcard.dialog;

public interface GiftcardListener
{
  /**
   * Called with the first and second field texts, both non-empty.
   */
  void onGiftcardAdded(String givenName, String givenNumber);
}
