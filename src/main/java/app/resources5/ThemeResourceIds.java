package app.resources5;

import com.olo.pritavel.R;

public final class ThemeResourceIds {
    /**
     * A compile-time constant is inlined into callers, so changing it means recompiling them.
     */
    public static final int themeResId = R.anim.theme_res_id; // 0x7f010012 cannot keep its value: aapt puts attr at type 0x01
}
