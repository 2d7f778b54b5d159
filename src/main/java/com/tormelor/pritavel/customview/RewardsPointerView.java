/*
 * Rewards tutorial overlay that dims the whole view and, for the current stage, cuts one highlight
 * out of the dim, outlines it and joins it to a caller-given point with a line. Stage 0 uses a
 * rounded bar across the width, and stages 1 to 3 use circles. Callers feed each highlight its
 * size, a position array, a top margin and a line start through setters that only store values.
 * Vertical placement is measured from actionBarSize, so actionBarSize plus a margin gives a
 * shape's top or, for stage 1, its center. Stages 1 to 3 are skipped while their array is null,
 * and stage 0 needs none.
 */
package com.tormelor.pritavel.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.olo.pritavel.R;

import app.util3.DensityUtils;

public class RewardsPointerView extends View {
    private int stage;
    private final android.graphics.Paint highlightPaint = new android.graphics.Paint();
    private final Paint backgroundPaint = new Paint();
    private final Paint connectorPaint = new Paint();
    private final Paint ringPaint = new Paint();
    private final Paint clearPaint = new Paint();
    private int measuredHeight;
    private int measuredWidth;
    private int highlight1Height;
    private int highlight1Width;
    private int highlight2Height;
    private int highlight2Width;
    private int highlight3Height;
    private int highlight3Width;
    private int highlight4Height;
    private int highlight4Width;
    private int highlight1X;
    private int highlight1Y;
    private int highlight2X;
    private int highlight2Y;
    private int highlight3X;
    private int highlight3Y;
    private int highlight4X;
    private int highlight4Y;
    private int actionBarSize;
    private int highlight1TopMargin;
    private int highlight2TopMargin;
    private int highlight3TopMargin;
    /**
     * Only element 0 of each position array is read, and it is used as the x of the circle's left
     * side.
     */
    private int highlight4Positions[];
    private int highlight4TopMargin;

    public RewardsPointerView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    private void drawHighlight1(final Canvas canvas) {
        // The connector ends at the bottom center of the bar.
        drawConnector(canvas, highlight1X, highlight1Y, measuredWidth / 2, actionBarSize + highlight1TopMargin + highlight1Height);

        Path path = new Path();
        // The bar spans the width less 20 px on each side, with 360 px radii on every corner.
        // Example: action bar 150, margin 40 and height 200 give a bar from y 190 to 390.
        path.addRoundRect(new RectF(20, actionBarSize + highlight1TopMargin, measuredWidth - 20, actionBarSize + highlight1TopMargin + highlight1Height), new float[]{360, 360, 360, 360, 360, 360, 360, 360}, Path.Direction.CW);
        // The shape is cleared first and outlined second, so the outline stays visible around the
        // hole.
        canvas.drawPath(path, clearPaint);
        canvas.drawPath(path, ringPaint);
    }

    private int[] highlight2Positions;

    private void drawHighlight2(final Canvas canvas) {
        // The radius is half the larger side, so the circle covers the whole target; 120 by 80
        // gives 60.
        final int radius = Math.max(highlight2Width, highlight2Height) / 2;
        // This circle is centered on the margin line and always on the horizontal center of the
        // view. The connector ends one radius lower, at the circle's bottom.
        drawConnector(canvas, highlight2X, highlight2Y, measuredWidth / 2, actionBarSize + highlight2TopMargin + radius);
        canvas.drawCircle(measuredWidth / 2, actionBarSize + highlight2TopMargin, radius, clearPaint);
        canvas.drawCircle(measuredWidth / 2, actionBarSize + highlight2TopMargin, radius, ringPaint);
    }

    private void drawHighlight3(final Canvas canvas) {
        // The connector ends at the top of the circle. Example: position 600, height 80, width
        // 100, bar 150 and margin 40 give center x 640, radius 50, center y 240 and a top at 190.
        drawConnector(canvas, highlight3X, highlight3Y, highlight3Positions[0] + highlight3Height / 2, actionBarSize + highlight3TopMargin);
        final int radius = Math.max(highlight3Width, highlight3Height) / 2;
        // The center x adds half of the height, not half of the width, to position[0].
        canvas.drawCircle(highlight3Positions[0] + highlight3Height / 2, actionBarSize + highlight3TopMargin + radius, radius, clearPaint);
        canvas.drawCircle(highlight3Positions[0] + highlight3Height / 2, actionBarSize + highlight3TopMargin + radius, radius, ringPaint);
    }

    private int[] highlight3Positions;

