/*
 * Pairs a text label with a Details object in an immutable holder; the constructor calls the
 * superclass constructor before setting both fields.
 */
package payments.models;

import com.cardinalcommerce.a.v3_2;

import details.Details;

public class DetailedValue extends v3_2 {
    private final Details details;
    private final String label;

    public DetailedValue(String _label, Details _details)
    {
        super();
        details = _details;
        label = _label;
    }
}
