/*
 * Adds nothing to KeyValueItem; it only gives that type a distinct name.
 */
package com.nornelia.android.olo.core;

public class Metadatum extends KeyValueItem {
}
