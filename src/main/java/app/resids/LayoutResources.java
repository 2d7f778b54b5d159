package app.resids;

import com.olo.pritavel.R;

/**
 * Resource ids read by the uikit widgets, helpers and interceptors.
 */
public final class LayoutResources {
    public static final int activity_about = R.layout.activity_about;
}
