/*
 * Gives six drawable resource ids fixed camelCase names, each aliasing the R.drawable entry of the
 * same words in snake case, for example clearButton for clear_button.
 */
package app.resids;

import com.olo.pritavel.R;

/**
 * Resource ids read by the uikit widgets, helpers and interceptors.
 */
public final class DrawableIds {
    public static final int clearButton = R.drawable.clear_button;
    public static final int clearIcon = R.drawable.clear_icon;
    public static final int indicatorSelected = R.drawable.indicator_selected;
    public static final int indicatorUnselected = R.drawable.indicator_unselected;
    public static final int linkPreviewPlaceholder = R.drawable.link_preview_placeholder;
    public static final int ratingStar = R.drawable.rating_star;
}
