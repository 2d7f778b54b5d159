/*
 * Gives callers one place to load drawables and color state lists for a context and resource id,
 * delegating the lookups to AndroidX helpers.
 */
package app.resources2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;

/**
 * Silences lint's restricted-API warning for this class.
 */
@SuppressLint("RestrictedAPI")
public final class ThemedResources {

    public static Drawable getDrawable(Context context, int resId) {
        // Drawable lookup is delegated entirely to AppCompatResources.
        return AppCompatResources.getDrawable(context, resId);
    }

    /**
     * Resolves the color state list through ContextCompat, using the given context.
     */
    public static ColorStateList getColorStateList(Context context, int resId) {
        return ContextCompat.getColorStateList(context, resId);
    }
}
