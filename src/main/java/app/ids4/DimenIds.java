/*
 * Holds two integer constants named for a profile barcode's height and width.
 */
package app.ids4;

public final class DimenIds {
    public static final int profileBarcodeHeight = 2131165966;
    public static final int profileBarcodeWidth = 2131165967;
}
