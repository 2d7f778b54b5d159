/*
 * Shows a user's gift cards as tabs in a ViewPager, or an empty view when there are none, and
 * handles the add, purchase and reload actions. The presenter delivers card lists through
 * showGiftcards, which feeds the pager adapter and switches the empty view, tabs and menu item
 * through shared visibility state. Purchase and reload share one amount picker, whose preset or
 * custom amount reaches the abstract purchaseGiftcard or reloadGiftcard along with the presenter's
 * client token. Linking a card goes through AddGiftcardDialogFragment and the presenter's
 * linkGiftcard.
 */
package com.solvarix.giftcards.ui.viewpager;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import app.giftcard.dialog.AddGiftcardDialogFragment;
import app.giftcard.dialog.GiftcardListener;
import app.helpers.DialogHelper;
import app.referral.AppKeys;

import com.solvarix.giftcards.core.api.GiftcardParams;
import com.solvarix.giftcards.core.model.Giftcard;
import com.solvarix.uikit.architecture.refreshable.BaseRefreshableFragment;
import com.google.android.material.tabs.TabLayout;

import giftcard.ui.GiftcardActionListener;
import giftcard.ui.GiftcardPagerAdapter;
import giftcard.ui.GiftcardPresenter;
import giftcard.ui.GiftcardView;

import renvanor.InputIds;
import renvanor.PrimaryDimenIds;
import renvanor.PrimaryLayoutIds;
import renvanor.StringResIds;

