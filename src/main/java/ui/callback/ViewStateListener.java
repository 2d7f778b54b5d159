package ui.callback;

import android.view.View;

/**
 * Callback interface for views interested of state changes
 */
public interface ViewStateListener {

    /**
     * Receives the view whose state changed and whether the change was canceled.
     */
    void onStateChanged(View changedView, boolean canceled);

}
