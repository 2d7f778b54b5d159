/*
 * Gives the big punchcard, big punch item and punch detail layout ids as static constants,
 * assigned once when the class loads.
 */
package app.ui.resources2;

import com.olo.pritavel.R;

public final class ResourceIds {

    public static final int punchcardLayoutId;
    public static final int punchItemLayoutId;
    public static final int punchDetailLayoutId;

    static {
        punchcardLayoutId = R.layout.cst_view_holder_big_punchcard_layout;
        punchItemLayoutId = R.layout.cst_component_punch_big_item;
        punchDetailLayoutId = R.layout.cst_view_holder_punch_detail;
    }
}
