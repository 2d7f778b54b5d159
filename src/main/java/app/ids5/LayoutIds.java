/*
 * Holds one layout resource id, copied from the generated R class.
 */
package app.ids5;

import app.R;

public final class LayoutIds {
    public static final int layoutId;

    static {
        layoutId = R.layout.chat_photo_selection;
    }
}
