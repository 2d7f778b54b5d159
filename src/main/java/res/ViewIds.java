package res;

import com.olo.pritavel.R;

/**
 * Holds the view ids that the preference list looks up.
 */
public final class ViewIds {
    public static final int preferencesLabel = R.id.preferencesLabel;
    public static final int preferencesEditText = R.id.preferencesEditText;
}
