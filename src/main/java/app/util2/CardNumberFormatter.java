/*
 * Formats and masks card-number strings for display, grouping only 15- and 16-character inputs.
 */
package app.util2;

import android.text.TextUtils;

public abstract class CardNumberFormatter {

    /**
     * Groups 16 characters 4-4-4-4 and 15 characters 4-6-5 with no-break spaces, e.g. 15 digits
     * become "1234 567890 12345". Any other length is returned ungrouped.
     */
    public static String formatCardNumber(CharSequence cardNumber) { //display
        if(TextUtils.isEmpty(cardNumber))
            return "";
        StringBuilder formattedCardNumber = new StringBuilder(20);
        for (int i = 0, length = cardNumber.length(); i < length; i++) {
            if (length == 16) {
                if (i != 0 && (i % 4 == 0)) {
                    formattedCardNumber.append('\u00A0');
                }
            } else if (length == 15) {
                if (i == 4 || i == 10) {
                    formattedCardNumber.append('\u00A0');
                }
            }
            formattedCardNumber.append(cardNumber.charAt(i));
        }
        return formattedCardNumber.toString();
    }

    /**
     * Keeps the first six characters and a tail, with eight asterisks between them. For 16
     * characters, "123456********78" becomes "1234 56** **** **78". For 15 characters only the
     * last digit stays, giving "1234 56**** ****5".
     */
    public static String maskCardNumber(String cardNumber) {
        if(cardNumber == null)
            return "";
        String maskedNumber = null;
        if (cardNumber.length() == 16) {
            String first6 = cardNumber.substring(0, 6);
            String last2 = cardNumber.substring(cardNumber.length() - 2, cardNumber.length());
            maskedNumber = first6 + "********" + last2;
            StringBuilder result = new StringBuilder(maskedNumber);
            result.insert(4, " ");
            result.insert(9, " "); //used to group string into 4s
            result.insert(14, " "); //used to group string into 4s
            return result.toString();
        } else if (cardNumber.length() == 15) {
            String first6 = cardNumber.substring(0, 6);
            String lastDigit = cardNumber.substring(cardNumber.length() - 1, cardNumber.length());
            maskedNumber = first6 + "********" + lastDigit;
            StringBuilder result = new StringBuilder(maskedNumber);
            result.insert(4, " ");
            result.insert(11, " ");
            return result.toString();
        }
        // Any other length yields "" rather than an unmasked value.
        return "";
    }
}
