/*
 * Holds an encoded string that is never null, and compares and hashes by that string. decodeBytes
 * decodes it through d2_2.c each time it is called, and e() returns it in double quotes after
 * passing it through e0_2.a.
 */
package codec.util;

import com.cardinalcommerce.a.b3_2;
import com.cardinalcommerce.a.d2_2;
import com.cardinalcommerce.a.e0_2;

import java.io.Serializable;

public class Base64Value implements b3_2, Serializable
{

    private final String value;


    public Base64Value(
        String base64EncodedValue)
    {
        // Rejecting null here lets toString, hashCode and equals use value without checks.
        if (base64EncodedValue == null)
        {
            throw new IllegalArgumentException("The Base64 value must not be null");
        }
        this.value = base64EncodedValue;
    }

    
    public final byte[] decodeBytes() {
        return d2_2.c(value);
    }

    
    @Override
    public final String e() {
        return "\"" + e0_2.a(value) + "\"";
    }
    
    
    @Override
    public boolean equals(
        Object obj)
    {
        return obj != null && obj instanceof Base64Value && this.toString().equals(obj.toString());
    }


    @Override
    public int hashCode()
    {
        // Hashing value matches equals, which compares toString, that is value, so equal instances
        // always hash alike.
        return this.value.hashCode();
    }


    @Override
    public String toString()
    {
        return this.value;
    }

}
