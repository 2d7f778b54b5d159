package com.nornelia.android.olo.ui.base.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.nornelia.android.olo.ui.R;
import com.nornelia.android.olo.ui.base.navigation.NavigationToolbarListener;

/**
 * This is the boilerplate class for all the fragments.
 * It will provide methods that must be shared among all fragments for better code reuseability.
 */
public abstract class BaseFragment extends Fragment  {

    /**
     * Null when the host activity does not implement NavigationToolbarListener. Every toolbar call
     * then does nothing.
     */
    private NavigationToolbarListener navigationToolbarListener;

    /**
     * Runs from onViewCreated, after onAttach has resolved the listener. The subclass title and
     * up-button overrides are therefore applied for each new view.
     */
    private void initToolbar() {
        if (navigationToolbarListener != null) {
            this.navigationToolbarListener.updateToolbarTitle(getToolbarTitle());
            this.navigationToolbarListener.displayHomeAsUpEnabled(getDisplayHomeAsUpEnabled());
        }
    }

    /**
     * Basic error message display. It should be used for generic error's, where the developer only
     * has access to show a message provided by the server or show a message telling the user that
     * something bad happened.
     *
     * @param errorMessage message to be shown.
     */
    protected void displayErrorMessage(String errorMessage) {
    	// A null or empty message falls back to the generic text, so the dialog is never blank.
    	if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = getString(R.string.olo_generic_error_message);
        }

        // requireContext throws if the fragment is not attached. The dialog can only be closed
        // with OK.
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.error_message_title)
                .setMessage(errorMessage)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    /**
     * Retrieve the tile value for the toolbar. This value will be used only if the current activity
     * implements any of the toolbar's listeners {@link NavigationToolbarListener}.
     *
     * @return Toolbar's title value.
     */
    protected String getToolbarTitle() {
        // Defaults are an empty title and no back button. Override these to change them.
        return "";
    }

    /**
     * Retrieves the toolbar display as home enable flag value. This flag configures the back button
     * of the toolbar to show if it's on or off.
     *
     * @return The boolean flag that later is used to configure the display as home value.
     */
    protected boolean getDisplayHomeAsUpEnabled() {
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Resolved on each attach, so a fragment attached to a different activity uses that
        // activity's listener.
        if (getActivity() instanceof NavigationToolbarListener) {
            this.navigationToolbarListener = (NavigationToolbarListener) getActivity();
        }
    }

    /**
     * Implemented this method to simplify the recurrent fragment's onCreateView method.
     *
     * @param inflater  LayoutInflater from the correct context.
     * @param container ViewGroup reference. Should be used to be attached to the inflation.
     * @param savedInstanceState previously saved state of the fragment.
     * @return Inflated view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    /**
     * Abstract method that retrieves the correct resource id for the inflated view of the fragment.
     *
     * @return Fragment's associated xml resource file id.
     */
    @LayoutRes
    protected abstract int getLayoutId();

    /**
     * Subclasses that override this must call super. Otherwise the toolbar is not set up and
     * initViews never runs.
     */
    @CallSuper
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initToolbar();
        initViews(view);
    }

    /**
     * Initialize the boilerplate memory references. It's separated from the initView method
     * to avoid any access attempts on the childs version of the initView methods.
     *
     * @param view The reference to the view.
     */
    protected abstract void initViews(View view);

    /**
     * Display the toolbars back button and remove with this.
     */
    protected final void setDisplayHomeAsUpEnabled(boolean enable) {
        if (navigationToolbarListener != null) {
            this.navigationToolbarListener.displayHomeAsUpEnabled(enable);
        }
    }

    /**
     * Modifies the toolbar's title value.
     */
    protected final void setToolbarTitle(String titleValue) {
        if (navigationToolbarListener != null) {
            this.navigationToolbarListener.updateToolbarTitle(titleValue);
        }
    }
}