import results.ResultCodes;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class GiftcardsPagerFragment<V extends GiftcardView, P extends GiftcardPresenter<V>>
        extends BaseRefreshableFragment<V, P> implements GiftcardView, GiftcardActionListener,
        GiftcardListener {

    private TabLayout tabLayout;

    private ViewPager viewPager;

    private View emptyView;

    /**
     * Remembers whether cards are showing, so that onCreateOptionsMenu can match the menu item to
     * the content even when it runs after updateContentVisibility.
     */
    private boolean contentVisible;

    private GiftcardPagerAdapter pagerAdapter;

    /**
     * Labels for the amount picker, built in onCreateView: one per preset amount plus a final
     * Custom entry.
     */
    private CharSequence[] amountOptions;

    private float[] presetAmounts;

    private MenuItem actionMenuItem;

    /**
     * Assigned only in showAddGiftcardDialog. hideLinkProgress and hideProgress use it without a
     * null check, so they assume that dialog was opened first.
     */
    private AddGiftcardDialogFragment addGiftcardDialog;

    private final View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showAddGiftcardDialog();
        }
    };

    private final View.OnClickListener purchaseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showPurchaseDialog();
        }
    };

    /**
     * Keeps the action item so that updateContentVisibility can toggle it later; this callback
     * runs because onCreateView calls setHasOptionsMenu.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(PrimaryDimenIds.GIFTCARDS_MENU, menu);
        actionMenuItem = menu.findItem(InputIds.ACTION_MENU_ITEM);
        actionMenuItem.setVisible(contentVisible);
    }

    /**
     * Subclasses carry out the purchase; both amount dialogs call it with the presenter's client
     * token and the chosen amount.
     */
    public abstract void purchaseGiftcard(String clientToken, float amount);

    /**
     * The action item opens the add-options dialog, but the return value always comes from the
     * superclass call.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == InputIds.ACTION_MENU_ITEM) {
            showAddOptionsDialog();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getContentLayoutId() {
        return PrimaryLayoutIds.CONTENT_LAYOUT;
    }

    /**
     * Reloads the cards on each resume unless a swipe refresh is already running, so a second load
     * isn't started on top of it.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (!mSwipeRefreshLayout.isRefreshing()) {
            getPresenter().reloadGiftcards();
        }
    }

    /**
     * The adapter gets the timestamp and the list only when it exists; the visibility update runs
     * either way.
     */
    @Override
    public void showGiftcards(List<Giftcard> giftcards, Date timestamp) {

        if (pagerAdapter != null) {
            pagerAdapter.setDate(timestamp);
            pagerAdapter.setGiftcards(giftcards);
        }

        // True when there is nothing to show, such as a null or empty list.
        // updateContentVisibility treats true as "show the empty view", so a list of two cards
        // gives false and reveals the tabs.
        boolean shouldBeVisible = (giftcards == null || giftcards.size() <= 0);

        updateContentVisibility(shouldBeVisible);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 921 is the request code onRedeemClick uses to open the manage screen, so only results
        // from that screen are handled; each result code is compared with its ResultCodes constant
        // plus one.
        if (requestCode == 921) {
            if (resultCode == (ResultCodes.LINKED_RESULT + 1)) {
                showLinkedContent();
            } else if (resultCode == (ResultCodes.PURCHASE_RESULT + 1)) {
                showPurchaseDialog();
            }
        }
    }

    @Override
    public void showLinkedContent() {
        // Turning on the spinner first also makes onResume skip its own reload while this refresh
        // is still showing.
        mSwipeRefreshLayout.setRefreshing(true);
        getPresenter().refreshData();
    }

    /**
     * A non-null card number makes the amount dialog take the reload path; a null one would turn
     * it into a purchase.
     */
    @Override
    public void onBalanceClick(String cardNumber) {
        Dialog dialog = createAmountDialog(cardNumber);
        dialog.show();
    }

    @Override
    public void onRedeemClick(String cardNumber) {
        Intent intentCard = new Intent();
        intentCard.putExtra("primary_id", cardNumber);
        // The auto-reload flag comes from the card on the pager's current page, through
        // isAutoReloadEnabled.
        intentCard.putExtra("giftcard_auto_reload", isAutoReloadEnabled());
        intentCard.setAction(AppKeys.qualifiedKey(getContext(), "GIFTCARD_MANAGE"));
        startActivityForResult(intentCard, 921);
    }

    /**
     * Subclasses carry out the reload of the given card; both amount dialogs call this with the
     * presenter's client token.
     */
    public abstract void reloadGiftcard(String clientToken, String cardNumber, float amount);

    @Override
    public void onDetailsClick(String cardNumber) {

        Intent intentCard = new Intent();
        intentCard.putExtra("primary_id", cardNumber);
        intentCard.setAction(AppKeys.qualifiedKey(getContext(), "GIFTCARD_DETAILS"));
        startActivity(intentCard);

    }

    /**
     * Callback from AddGiftcardDialogFragment, which got this fragment as its listener in
     * showAddGiftcardDialog.
     */
    @Override
    public void onGiftcardAdded(String cardNumber, String pin) {
        getPresenter().linkGiftcard(cardNumber, pin);
    }

    @Override
    public void hideLinkProgress() {
        addGiftcardDialog.dismiss();
    }

    @Override
    public void hideProgress() {
        addGiftcardDialog.showDialog();
    }

    @Override
    public void showLinkSuccess() {

        DialogHelper.showMessage(getActivity(), "", getString(StringResIds.LINK_SUCCESS));
    }

    @Override
    public void showLinkError(String errorMessage) {

        DialogHelper.showMessage(getActivity(), "", errorMessage);
    }

    @Override
    protected P createPresenter() {

        // Each parameter set stays null when the fragment has no arguments or lacks that key.
        GiftcardParams primaryParams = null;
        GiftcardParams secondaryParams = null;
        if (getArguments() != null) {
            primaryParams = getArguments().getParcelable("primary_params");

            secondaryParams = getArguments().getParcelable("secondary_params");
        }

        // An unchecked cast: the object is always a plain GiftcardPresenter, so it fits only a P
        // that GiftcardPresenter satisfies.
        return (P) new GiftcardPresenter<>(primaryParams, secondaryParams);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View root = super.onCreateView(inflater, container, savedInstanceState);

        setHasOptionsMenu(true);

        // The views found here are stored in fields that later methods use without null checks, so
        // the layout must contain each id.
        tabLayout = (TabLayout) root.findViewById(InputIds.TAB_LAYOUT);

        viewPager = (ViewPager) root.findViewById(InputIds.VIEW_PAGER);

        emptyView = root.findViewById(InputIds.EMPTY_VIEW);

        Button addButton = (Button) root.findViewById(InputIds.ADD_BUTTON);

        Button purchaseButton = (Button) root.findViewById(InputIds.PURCHASE_BUTTON);

        addButton.setOnClickListener(addClickListener);

        purchaseButton.setOnClickListener(purchaseClickListener);

        String amountFormat = getString(StringResIds.AMOUNT_PREFIX);
        // The labels are the prefix, a space and the float, which Java prints with a decimal
        // point, so 25 appears as 25.0. With four presets the array has five slots, and index 4
        // holds Custom.
        presetAmounts = new float[]{10, 25, 50, 100};
        amountOptions = new CharSequence[presetAmounts.length + 1];
        for (int i = 0; i < presetAmounts.length; i++) {
            amountOptions[i] = amountFormat + " " + presetAmounts[i];
        }
        amountOptions[amountOptions.length - 1] = "Custom";

        // Must run after the lookups above, because it uses viewPager and tabLayout.
        setupViewPager();

        return root;
    }

    /**
     * If the pager, adapter or card is missing, it logs and returns false, so callers can't tell a
     * failed lookup from a card without auto-reload.
     */
    public boolean isAutoReloadEnabled() {
        if (viewPager != null) {
            int position = viewPager.getCurrentItem();
            if (pagerAdapter != null) {
                Giftcard giftcard = pagerAdapter.getGiftcard(position);
                if (giftcard != null) {
                    return giftcard.isAutoReload();
                }
            }
        }

        Log.e("GiftcardsPagerFragment", "getAutoReloadState: Unable to properly acquire Auto Reload State.");
        return false;
    }

    /**
     * visible refers to the empty view: true shows it and hides the tabs, pager and action item,
     * while false does the reverse. Swipe-to-refresh is enabled only in the empty state.
     */
    private void updateContentVisibility(boolean visible) {
        if (visible) {
            emptyView.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            if (actionMenuItem != null) {
                actionMenuItem.setVisible(false);
            }
            mSwipeRefreshLayout.setEnabled(true);
        } else {
            emptyView.setVisibility(View.GONE);
            tabLayout.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            if (actionMenuItem != null) {
                actionMenuItem.setVisible(true);
            }
            mSwipeRefreshLayout.setEnabled(false);
        }

        // Stored inverted, so contentVisible is true while cards are on screen.
        contentVisible = !visible;
    }

    private Dialog createAmountDialog(final String giftcardId) {
        // A null giftcardId means a new purchase and a non-null one means reloading that card; the
        // title follows the same choice.
        final boolean isReload = giftcardId != null;

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(isReload ? StringResIds.RELOAD_TITLE : StringResIds.PURCHASE_TITLE)
                .setSingleChoiceItems(amountOptions, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AlertDialog alertDialog = (AlertDialog) dialog;
                        // For rows 0 to 3 the position indexes presetAmounts, so row 2 sends 50;
                        // row 4 equals presetAmounts.length and opens the custom dialog.
                        int selectedItem = alertDialog.getListView().getCheckedItemPosition();
                        // the last entry is the "Custom" option
                        if (selectedItem == presetAmounts.length) {
                            Dialog customDialog = createCustomAmountDialog(giftcardId);
                            customDialog.show();
                        } else {
                            if (isReload) {
                                reloadGiftcard(getPresenter().getClientToken(), giftcardId, presetAmounts[selectedItem]);
                            } else {
                                purchaseGiftcard(getPresenter().getClientToken(), presetAmounts[selectedItem]);
                            }
                        }
                        // The picker closes after every choice, including Custom, whose own dialog
                        // has already been shown.
                        dialog.dismiss();
                    }
                });
        return builder.create();
    }

    private void showAddOptionsDialog() {
        // Index 0 links an existing card and index 1 starts a purchase, matching the checks in the
        // click handler.
        CharSequence[] addOptions = new CharSequence[2];
        addOptions[0] = getString(StringResIds.ADD_GIFTCARD);
        addOptions[1] = getString(StringResIds.PURCHASE_GIFTCARD);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
        dialogBuilder.setTitle(StringResIds.ADD_OPTIONS_TITLE);
        dialogBuilder.setSingleChoiceItems(addOptions, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    showAddGiftcardDialog();
                } else if (which == 1) {
                    showPurchaseDialog();
                }
                dialog.dismiss();
            }
        });
        dialogBuilder.setCancelable(true);
        dialogBuilder.show();
    }

    protected void showPurchaseDialog() {
        Dialog dialog = createAmountDialog(null);
        dialog.show();
    }

    protected void showAddGiftcardDialog() {
        // A new dialog is created each time, replacing the reference that hideLinkProgress and
        // hideProgress use.
        addGiftcardDialog = new AddGiftcardDialogFragment();
        addGiftcardDialog.setListener(this);
        addGiftcardDialog.show(getActivity().getSupportFragmentManager(), "add_giftcard");
    }

    /**
     * cardNumber follows createAmountDialog's rule: null means purchase and non-null means reload.
     */
    private Dialog createCustomAmountDialog(final String cardNumber) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View root = inflater.inflate(PrimaryLayoutIds.CUSTOM_AMOUNT_LAYOUT, null);
        final EditText amountInput = (EditText) root.findViewById(InputIds.AMOUNT_INPUT);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(StringResIds.CUSTOM_AMOUNT_TITLE)
                .setMessage(StringResIds.CUSTOM_AMOUNT_MESSAGE)
                .setView(root)
                .setPositiveButton(StringResIds.POSITIVE_BUTTON, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String amountText = amountInput.getText().toString();
                        try {
                            // Float.parseFloat trims surrounding spaces and accepts input such as
                            // 12.5 or 1e2 (giving 100). Text such as abc throws and shows an error
                            // instead of sending any request.
                            float amount = Float.parseFloat(amountText);

                            if (cardNumber != null) {
                                reloadGiftcard(getPresenter().getClientToken(), cardNumber, amount);
                            } else {
                                purchaseGiftcard(getPresenter().getClientToken(), amount);
                            }
                        } catch (NumberFormatException e) {
                            Log.e("GiftcardsPagerFragment", "Failed to parse " + amountText);

                            DialogHelper.showMessage(getActivity(), "", getString(StringResIds.INVALID_AMOUNT));
                        }
                    }
                }).setNegativeButton(StringResIds.NEGATIVE_BUTTON, null);
        return builder.create();
    }

    /**
     * The adapter is created once here, and showGiftcards reuses it for every later list.
     */
    private void setupViewPager() {
        pagerAdapter = createPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Starts with an empty list and passes in this fragment, which implements
     * GiftcardActionListener; subclasses can override this to supply another adapter.
     */
    protected GiftcardPagerAdapter createPagerAdapter() {
        return new GiftcardPagerAdapter(getChildFragmentManager(), getContext(),
                new ArrayList<Giftcard>(), this);
    }
}
