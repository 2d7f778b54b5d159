/*
 * Tutorial overlay that dims its whole area, then cuts a round hole with a ring over one of four
 * fixed spots and draws a line from the view's center to that spot. setStage picks the spot.
 * setPointerSize and setActionBarSize supply the sizes the positions are computed from, and both
 * default to zero. onMeasure caches the measured size that drawing uses. Stage 0 sits near the
 * right end of the top bar, and stages 1 to 3 sit at 30, 50 and 70 percent of the width near the
 * bottom.
 */
package com.tormelor.pritavel.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.olo.pritavel.R;

import app.util3.DensityUtils;

public class PointerView extends View {
    private final Paint highlightPaint = new Paint();
    private final Paint backgroundPaint = new Paint();
    private final Paint linePaint = new Paint();
    private final Paint ringPaint = new Paint();
    /**
     * CLEAR mode erases pixels already drawn, which opens the hole in the dimmed background.
     */
    private final Paint clearPaint = new Paint();
    private int measuredHeight;
    private int measuredWidth;
    private int pointerHeight;
    private int dotSize;
    private int stage;
    private int actionBarSize;

    public PointerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    private void drawRing(final Canvas canvas, final int cx, final int cy, final int radius) {
        canvas.drawCircle(cx, cy, radius, ringPaint);
    }

    private void drawClearCircle(final Canvas canvas, final int cx, final int cy, final int radius) {
        canvas.drawCircle(cx, cy, radius, clearPaint);
    }

    private void drawLine(final Canvas canvas, final int cx, final int cy) {
        // Every stage's line starts at the view's center.
        final int sx = measuredWidth / 2;
        final int sy = measuredHeight / 2;
        canvas.drawLine(sx, sy, cx, cy, linePaint);
    }

    private void initPaints(final Context context) {

        //highlight color
        highlightPaint.setAntiAlias(true);
        highlightPaint.setColor(ContextCompat.getColor(getContext(), R.color.tutorial_highlight));
        highlightPaint.setStrokeWidth(DensityUtils.dpToPx(8.0F, getContext()));

        backgroundPaint.setColor(ContextCompat.getColor(getContext(), R.color.tutorial_background));
        backgroundPaint.setStyle(Paint.Style.FILL);

        linePaint.setAntiAlias(true);
        linePaint.setColor(ContextCompat.getColor(getContext(), R.color.apple_green));
        linePaint.setStrokeWidth(DensityUtils.dpToPx(3.0F, getContext()));

        ringPaint.setColor(context.getResources().getColor(R.color.tutorial_highlight));
        ringPaint.setStrokeWidth(10);
        ringPaint.setStyle(Paint.Style.STROKE);

        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    private void drawPointer(final Canvas canvas) {
        int x = 0, y = 0;
        switch (stage) {
            case 0:
                // Example: with width 1080 and dotSize 100, x is 985, so the dot box starts 95 px
                // from the right edge. y centers a pointerHeight-tall box in the top bar, and the
                // line ends at that box's bottom.
                x = measuredWidth - dotSize * 95 / 100;
                y = actionBarSize / 2 - pointerHeight / 2;
                drawLine(canvas, x + dotSize / 2, y + pointerHeight);
                break;
            case 1:
                // Example: with width 1080 and dotSize 100, x is 274, which puts the dot's center
                // at 324, 30 percent of the width. y centers the box in a bar-high strip at the
                // bottom, and the line ends at the box's top.
                x = measuredWidth * 3 / 10 - dotSize / 2;
                y = measuredHeight - actionBarSize / 2 - pointerHeight / 2;
                drawLine(canvas, x + pointerHeight / 2, y);
                break;
            case 2:
                x = measuredWidth * 5 / 10 - dotSize / 2;
                // Unlike stages 1 and 3, this box sits flush with the bottom edge.
                y = measuredHeight - pointerHeight;
                drawLine(canvas, x + pointerHeight / 2, y);
                break;
            case 3:
                x = measuredWidth * 7 / 10 - dotSize / 2;
                y = measuredHeight - actionBarSize / 2 - pointerHeight / 2;
                drawLine(canvas, x + pointerHeight / 2, y);
                break;
            // Any other stage leaves x and y at 0, so only a hole at the top-left corner is drawn,
            // with no line.
            default:
                break;
        }

        // The hole is cleared before the ring is stroked so the ring stays visible around it. Its
        // center is half a dot to the right and half a pointer down from the box corner.
        drawClearCircle(canvas, x + dotSize / 2, y + pointerHeight / 2, dotSize / 2);
        drawRing(canvas, x + dotSize / 2, y + pointerHeight / 2, dotSize / 2);
    }


    public void setPointerSize(final int pointerHeight, final int dotSize) {
        this.pointerHeight = pointerHeight;
        this.dotSize = dotSize;
    }

    public void setStage(int stage) {
        // Only setStage requests layout; the size setters just store values, so call them before
        // setStage.
        this.stage = stage;
        requestLayout();
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPaint(backgroundPaint);
        drawPointer(canvas);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int minh = getSuggestedMinimumHeight();
        // getDefaultSize returns the spec size for AT_MOST and EXACTLY, and the suggested minimum
        // for UNSPECIFIED.
        measuredHeight = View.getDefaultSize(minh, heightMeasureSpec);
        int minw = getSuggestedMinimumWidth();
        measuredWidth = View.getDefaultSize(minw, widthMeasureSpec);
    }

    public void setActionBarSize(final int actionBarSize) {
        this.actionBarSize = actionBarSize;
    }
}
