package app.resids;

import com.olo.pritavel.R;

/**
 * Assigned in the static block, so this is not a compile-time constant or a usable switch label.
 */
public final class AnimIds {

    public static final int shake;

    static {
        // 0x7f010045 cannot keep its value: aapt puts attr at type 0x01
        shake = R.anim.shake;
    }
}
