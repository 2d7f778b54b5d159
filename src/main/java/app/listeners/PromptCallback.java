/*
 * Declares one callback that launches a picker for a Result, with a title.
 */
package app.listeners;

import android.content.Context;

import app.result.contract.Result;

public interface PromptCallback {
    void launchPicker(Context context, Result tapActionData, String title);
}
