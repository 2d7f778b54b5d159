/*
 * Three content modes, native, HTML or both, as plain constants with no behaviour.
 */
package app.types;

public enum  ContentMode {
    NATIVE,
    HTML,
    BOTH
}
