/*
 * Paints soft shadows from one base color at three alpha levels: shadow 68, penumbra 20 and
 * ambient 0 out of 255. Corners are drawn as radial-gradient wedges and edges as linear-gradient
 * rectangles. Each draw wraps the canvas in save and restore around the caller's parentMatrix. The
 * static color and stop arrays are shared by every instance and rewritten before each shader is
 * built.
 */
package app.shadow;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

/**
 * Responsible for drawing edge and corner shadows.
 */
public class ShadowPainter {
    // Paint stuff
    private final Path path = new Path();
    /**
     * Fully transparent paint used to draw the corner's inner wedge path.
     */
    private final Paint clearPaint;
    private final Paint fillPaint;
    private final Paint radialPaint;

    private final Paint linearPaint;
    /**
     * These three colors are set only through setBaseColor and feed every gradient built
     * afterwards.
     */
    private int shadowColor;
    private int penumbraColor;
    private int ambientColor;

    public ShadowPainter() {
        this(Color.BLACK);
    }

    /**
     * setBaseColor writes to fillPaint, so fillPaint must exist before that call. linearPaint
     * copies radialPaint's dither flag and fill style.
     */
    public ShadowPainter(int baseColor) {
        clearPaint = new Paint();
        fillPaint = new Paint();
        setBaseColor(baseColor);
        clearPaint.setColor(Color.TRANSPARENT);

        radialPaint = new Paint(Paint.DITHER_FLAG);
        radialPaint.setStyle(Paint.Style.FILL);
        linearPaint = new Paint(radialPaint);
    }

    /**
     * Entries 1 and 2 are overwritten on every drawCorner call; entries 0 and 3 stay at 0 and 1.
     */
    private static final float[] radialStops = {0f, 0f, .5f, 1f};
    private static final int[] radialColors = new int[4];
    private static final int[] linearColors = new int[3];
    private static final float[] linearStops = {0f, .5f, 1f};

    /**
     * A negative endAngle selects the inverted form: the rect is used as given, and colors run
     * from transparent inward to full shadow at the edge. Otherwise the original pie wedge becomes
     * the clip path and the caller's rect grows by shadowRadius on each side. For example, width
     * 20 with radius 10 becomes width 40, radius 20, startRatio 0.5 and stops {0, 0.5, 0.75, 1}.
     */
    public void drawCorner(Canvas canvas, Matrix parentMatrix, RectF rect, int shadowRadius, float startAngle, float endAngle) {
        final boolean inverted = endAngle < 0f;
        Path path = this.path;
        if (inverted) {
            radialColors[0] = 0;
            radialColors[1] = ambientColor;
            radialColors[2] = penumbraColor;
            radialColors[3] = shadowColor;
        } else {
            path.rewind();
            path.moveTo(rect.centerX(), rect.centerY());
            path.arcTo(rect, startAngle, endAngle);
            path.close();

            rect.inset(-shadowRadius, -shadowRadius);
            radialColors[0] = 0;
            radialColors[1] = shadowColor;
            radialColors[2] = penumbraColor;
            radialColors[3] = ambientColor;
        }

        float radius = rect.width() / 2f;
        // Bails out on an empty rect, which also keeps the division in startRatio away from zero.
        if (radius <= 0f) {
            return;
        }

        float startRatio = 1f - (shadowRadius / radius);
        radialStops[1] = startRatio;
        radialStops[2] = startRatio + ((1f - startRatio) / 2f);
        final RadialGradient shader = new RadialGradient(rect.centerX(), rect.centerY(), radius, radialColors, radialStops, Shader.TileMode.CLAMP);
        radialPaint.setShader(shader);

        canvas.save();
        canvas.concat(parentMatrix);
        // The vertical scale of height/width turns the circular gradient into an ellipse with the
        // rect's proportions; a 40 by 20 rect scales y by 0.5.
        canvas.scale(1f, rect.height() / rect.width());
        if (!inverted) {
            // Clipping out the wedge limits shading to the ring outside the original corner.
            canvas.clipPath(path, Region.Op.DIFFERENCE);
            canvas.drawPath(path, this.clearPaint);
        }
        canvas.drawArc(rect, startAngle, endAngle, true, radialPaint);
        canvas.restore();

    }

    /**
     * Moves the caller's rect top up by shadowRadius and keeps its bottom. Top 0 and bottom 10
     * with radius 4 become -4 and 10. The gradient then runs vertically from ambient at the top to
     * full shadow at the bottom.
     */
    public void drawEdge(Canvas canvas, Matrix parentMatrix, RectF rect, int shadowRadius) {
        rect.bottom += shadowRadius;
        rect.offset(0, -shadowRadius);
        linearColors[0] = ambientColor;
        linearColors[1] = penumbraColor;
        linearColors[2] = shadowColor;


        final LinearGradient shader = new LinearGradient(rect.left, rect.top, rect.left, rect.bottom, linearColors, linearStops, Shader.TileMode.CLAMP);
        linearPaint.setShader(shader);

        canvas.save();
        canvas.concat(parentMatrix);
        canvas.drawRect(rect, linearPaint);
        canvas.restore();
    }

    public Paint getFillPaint() {
        return fillPaint;
    }

    /**
     * The constructor calls this before any other setup, and it writes fillPaint, so fillPaint is
     * created first there.
     */
    public void setBaseColor(int baseColor) {
        this.shadowColor = androidx.core.graphics.ColorUtils.setAlphaComponent(baseColor, 68);
        this.penumbraColor = androidx.core.graphics.ColorUtils.setAlphaComponent(baseColor, 20);
        this.ambientColor = androidx.core.graphics.ColorUtils.setAlphaComponent(baseColor, 0);
        fillPaint.setColor(shadowColor);
    }
}
