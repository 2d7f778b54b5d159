package app.pritavel.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

// Draws the spanned text followed by an extra space and reserves room for it.
public class TrailingSpaceSpan extends ReplacementSpan {
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        canvas.drawText(text.subSequence(start, end)+ " ", x, y, paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Width covers the spanned text plus one space so the space appended in draw has room; fm
        // is not modified.
        return (int) ((paint.measureText(" ", 0, 1)) + paint.measureText(text, start, end));
    }
}
