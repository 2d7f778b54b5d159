/*
 * Holds one view id, copied from the generated R class.
 */
package app.ids5;

import app.R;

public final class ViewIds {
    public static final int viewId;

    static {
        viewId = R.id.icon;
    }
}