    private void drawHighlight4(final Canvas canvas) {
        // Same placement as stage 2, but with the fourth highlight's values.
        drawConnector(canvas, highlight4X, highlight4Y, highlight4Positions[0] + highlight4Height / 2, actionBarSize + highlight4TopMargin);
        final int radius = Math.max(highlight4Width, highlight4Height) / 2;
        canvas.drawCircle(highlight4Positions[0] + highlight4Height / 2, actionBarSize + highlight4TopMargin + radius, radius, clearPaint);
        canvas.drawCircle(highlight4Positions[0] + highlight4Height / 2, actionBarSize + highlight4TopMargin + radius, radius, ringPaint);
    }

    private void drawConnector(final Canvas canvas, final int startX, final int startY, final int endX, final int endY) {
        canvas.drawLine(startX, startY, endX, endY, connectorPaint);
    }

    private void initPaints(final Context context) {
        highlightPaint.setAntiAlias(true);
        highlightPaint.setColor(ContextCompat.getColor(getContext(), R.color.tutorial_highlight));
        highlightPaint.setStrokeWidth(DensityUtils.dpToPx(8.0F, getContext()));

        backgroundPaint.setColor(ContextCompat.getColor(getContext(), R.color.tutorial_background));
        backgroundPaint.setStyle(Paint.Style.FILL);

        connectorPaint.setAntiAlias(true);
        connectorPaint.setColor(ContextCompat.getColor(getContext(), R.color.apple_green));
        connectorPaint.setStrokeWidth(DensityUtils.dpToPx(3.0F, getContext()));

        ringPaint.setColor(context.getResources().getColor(R.color.tutorial_highlight));
        ringPaint.setStrokeWidth(10);
        ringPaint.setStyle(Paint.Style.STROKE);

        // Punches transparent holes through the dimmed background
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    private void drawStage(final Canvas canvas) {
        // Stages outside 0 to 3 draw only the dim background.
        switch (stage) {
            case 0:
                drawHighlight1(canvas);
                break;
            case 1:
                if (highlight2Positions != null) {
                    drawHighlight2(canvas);
                }
                break;
            case 2:
                if (highlight3Positions != null) {
                    drawHighlight3(canvas);
                }
                break;
            case 3:
                if (highlight4Positions != null) {
                    drawHighlight4(canvas);
                }
                break;
        }
    }

    /**
     * Height comes first here, while the other size setters take width first.
     */
    public void setHighlight1Size(final int height, final int width) {
        highlight1Height = height;
        highlight1Width = width;
    }

    /**
     * The array reference is kept, so later writes to it show on the next draw.
     */
    public void setHighlight2Size(final int width, final int height, final int[] coordinates) {
        highlight2Width = width;
        highlight2Height = height;
        highlight2Positions = coordinates;
    }

    public void setHighlight3Size(final int width, final int height, final int[] coordinates) {
        highlight3Width = width;
        highlight3Height = height;
        highlight3Positions = coordinates;
    }

    public void setHighlight4Size(final int width, final int height, final int[] coordinates) {
        highlight4Width = width;
        highlight4Height = height;
        highlight4Positions = coordinates;
    }


    /**
     * Start point of the connector, in this view's canvas coordinates.
     */
    public void setHighlight1Line(final int x, final int y) {
        highlight1X = x;
        highlight1Y = y;
    }

    public void setHighlight2Line(final int x, final int y) {
        highlight2X = x;
        highlight2Y = y;
    }

    public void setHighlight3Line(final int x, final int y) {
        highlight3X = x;
        highlight3Y = y;
    }


    public void setHighlight4Line(final int x, final int y) {
        highlight4X = x;
        highlight4Y = y;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // The full fill must come first so the CLEAR paint in the stage drawing can cut through
        // it.
        canvas.drawPaint(backgroundPaint);
        drawStage(canvas);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        final int minh = getSuggestedMinimumHeight();
        measuredHeight = View.getDefaultSize(minh, heightMeasureSpec);
        final int minw = getSuggestedMinimumWidth();
        // Cached because the highlights are centered and sized from half of this width.
        measuredWidth = View.getDefaultSize(minw, widthMeasureSpec);
    }

    public void setStage(final int stage) {
        this.stage = stage;
        // Only the stage setter requests layout; set sizes, margins and line points before it.
        requestLayout();
    }

    public void setActionBarSize(final int actionBarSize) {
        this.actionBarSize = actionBarSize;
    }

    /**
     * Each top margin is added to actionBarSize to place its highlight vertically.
     */
    public void setHighlight1TopMargin(final int highlight1TopMargin) {
        this.highlight1TopMargin = highlight1TopMargin;
    }

    public void setHighlight2TopMargin(final int highlight2TopMargin) {
        this.highlight2TopMargin = highlight2TopMargin;
    }

    public void setHighlight3TopMargin(final int highlight3TopMargin) {
        this.highlight3TopMargin = highlight3TopMargin;
    }

    public void setHighlight4TopMargin(final int highlight4TopMargin) {
        this.highlight4TopMargin = highlight4TopMargin;
    }
}
