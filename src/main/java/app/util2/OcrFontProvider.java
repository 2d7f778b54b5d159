/*
 * Lazily loads one shared Typeface from an asset font.
 */
package app.util2;

import android.content.Context;
import android.graphics.Typeface;

public abstract class OcrFontProvider {
    private static volatile Typeface typeface;
    public static Typeface getTypeface(Context context) {
        if (typeface == null) {
            synchronized (OcrFontProvider.class) {
                // Double-checked locking on the volatile field loads the asset at most once across
                // threads.
                if (typeface == null) {
                    typeface = Typeface.createFromAsset(context.getAssets(), "cardrecognizer/fonts/OCRAStd.otf");
                }
            }
        }
        return typeface;
    }
}
