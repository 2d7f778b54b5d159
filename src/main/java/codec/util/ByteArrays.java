/*
 * Byte-array helpers: the bit length of an array, with and without an overflow check, and
 * concatenation that skips null pieces. A null array counts as zero bits.
 */
package codec.util;

import com.cardinalcommerce.a.b2_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class ByteArrays
{

    public static int bitLengthChecked(
            byte[] bytes)
            throws b2_2
    {
        if (bytes == null) return 0;
        // Shifting in long arithmetic keeps the true bit count: an array of 268,435,456 bytes
        // needs 2,147,483,648 bits, one more than Integer.MAX_VALUE, so the cast changes the value
        // and b2_2 is thrown.
        long longResult = (long) bytes.length << 3;
        int intResult = (int) longResult;
        if (intResult != longResult) {
            throw new b2_2();
        }
        return intResult;
    }


    public static int bitLength(
            byte[] bytes)
    {
        if (bytes == null) return 0;
        // The shift runs in int arithmetic, so from 268,435,456 bytes upward the result wraps, to
        // Integer.MIN_VALUE at exactly that length, where bitLengthChecked throws instead.
        return bytes.length << 3;
    }


    public static byte[] concat(
            byte[]... args)
    {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Null pieces are skipped, and no pieces give an empty array, so {1,2}, null and {3}
            // give {1,2,3}.
            for (byte[] bytes : args) {
                if (bytes != null) {
                    out.write(bytes);
                }
            }
            return out.toByteArray();
        }
        catch (IOException e) {
            // write(byte[]) is declared to throw IOException even though an in-memory stream does
            // not fail, so the checked exception is rewrapped as an unchecked one.
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

}
