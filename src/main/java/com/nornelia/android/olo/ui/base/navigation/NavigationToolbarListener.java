/*
 * Two toolbar callbacks, one taking a boolean flag and one a title string.
 */
package com.nornelia.android.olo.ui.base.navigation;

public interface NavigationToolbarListener {

    void displayHomeAsUpEnabled(boolean enable);

    void updateToolbarTitle(String title);

}
