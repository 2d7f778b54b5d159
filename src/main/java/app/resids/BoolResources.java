/*
 * Gives six boolean resource ids fixed public names. Each field only aliases an R.bool id, so the
 * true or false value is still read from resources, and the names mix camelCase and underscore
 * forms.
 */
package app.resids;

import com.olo.pritavel.R;

/**
 * Resource ids read by the uikit widgets, helpers and interceptors.
 */
public final class BoolResources {
    public static final int animationsEnabledByDefault = R.bool.animations_enabled_by_default;
    public static final int deviceFontEnabled = R.bool.device_font_enabled;
    public static final int list_animation_enabled_default = R.bool.list_animation_enabled_default;
    public static final int list_slide_in_enabled = R.bool.list_slide_in_enabled;
    public static final int shared_animation_enabled_default = R.bool.shared_animation_enabled_default;
    public static final int show_country_flags = R.bool.show_country_flags;
}
