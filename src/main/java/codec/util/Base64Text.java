/*
 * Wraps a Base64-encoded string as a Base64Value that is equal only to another Base64Text holding
 * the same text.
 */
package codec.util;

import com.cardinalcommerce.a.d2_2;
import com.cardinalcommerce.a.z2_2;

public class Base64Text extends Base64Value
{
    
    public Base64Text(
            String base64EncodedValue)
    {
        super(base64EncodedValue);
    }


    public static Base64Text ofNullable(
            String base64EncodedValue)
    {
        // Returns null for null input instead of the IllegalArgumentException that the constructor
        // throws.
        if (base64EncodedValue == null) {
            return null;
        }
        return new Base64Text(base64EncodedValue);
    }


    public static Base64Text fromPlainText(
            String plainText)
    {
        // Turns plainText into bytes with z2_2.a and keeps the string that d2_2.b builds from
        // them; a null plainText throws NullPointerException.
        byte[] octets = plainText.getBytes(z2_2.a);
        String base64 = d2_2.b(octets);
        return new Base64Text(base64);
    }
    
    
    @Override
    public boolean equals(
            Object obj)
    {
        return obj != null && obj instanceof Base64Text && this.toString().equals(obj.toString());
    }

}
