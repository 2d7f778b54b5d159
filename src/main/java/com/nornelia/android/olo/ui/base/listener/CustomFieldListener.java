package com.nornelia.android.olo.ui.base.listener;

import java.math.BigInteger;

/**
 * Implemented by owners of custom fields to react to text edits, keyed by definitionId.
 */
public interface CustomFieldListener {

    /**
     * Called after the text of a custom field has changed.
     *
     * @param definitionId the definitionId of the custom field where the afterTextChanged method is being invoked.
     * @param value the current text of the custom field.
     */
    void afterTextChanged(BigInteger definitionId, String value);
}
