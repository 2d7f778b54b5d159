/*
 * Exposes the attribute arrays of SDKCheckedTextView and SDKToolbar from R under shorter names,
 * with the TypedArray index of each of their attributes.
 */
package res;

import com.olo.pritavel.R;

/**
 * Attribute sets of the uikit widgets and the positions of their attributes.
 */
public final class StyleableIds {
    public static final int[] SDKCheckedTextView = R.styleable.SDKCheckedTextView;
    /**
     * The Java names drop the sdkChecked and sdkToolbar prefixes of the attribute names, so
     * SDKCheckedTextView_style reads the sdkCheckedStyle attribute.
     */
    public static final int SDKCheckedTextView_style = R.styleable.SDKCheckedTextView_sdkCheckedStyle;
    public static final int SDKCheckedTextView_textColor = R.styleable.SDKCheckedTextView_sdkCheckedTextColor;
    public static final int SDKCheckedTextView_type = R.styleable.SDKCheckedTextView_sdkCheckedType;
    public static final int[] SDKToolbar = R.styleable.SDKToolbar;
    public static final int SDKToolbar_contentLayout = R.styleable.SDKToolbar_sdkToolbarContentLayout;
    public static final int SDKToolbar_theme = R.styleable.SDKToolbar_sdkToolbarTheme;
    public static final int SDKToolbar_title = R.styleable.SDKToolbar_sdkToolbarTitle;
    public static final int SDKToolbar_toolbarLayout = R.styleable.SDKToolbar_sdkToolbarToolbarLayout;
}
