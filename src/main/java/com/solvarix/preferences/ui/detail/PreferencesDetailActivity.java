/*
 * Detail screen for one preference, listing its domain values with a search box. The preference
 * arrives as JSON under PREFERENCE_KEY. onCreate must run initFields, then initViews, then
 * initListAndAdapter, because the adapter is built from the parsed preference and attached to the
 * found list view. Adding goes from the menu to AddPreferenceDialog to onAddPreference and the
 * presenter, and on success to addDomain. Removing goes from a long press to a confirm dialog to
 * onConfirm and the presenter, and on success to removeDomain. Each change is mirrored into both
 * the adapter's lists and the preference's Domain. On back, any change is returned to the caller
 * as the result.
 */
package com.solvarix.preferences.ui.detail;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.SearchView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.ConfirmDialogFragment;
import app.helpers.DialogHelper;
import resourceids.LayoutIds;
import app.resourceids2.ResourceIds;
import resourceids.StringIds;
import resourceids.ViewIds;
import app.util3.DensityUtils;

import com.solvarix.preferences.core.model.Preference;
import com.solvarix.preferences.ui.AddPreferenceDialog;
import com.solvarix.preferences.ui.AddPreferenceListener;
import com.solvarix.uikit.architecture.mvp.BaseMvpActivity;
import com.solvarix.uikit.widget.SpacingItemDecoration;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Locale;

