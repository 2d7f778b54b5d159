/*
 * Applies a Typeface object to the first occurrence of a substring. It uses a TypefaceSpan
 * subclass that sets that typeface on the paint for both drawing and measuring, instead of
 * resolving a family name.
 */
package app.pritavel.util;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.TypefaceSpan;

public class TypefaceSpanHelper {
    public static Spannable applyTypeface(String targetText, String spanElement, Typeface typeface) {
        TypefaceStyleSpan typefaceStyleSpan;
        int start;
        int end;

        /**
         * Use TypefaceStyleSpan to apply a custom Typeface
         */
        typefaceStyleSpan = new TypefaceStyleSpan("",typeface);

        // Only the first match is styled: "Hello World" with "World" gives 6 to 11. With no match,
        // start is -1 and the text comes back without a span.
        start = targetText.indexOf(spanElement);
        end = start + spanElement.length();

        Spannable spanText = new SpannableString(targetText);
        if (start > -1) {
            spanText.setSpan(typefaceStyleSpan, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return spanText;
    }

    /**
     * To store the typeface value on span
     */
    public static class TypefaceStyleSpan extends TypefaceSpan {
        private final Typeface typeface;

        public TypefaceStyleSpan(String family, Typeface type) {
            super(family);
            typeface = type;
        }

        private static void applyToPaint(Paint paint, Typeface tf) {
            Typeface oldTf = paint.getTypeface();
            int oldStyle = oldTf == null ? 0 : oldTf.getStyle();
            // fakeStyle holds the styles the old typeface had but the new one lacks, and these are
            // simulated. An old BOLD_ITALIC (3) over a NORMAL (0) typeface gives 3, so fake bold
            // and a -0.25 skew are both applied.
            int fakeStyle = oldStyle & ~tf.getStyle();

            if ((fakeStyle & Typeface.BOLD) != 0) {
                paint.setFakeBoldText(true);
            }

            if ((fakeStyle & Typeface.ITALIC) != 0) {
                paint.setTextSkewX(-0.25f);
            }
            paint.setTypeface(tf);
        }

        /**
         * Applying the typeface when measuring as well keeps the measured width matching the drawn
         * glyphs.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            applyToPaint(ds, typeface);
        }

        @Override
        public void updateMeasureState(TextPaint paint) {
            applyToPaint(paint, typeface);
        }
    }
}
