/*
 * Ends the award flow when the rating prompt is dismissed, taking the same exit
 * AwardPromptFragment takes without a rating prompt.
 */
package reward;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnDismissListener {
    final AwardPromptFragment fragment;

    DismissListener(AwardPromptFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (fragment.fromDialog) {
            fragment.sendDismissResult();
        } else {
            fragment.requireActivity().finish();
        }
    }
}
