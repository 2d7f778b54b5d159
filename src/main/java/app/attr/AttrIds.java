package app.attr;

import com.olo.pritavel.R;

/**
 * Attribute sets of the custom views in com.tormelor.pritavel.customview.
 */
public final class AttrIds {
    public static final int[] appBarLayout = R.styleable.DTAppBarLayout;
    public static final int[] pinnableScrollView = R.styleable.PinnableScrollView;
}
