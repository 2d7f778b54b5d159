/*
 * Single-method callback the scan offer list calls from its empty-state update.
 */
package app.scan;

interface ScanListCallback {

    void onListEmpty();
}