public class PreferencesDetailActivity<V extends PreferencesDetailView,
        P extends PreferencesDetailPresenter<V>>
        extends BaseMvpActivity<V, P> implements PreferencesDetailView,
        AddPreferenceListener, DomainListener, ConfirmDialogFragment.ConfirmListener {

    public static final String PREFERENCE_KEY = "pref";

    /**
     * Set by add, remove and row taps. It decides whether onBackPressed sets a result at all.
     */
    private boolean mPrefsUpdated;

    private SearchView mPreferenceSearchView;

    /**
     * Shared between steps. onAddPreference and onDomainLongClick store the name, and onConfirm
     * later removes whichever name the last long press stored.
     */
    private String mDomainName;

    private Preference mPreference;

    private RecyclerView mDomainListView;

    @Override
    public void addDomain(String message) {
        if(getPreferencesDomainAdapter() != null) {
            boolean isEmpty = getPreferencesDomainAdapter().getDomainList().isEmpty();
            getPreferencesDomainAdapter().getDomainList().add(message);
            getPreferencesDomainAdapter().getUserList().add(message);
            mPreference.getDomain().getList().add(message);
            mPreference.getDomain().getUser().add(message);
            mPrefsUpdated = true;
            if(isEmpty) {
                getPreferencesDomainAdapter().notifyDataSetChanged();
            } else {
                getPreferencesDomainAdapter().notifyItemInserted(getPreferencesDomainAdapter().getDomainList().size() - 1);
            }
            // The scroll target comes from the Domain list size, which matches the adapter's new
            // last position while both lists are kept in step.
            mDomainListView.smoothScrollToPosition(mPreference.getDomain().getList().size() - 1);
        }
    }

    /**
     * Returns null until initViews has found the list view. The cast requires the adapter set in
     * initListAndAdapter to be a DomainListAdapter.
     */
    private DomainListAdapter getPreferencesDomainAdapter() {
        if (mDomainListView != null) {
            return (DomainListAdapter) mDomainListView.getAdapter();
        }
        return null;
    }

    /**
     * The intent must carry the preference JSON. Gson returns null for a null string, and every
     * later step dereferences mPreference.
     */
    private void initFields() {
        if (getIntent() != null) {
            String preferenceJson = getIntent().getStringExtra(PREFERENCE_KEY);
            mPreference = new Gson().fromJson(preferenceJson, Preference.class);
            setTitle(mPreference.getLabel());
        }
    }

    private void initListAndAdapter() {
        DomainListAdapter domainListAdapter = createPreferencesDomainAdapter();
        mDomainListView.setLayoutManager(new LinearLayoutManager(this));
        mDomainListView.setHasFixedSize(true);
        mDomainListView.addItemDecoration(createItemDecoration());
        mDomainListView.setAdapter(domainListAdapter);
        // Filters as the user types. The query is lowercased with Locale.US so case mapping does
        // not vary with the device locale, and an empty query restores the full list. Returning
        // false leaves SearchView's default handling in place.
        mPreferenceSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                String input = newText.toLowerCase(Locale.US);
                if(TextUtils.isEmpty(input)) {
                    domainListAdapter.clearFilter();
                } else {
                    domainListAdapter.filter(input);
                }
                return false;
            }
        });
    }

    private void initViews() {
        mDomainListView = findViewById(ViewIds.domain_list);
        mPreferenceSearchView = findViewById(ViewIds.preference_search);
    }

    /**
     * The empty tag means this dialog cannot be looked up later by tag.
     */
    private void showAddPreferenceInputDialog() {
        new AddPreferenceDialog().show(getSupportFragmentManager(), "");
    }

    /**
     * The 2 dp item spacing is converted to pixels for the current screen density.
     */
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new SpacingItemDecoration(DensityUtils.dpToPx(2.0F, this));
    }

    /**
     * Subclasses can supply another adapter. It is called only after initFields, since the adapter
     * is built from mPreference.
     */
    protected DomainListAdapter createPreferencesDomainAdapter() {
        return new DomainListAdapter(mPreference, this);
    }

    @Override
    protected int getContentLayoutId() {
        return LayoutIds.activity_preferences_detail;
    }

    @Override
    public int getScreenName() {
        return StringIds.preference_detail_screen_name;
    }

    @Override
    public void onAddPreference(String preferenceDomain) {
        mDomainName = preferenceDomain.trim();
        (getPresenter()).addPreferences(mPreference.getName(), mDomainName);
    }

    @Override
    public void onBackPressed() {
        if (getPreferencesDomainAdapter() != null) {
            getPreferencesDomainAdapter().clearFilter();
            if (mPrefsUpdated) {
                String preferenceName = mPreference.getName();
                ArrayList<String> domainList = new ArrayList<>();
                ArrayList<String> userList = new ArrayList<>();
                ArrayList<String> selectedList = new ArrayList<>();
                domainList.addAll(getPreferencesDomainAdapter().getDomainList());
                userList.addAll(getPreferencesDomainAdapter().getUserList());
                selectedList.addAll(getPreferencesDomainAdapter().getSelectedList());
                Intent result = new Intent();
                result.putExtra("prefs_name", preferenceName);
                result.putStringArrayListExtra("domain_string", domainList);
                result.putStringArrayListExtra("selected_list", selectedList);
                result.putStringArrayListExtra("user_string", userList);
                result.putExtra("is_multi_select", mPreference.isMultiSelect());
                setResult(RESULT_OK, result);
            }
        }
        super.onBackPressed();
    }

    @Override
    public void onCancel(String input) {

    }

    @Override
    public void onConfirm(String input) {
        (getPresenter()).removePreference(mPreference.getName(), mDomainName);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initFields();
        initViews();
        initListAndAdapter();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (mPreference.isUnbounded()) {
            getMenuInflater().inflate(ResourceIds.preferences_detail_menu, menu);
            return true;
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDomainClick(String domain) {
        mPrefsUpdated = true;
    }

    @Override
    public void onDomainLongClick(String domain) {
        mDomainName = domain.trim();
        String message = String.format(getString(StringIds.delete_preference_message), mDomainName);
        ConfirmDialogFragment.newInstance(StringIds.delete_preference_title, message,
                        StringIds.delete_preference_confirm, StringIds.delete_preference_cancel)
                .show(getSupportFragmentManager(), "delete");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();

        // Home goes through onBackPressed, so the result is set the same way as for the back
        // button.
        if (i == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (i == ViewIds.action_add_preference) {
            showAddPreferenceInputDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void removeDomain(String domain) {
        if(getPreferencesDomainAdapter() != null) {
            getPreferencesDomainAdapter().getDomainList().remove(domain);
            getPreferencesDomainAdapter().getUserList().remove(domain);
            getPreferencesDomainAdapter().getSelectedList().remove(domain);
            if (mPreference != null && mPreference.getDomain() != null) {
                if (mPreference.getDomain().getList() != null) {
                    mPreference.getDomain().getList().remove(domain);
                }
                if (mPreference.getDomain().getUser() != null) {
                    mPreference.getDomain().getUser().remove(domain);
                }
                if (mPreference.getDomain().getSelected() != null) {
                    mPreference.getDomain().getSelected().remove(domain);
                }
            }
            mPrefsUpdated = true;
            getPreferencesDomainAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void showDialogError(String message) {
        // A known error message is swapped for its display text.
        if (getString(StringIds.known_preference_error).equals(message)) {
            message = getString(StringIds.known_preference_error_message);
        }
        if (message != null) {
            DialogHelper.showMessage(this, "", message);
        }
    }

    @Override
    protected P createPresenter() {
        return (P) (new PreferencesDetailPresenter<V>());
    }
}
