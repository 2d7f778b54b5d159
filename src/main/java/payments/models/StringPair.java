/*
 * Holds two strings in final fields; both are set once in the constructor, after the superclass
 * constructor runs.
 */
package payments.models;

import com.cardinalcommerce.a.v3_2;

public class StringPair extends v3_2 {
    private final String first;
    private final String second;

    public StringPair(String _first, String _second)
    {
        super();
        first = _first;
        second = _second;
    }
}
