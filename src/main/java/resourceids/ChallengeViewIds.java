package resourceids;

import com.olo.pritavel.R;

/**
 * Holds the view ids that the challenge response fragments look up.
 */
public final class ChallengeViewIds {
    public static final int responseButton = R.id.responseButton;
}
