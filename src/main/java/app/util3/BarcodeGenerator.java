package app.util3;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Writer;
import com.google.zxing.aztec.AztecWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.google.zxing.oned.Code39Writer;
import com.google.zxing.oned.EAN13Writer;
import com.google.zxing.oned.EAN8Writer;
import com.google.zxing.oned.ITFWriter;
import com.google.zxing.oned.UPCAWriter;
import com.google.zxing.pdf417.PDF417Writer;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Locale;

/**
 * Generate Barcodes programmatically with a variety of styles and sizes.
 * Please note that if your barcodes don't look as expected, for example
 * if the text is too large or small, then try to use different values for
 * 'width' and 'height'. The same barcode can be generated in different
 * sizes based on those figures.
 */
public class BarcodeGenerator {

    /**
     * Null contents give a null bitmap. Set modules take the given color and unset ones white,
     * stored row by row. For example, a width of 200 and a height of 100 give 20,000 ints, and
     * pixel (3, 2) sits at index 2 * 200 + 3 = 403.
     */
    private static Bitmap encodeBitmap(String contents, BitMatrix result, int color) {
        if (contents == null) {
            return null;
        }

        int width = result.getWidth();
        int height = result.getHeight();
        int[] pixels = new int[width * height];

        for (int y = 0; y < height; y++) {
            int offset = y * width;

            for (int x = 0; x < width; x++) {
                pixels[offset + x] = result.get(x, y) ? color : Color.WHITE;
            }
        }

        // ARGB_8888 keeps a non-opaque color's alpha in the output.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * Generate a Barcode based on an Enum {@link BarcodeFormat}.
     * This is a more generic way to generate Barcodes. For more specific
     * Barcodes use the generateByName methods.
     *
     * @param text         String that the Barcode will represent.
     * @param format       {@link BarcodeFormat} of the Barcode.
     * @param barcodeWidth width of the final generated barcode.
     * @param barcodeHeight height of the final generated barcode.
     * @param color        color of the barcode. Use color constants of {@link Color}.
     * @return A {@link Bitmap} representing the Barcode.
     * In case of exceptions 'null' is returned.
     */
    public static Bitmap generate(String text, BarcodeFormat format, int barcodeWidth, int barcodeHeight,
                                  int color) {
        // Formats with no case below, other than CODE_93 and UPC_E, get a Code39Writer. The
        // original format is still what encode receives.
        Writer writer;

        // A null format throws NullPointerException here, outside the try, instead of returning
        // null.
        switch (format) {
            case AZTEC:
                writer = new AztecWriter();
                break;
            case CODE_128:
                writer = new Code128Writer();
                break;
            case CODE_39:
                writer = new Code39Writer();
                break;
            case EAN_13:
                writer = new EAN13Writer();
                break;
            case EAN_8:
                writer = new EAN8Writer();
                break;
            case ITF:
                writer = new ITFWriter();
                break;
            case QR_CODE:
                writer = new QRCodeWriter();
                break;
            case PDF_417:
                writer = new PDF417Writer();
                break;
            case UPC_A:
                writer = new UPCAWriter();
                break;
            // These two formats return null before any encoding is attempted.
            case CODE_93:
            case UPC_E:
                Log.e("BarcodeGenerator", "ERROR: Writer() for " + format.toString() + " not yet implemented. Please choose another barcode format.");
                return null;

            default:
                writer = new Code39Writer();
        }

        BitMatrix result;

        // Any encoding failure, such as contents the format rejects, is logged and gives null.
        // Callers must therefore handle a null bitmap.
        try {
            result = writer.encode(text, format, barcodeWidth, barcodeHeight);
            return encodeBitmap(text, result, color);
        } catch (Exception exception) {
            Log.e("BarcodeGenerator", "Exception while writing to bitmap!");
            exception.printStackTrace();
            return null;
        }

    }


    /**
     * Generate a Barcode based on a String.
     * This is a more generic way to generate Barcodes.
     *
     * @param text         String that the Barcode will represent.
     * @param name         The name of the Barcode, case-insensitive: "PDF417", "QRCODE", "ITF",
     *                     "AZTEC", "EAN-8", "UPC-E", "CODE128", "CODE39", "CODE93" or "EAN-13".
     *                     Any other name produces a CODE-39 barcode.
     *                     Please note that "UPC-E" and "CODE93" are not yet implemented.
     *                     Please use a different barcode format in that case.
     * @param barcodeWidth width of the final generated barcode.
     * @param barcodeHeight height of the final generated barcode.
     * @param color        color of the barcode. Use color constants of {@link Color}.
     * @return A {@link Bitmap} representing the Barcode.
     * In case of exceptions 'null' is returned.
     */
    public static Bitmap generateByName(String text, String name, int barcodeWidth,
                                        int barcodeHeight, int color) {
        BarcodeFormat format;
        // Locale.US keeps upper-casing independent of the device language, so names like "itf"
        // still match in a Turkish locale. A null name throws NullPointerException. Names must
        // match exactly after upper-casing: "EAN13" without the hyphen falls to CODE_39.
        switch (name.toUpperCase(Locale.US)) {
            case "AZTEC":
                format = BarcodeFormat.AZTEC;
                break;
            case "CODE128":
                format = BarcodeFormat.CODE_128;
                break;
            case "CODE39":
                format = BarcodeFormat.CODE_39;
                break;
            case "EAN-13":
                format = BarcodeFormat.EAN_13;
                break;
            case "EAN-8":
                format = BarcodeFormat.EAN_8;
                break;
            case "ITF":
                format = BarcodeFormat.ITF;
                break;
            case "QRCODE":
                format = BarcodeFormat.QR_CODE;
                break;
            case "PDF417":
                format = BarcodeFormat.PDF_417;
                break;
            case "UPC-E":
                format = BarcodeFormat.UPC_E;
                break;
            case "CODE93":
                format = BarcodeFormat.CODE_93;
                break;
            default:
                format = BarcodeFormat.CODE_39;
                break;
        }

        return generate(text, format, barcodeWidth, barcodeHeight, color);

    }


    /**
     * Same as {@link #generate} but runs asynchronously.
     * Results will be returned using the callback {@link BarcodeCallback}.
     *
     * @param text         String that the Barcode will represent.
     * @param format       {@link BarcodeFormat} of the Barcode.
     * @param barcodeWidth width of the final generated barcode.
     * @param barcodeHeight height of the final generated barcode.
     * @param color        color of the barcode. Use color constants of {@link Color}.
     * @param callback     Callback interface to return the Barcode {@link Bitmap}.
     */
    public static void generateAsync(final String text, final BarcodeFormat format, final int barcodeWidth,
                                     final int barcodeHeight, final int color, final
                                     BarcodeCallback callback) {

        // generate runs off the main thread. The callback runs on the main thread in onPostExecute
        // and may receive null. The task holds the callback until it finishes.
        new AsyncTask<Void, Bitmap, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                return generate(text, format, barcodeWidth, barcodeHeight, color);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                callback.onBarcodeGenerated(bitmap);
            }
        }.execute();

    }


    /**
     * Same as {@link #generateAsync} but with default barcode {@link Color}
     * set to black.
     *
     * @param text         String that the Barcode will represent.
     * @param format       {@link BarcodeFormat} of the Barcode.
     * @param barcodeWidth width of the final generated barcode.
     * @param barcodeHeight height of the final generated barcode.
     * @param callback     Callback interface to return the Barcode {@link Bitmap}.
     */
    public static void generateAsyncDefaultColor(final String text, final BarcodeFormat format, final
                                                 int barcodeWidth, final int barcodeHeight,
                                                 final BarcodeCallback callback) {

        // Fixes the color to Color.BLACK; everything else passes through to generateAsync.
        generateAsync(text, format, barcodeWidth, barcodeHeight, Color.BLACK, callback);

    }


    /**
     * Same as {@link #generateByName} but runs asynchronously.
     * Results will be returned using the callback {@link BarcodeCallback}.
     *
     * @param text         String that the Barcode will represent.
     * @param name         The name of the Barcode, as accepted by {@link #generateByName}.
     * @param barcodeWidth width of the final generated barcode.
     * @param barcodeHeight height of the final generated barcode.
     * @param color        color of the barcode. Use color constants of {@link Color}.
     * @param callback     Callback interface to return the Barcode {@link Bitmap}.
     */
    public static void generateAsyncByName(final String text, final String name, final int
            barcodeWidth,
                                           final int barcodeHeight, final int color, final
                                           BarcodeCallback callback) {

        // generateByName runs off the main thread. The result, possibly null, is handed to the
        // callback on the main thread.
        new AsyncTask<Void, Bitmap, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                return generateByName(text, name, barcodeWidth, barcodeHeight, color);
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                callback.onBarcodeGenerated(bitmap);
            }
        }.execute();

    }


    /**
     * Same as {@link #generateAsyncByName} but with default barcode {@link Color}
     * set to black.
     *
     * @param text         String that the Barcode will represent.
     * @param name         The name of the Barcode, as accepted by {@link #generateByName}.
     * @param barcodeWidth width of the final generated barcode.
     * @param barcodeHeight height of the final generated barcode.
     * @param callback     Callback interface to return the Barcode {@link Bitmap}.
     */
    public static void generateAsyncByNameDefaultColor(final String text, final String name, final int
            barcodeWidth,
                                                       final int barcodeHeight, final
                                                       BarcodeCallback callback) {

        // Fixes the color to Color.BLACK; everything else passes through to generateAsyncByName.
        generateAsyncByName(text, name, barcodeWidth, barcodeHeight, Color.BLACK, callback);

    }

    /**
     * Receives the generated bitmap, or null when generation failed or the format is unsupported.
     */
    public interface BarcodeCallback {
        void onBarcodeGenerated(Bitmap bitmap);
    }
}
