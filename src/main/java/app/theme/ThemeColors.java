/*
 * Static helpers that resolve theme attributes to colors or color state lists and mix colors by
 * alpha. Resolution goes through ThemeAttributes, then colorFromTypedValue or
 * colorStateListFromTypedValue turns the result into a value: a resource reference is looked up
 * through ContextCompat, otherwise the raw data is taken as the color. Blending scales the blend
 * color's own alpha before compositing it over the base.
 */
package app.theme;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import attributes.ThemeAttributes;

public class ThemeColors {

    /**
     * Scales the color's existing alpha rather than replacing it: alpha 200 with 128 gives 200 *
     * 128 / 255 = 100 after integer division.
     */
    public static int withAlpha(int color, int alpha) {
        int baseAlpha = Color.alpha(color);
        int adjustedAlpha = baseAlpha * alpha / 255;
        return androidx.core.graphics.ColorUtils.setAlphaComponent(color, adjustedAlpha);
    }

    /**
     * The fallback is used only when the attribute does not resolve.
     */
    public static int resolveColor(Context context, int attrResId, int fallbackColor) {
        TypedValue resolved = ThemeAttributes.resolveAttribute(context, attrResId);
        if (resolved != null) {
            return colorFromTypedValue(context, resolved);
        }
        return fallbackColor;
    }

    public static int resolveNamedColor(Context context, int attrResId, String colorName) {
        TypedValue resolved = ThemeAttributes.resolveNamedAttribute(context, attrResId, colorName);
        return colorFromTypedValue(context, resolved);
    }

    public static int resolveViewColor(View view, int attrResId) {
        TypedValue resolved = ThemeAttributes.resolveViewAttribute(view, attrResId);
        return colorFromTypedValue(view.getContext(), resolved);
    }

    /**
     * Resolves against the view's context.
     */
    public static int resolveViewColorOrDefault(View view, int attrResId, int fallbackColor) {
        return resolveColor(view.getContext(), attrResId, fallbackColor);
    }

    public static ColorStateList resolveColorStateList(Context context, int attrResId, ColorStateList fallback) {
        TypedValue resolved = ThemeAttributes.resolveAttribute(context, attrResId);
        ColorStateList stateList = resolved != null
            ? colorStateListFromTypedValue(context, resolved)
            : null;
        // Falls back both when the attribute is missing and when the lookup yields no list.
        return stateList != null ? stateList : fallback;
    }

    public static boolean isLightColor(int color) {
        // A color of 0 counts as not light without computing luminance; otherwise luminance above
        // 0.5 is light.
        return color != 0 && androidx.core.graphics.ColorUtils.calculateLuminance(color) > 0.5d;
    }

    public static int overlayColor(int baseColor, int overlayColor) {
        // compositeColors takes the foreground first, so overlayColor is drawn over baseColor.
        return androidx.core.graphics.ColorUtils.compositeColors(overlayColor, baseColor);
    }

    public static int blendWithAlpha(int baseColor, int blendColor, float blendAlpha) {
        // Example: a blend alpha of 255 with blendAlpha 0.4 gives round(102.0) = 102 before
        // compositing over the base.
        int scaledAlpha = Math.round(Color.alpha(blendColor) * blendAlpha);
        int adjustedBlend = androidx.core.graphics.ColorUtils.setAlphaComponent(blendColor, scaledAlpha);
        return overlayColor(baseColor, adjustedBlend);
    }

    public static int blendViewColors(View view, int baseAttr, int blendAttr, float blendAlpha) {
        int baseColor = resolveViewColor(view, baseAttr);
        int blendColor = resolveViewColor(view, blendAttr);
        return blendWithAlpha(baseColor, blendColor, blendAlpha);
    }

    private static int colorFromTypedValue(Context context, TypedValue resolved) {
        // A nonzero resourceId means the attribute refers to a color resource; otherwise data
        // holds the color itself.
        if (resolved.resourceId != 0) {
            return androidx.core.content.ContextCompat.getColor(context, resolved.resourceId);
        }
        return resolved.data;
    }

    private static ColorStateList colorStateListFromTypedValue(Context context, TypedValue resolved) {
        if (resolved.resourceId != 0) {
            return androidx.core.content.ContextCompat.getColorStateList(context, resolved.resourceId);
        }
        return ColorStateList.valueOf(resolved.data);
    }
}
