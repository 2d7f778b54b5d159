/*
 * Holds two strings in fields that are not final; the constructor sets both after calling the
 * superclass constructor.
 */
package payments.models;

import com.cardinalcommerce.a.v3_2;

public class MutablePair extends v3_2 {
    private String first;
    private String second;

    public MutablePair(String _first, String _second)
    {
        super();
        first = _first;
        second = _second;
    }
}
