package res;

import com.olo.pritavel.R;

/**
 * Holds the string ids that the preference list shows.
 */
public final class StringIds {
    public static final int noneSelected = R.string.noneSelected;
}
