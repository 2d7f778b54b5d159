/*
 * Raw layout resource ids kept as compile-time constants and inlined where they are used.
 */
package app.resources5;

public final class ChoiceLayoutIds {
    public static final int chipLayoutResId = 2131558558;

    public static final int chipSelectedLayoutResId = 2131558570;
}
