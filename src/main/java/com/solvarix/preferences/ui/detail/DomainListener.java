/*
 * Callbacks carrying a domain value's text for a tap and for a long press on its row.
 */
package com.solvarix.preferences.ui.detail;

public interface DomainListener {

    void onDomainClick(String domainName);

    void onDomainLongClick(String domainName);
}
