/*
 * Shows the current basket's payment summary and links it to payment, offers, suggested items,
 * coupons and tips. createViewModels takes the basket and selected-restaurant view models from the
 * order navigation graph and copies the restaurant's feature flags. initViews reads those flags
 * and basketViewModel, so it relies on createViewModels having run first. onResume requests the
 * basket when none is loaded and shows a blocking progress dialog. The basket observer closes that
 * dialog, rebuilds the summary rows and pushes them to the list adapter, or shows the error.
 */
package com.nornelia.android.olo.ui.payment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nornelia.android.olo.core.basket.model.Basket;
import com.nornelia.android.olo.core.basket.model.BasketFee;
import com.nornelia.android.olo.core.basket.model.Discount;
import com.nornelia.android.olo.core.basket.model.Tax;
import com.nornelia.android.olo.core.basket.model.loyalty.LoyaltyReward;
import com.nornelia.android.olo.core.basket.model.upsell.UpsellGroup;
import com.nornelia.android.olo.core.restaurant.model.Restaurant;
import com.nornelia.android.olo.ui.R;
import com.nornelia.android.olo.ui.base.data.OloData;
import com.nornelia.android.olo.ui.base.fragments.BaseViewFragment;
import com.nornelia.android.olo.ui.helper.TextHelper;
import com.nornelia.android.olo.ui.order.BasketViewModel;
import com.nornelia.android.olo.ui.restaurant.RestaurantsViewModel;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PaymentFragment extends BaseViewFragment {
  private BasketViewModel basketViewModel;
  private static final String TIP_DIALOG_TAG = "tip_dialog_key";
  private static final String COUPON_DIALOG_TAG = "coupon_dialog_key";
  private RecyclerView recyclerView;
  private TextView tip;
  private View tipContainer;
  /**
   * Each dialog instance is created once per fragment and reused on every click; only its
   * arguments are replaced before it is shown.
   */
  private CouponDialogFragment couponDialogFragment = new CouponDialogFragment();
  private TipDialogFragment tipDialogFragment = new TipDialogFragment();
  private ProgressDialog progressDialog;
  /**
   * The adapter receives this same list instance, and each basket emission clears and refills it.
   */
  private List<SummaryListItem> summaryListItems = new ArrayList<>();
  private NavController navController;
  private BigInteger vendorId;
  private TextView suggestedItemsTextView;
  /**
   * These flags stay false when no restaurant is selected, so coupons, offers and tips are hidden
   * and the payment screen gets false for both navigation arguments.
   */
  private boolean allowHandoffChoiceManualFire;
  private boolean isLoyaltySupported;
  private boolean isSplitPaymentSupported;
  private boolean isCouponSupported;
  private boolean isTipSupported;

  /**
   * Rows are appended in a fixed order: subtotal, fees, delivery charge, taxes, discounts, coupon,
   * rewards, tip, total. Each grouped section gets a title-only header row and is skipped when its
   * list is null or empty. Amounts are formatted with "%.2f" in the default locale before going
   * into the currency string, so a subtotal of 12.5 becomes "12.50".
   */
  private void createPaymentSummary(Basket basket) {
    summaryListItems.clear();

    //subtotal
    summaryListItems.add(new SummaryListItem(getString(R.string.subtotal_header),
        getString(R.string.currency_text, String.format(Locale.getDefault(),
            "%.2f",basket.getSubtotal())),true));

    //Fees
    if (basket.getFees() != null && basket.getFees().size() > 0) {
      //header
      summaryListItems.add(new SummaryListItem(getString(R.string.fees_header)));
      //items
      for (BasketFee fee : basket.getFees()) {
        // Fee and tax rows use additional_currency_text, and discount, coupon and reward rows use
        // subtract_currency_text, so the string resource shows the sign; the false flag marks them
        // as sub-rows under a header.
        summaryListItems
            .add(new SummaryListItem(fee.getDescription(), getString(R.string.additional_currency_text,
                String.format(Locale.getDefault(),
                    "%.2f",fee.getAmount())),false));
      }
    }
    //delivery charge
    if(basket.getCustomerHandoffCharge() != null
        && basket.getCustomerHandoffCharge() > 0) {
      // A null or zero handoff charge adds no row.
      summaryListItems.add(new SummaryListItem(getString(R.string.delivery_charge_header),
          getString(R.string.currency_text, String.format(Locale.getDefault(),
              "%.2f", basket.getCustomerHandoffCharge())),true));
    }
    //taxes
    if (basket.getTaxes() != null && basket.getTaxes().size() > 0) {
      //header
      summaryListItems.add(new SummaryListItem(getString(R.string.taxes_header)));
      //items
      for (Tax tax : basket.getTaxes()) {
        summaryListItems
            .add(new SummaryListItem(tax.getLabel(), getString(R.string.additional_currency_text,
                String.format(Locale.getDefault(),
                    "%.2f",tax.getTax())),false));
      }
    }
    //discounts
    if (basket.getDiscounts() != null && basket.getDiscounts().size() > 0) {
      //header
      summaryListItems.add(new SummaryListItem(getString(R.string.discounts_header)));
      //items
      for (Discount discount : basket.getDiscounts()) {
        // Discount amounts are formatted as stored; the minus sign comes from
        // subtract_currency_text.
        summaryListItems.add(new SummaryListItem(discount.getDescription(), getString(R.string.subtract_currency_text,
            String.format(Locale.getDefault(), "%.2f", discount.getAmount())),false));
      }
    }
    //coupons
    if (basket.getCoupon() != null) {
      //header
      summaryListItems.add(new SummaryListItem(getString(R.string.coupon_header) + " " +
          basket.getCoupon().getCouponCode()));
      //items
      summaryListItems.add(new SummaryListItem(basket.getCoupon().getDescription(), getString(R.string.subtract_currency_text,
          String.format(Locale.getDefault(),
              "%.2f",basket.getCouponDiscount())),false));
    }

    //Rewards
    if (basket.getAppliedRewards() != null && basket.getAppliedRewards().size() > 0) {
      //header
      summaryListItems.add(new SummaryListItem(getString(R.string.rewards_header)));
      //items
      for (LoyaltyReward reward : basket.getAppliedRewards()) {
        summaryListItems.add(new SummaryListItem(reward.getDescription(), getString(R.string.subtract_currency_text,
            String.format(Locale.getDefault(),
                "%.2f",reward.getValue())),false));
      }
    }

    //tip
    if (basket.getTip() != null && basket.getTip() > 0) {
      summaryListItems.add(new SummaryListItem(getString(R.string.tip_header), getString(R.string.currency_text,
          String.format(Locale.getDefault(), "%.2f", basket.getTip())), true));
    }

    //total
    if (basket.getTotal() != null && basket.getTotal() > 0) {
      // The total row is left out when the total is null or not positive.
      summaryListItems.add(new SummaryListItem(getString(R.string.total),getString(R.string.currency_text,
          String.format(Locale.getDefault(), "%.2f", basket.getTotal())),true));
    }

    // The tip is shown in its own TextView outside the list, so it is refreshed on every rebuild.
    setTip(basket);
  }

  /**
   * Returns null until initList installs an adapter. The cast assumes no other adapter type is
   * ever set on this list.
   */
  private SummaryListAdapter getAdapter() {
    if (recyclerView.getAdapter() != null) {
      return (SummaryListAdapter) recyclerView.getAdapter();
    }
    return null;
  }

  /**
   * The adapter is created once and kept across basket updates; each call passes it the rebuilt
   * list.
   */
  private void initList() {
    if (getAdapter() == null) {
      recyclerView.setAdapter(new SummaryListAdapter());
    }
    getAdapter().setDataList(summaryListItems);
  }

  /**
   * A null, zero or negative tip hides the label. Otherwise TextHelper.formatDecimal output fills
   * the tip_amount string, and an empty result also hides it.
   */
  private void setTip(Basket basket) {
    String tipText;
    if (basket.getTip() == null || basket.getTip() <= 0) {
      tipText = null;
    } else {
      tipText = TextHelper.formatDecimal(basket.getTip());
    }
    if (!TextUtils.isEmpty(tipText)) {
      tip.setText(getString(R.string.tip_amount, tipText));
      tip.setVisibility(View.VISIBLE);
    } else {
      tip.setVisibility(View.GONE);
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected void initViews(View view) {
    recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    tip = view.findViewById(R.id.tip_text_view);
    tipContainer = view.findViewById(R.id.tip_view);

    // The destination reads the support flags from these two string keys.
    view.findViewById(R.id.pay_now_button).setOnClickListener(v -> {
      Bundle args = new Bundle();
      args.putBoolean("split_payment_supported", isSplitPaymentSupported);
      args.putBoolean("allow_handoff_choice_manual_fire", allowHandoffChoiceManualFire);
      navController
          .navigate(R.id.action_orderTabFragment_to_paymentMethodFragment, args);
    });

    view.findViewById(R.id.available_offers_text_view).setOnClickListener(v -> {
      //navigate to offers screen
      Bundle args = new Bundle();
      // vendorId is null when no restaurant was selected in createViewModels.
      args.putSerializable(OffersFragment.VENDOR_ID, vendorId);
      navController
          .navigate(R.id.action_orderTabFragment_to_offerFragment, args);
    });

    view.findViewById(R.id.coupons_text_view).setOnClickListener(v -> {
      Bundle args = new Bundle();
      // The basket id is read when the user clicks, so the dialog gets the current basket.
      args.putString("basket_id", basketViewModel.getBasketId());
      couponDialogFragment.setArguments(args);
      // Showing a fragment that is already added makes FragmentManager throw, so repeated taps are
      // ignored while the dialog is open.
      if (!couponDialogFragment.isAdded() && !couponDialogFragment.isVisible()) {
        couponDialogFragment.show(getChildFragmentManager(), COUPON_DIALOG_TAG);
      }
    });

    tipContainer.setOnClickListener(v -> {
      Bundle args = new Bundle();
      args.putString("basket_id", basketViewModel.getBasketId());
      tipDialogFragment.setArguments(args);
      if (!tipDialogFragment.isAdded() && !tipDialogFragment.isVisible()) {
        tipDialogFragment.show(getChildFragmentManager(), TIP_DIALOG_TAG);
      }
    });

    suggestedItemsTextView = view.findViewById(R.id.upsell_text_view);
    suggestedItemsTextView.setOnClickListener(createSuggestedItemsClickListener());
    // The link is shown only if at least one upsell group has a non-empty item list. A null group
    // list, or groups that are all empty, hide it.
    boolean suggestedItemsExists = false;
    if (basketViewModel.getUpsellGroupList() != null && !basketViewModel
        .getUpsellGroupList().isEmpty()) {
      for (UpsellGroup group : basketViewModel.getUpsellGroupList()) {
        if (group.getItems() != null && !group.getItems().isEmpty()) {
          suggestedItemsExists = true;
          break;
        }
      }
    }
    if (suggestedItemsExists) {
      suggestedItemsTextView.setVisibility(View.VISIBLE);
    } else {
      suggestedItemsTextView.setVisibility(View.GONE);
    }
    if (!isCouponSupported) {
      view.findViewById(R.id.coupons_text_view).setVisibility(View.GONE);
    }
    if (!isLoyaltySupported) {
      view.findViewById(R.id.available_offers_text_view).setVisibility(View.GONE);
    }
    if (!isTipSupported) {
      tipContainer.setVisibility(View.GONE);
      view.findViewById(R.id.tip_label_text_view).setVisibility(View.GONE);
    }
    // The progress dialog needs a context, so it is built here with the views rather than at field
    // initialisation.
    progressDialog = createProgressDialog();
  }

  protected ProgressDialog createProgressDialog() {
    ProgressDialog progressDialog = new ProgressDialog(getContext());
    progressDialog.setMessage(getString(R.string.loading));
    // Not cancelable, so only the basket observer or onDestroyView closes it.
    progressDialog.setCancelable(false);
    return progressDialog;
  }


  @Override
  protected void setLiveDataObservers() {
    // Bound to the view lifecycle so updates stop when the view is destroyed. The dialog is closed
    // on every emission, success or failure.
    basketViewModel.getBasket().observe(getViewLifecycleOwner(), basketLiveData -> {
      if (progressDialog.isShowing()) {
        progressDialog.dismiss();
      }

      Basket basket = basketLiveData.getData();

      if (basket != null) {
        createPaymentSummary(basket);
        initList();
      } else if (isResumed()) {
        displayErrorMessage(basketLiveData.getErrorMessage());
      }
    });
  }



  @Override
  protected void createViewModels() {
    navController = NavHostFragment.findNavController(PaymentFragment.this);
    // Scoping to the order_nav_graph back stack entry shares these view models with the other
    // fragments in that graph.
    basketViewModel = new ViewModelProvider(
        navController.getBackStackEntry(R.id.order_nav_graph)).get(BasketViewModel.class);
    RestaurantsViewModel restaurantsViewModel = new ViewModelProvider(navController.getBackStackEntry(R.id.order_nav_graph))
        .get(RestaurantsViewModel.class);
    // A one-time snapshot, not observed: a later change of restaurant does not update vendorId or
    // the flags here.
    Restaurant selectedRestaurant = restaurantsViewModel
        .getSelectedRestaurant().getValue();
    if (selectedRestaurant != null) {
      vendorId = selectedRestaurant.getId();
      isCouponSupported = selectedRestaurant.getSupportsCoupons();
      isLoyaltySupported = selectedRestaurant.getSupportsLoyalty();
      isSplitPaymentSupported = selectedRestaurant.getSupportsSplitPayments();
      isTipSupported = selectedRestaurant.getSupportsTip();
      allowHandoffChoiceManualFire = selectedRestaurant.getAllowHandoffChoiceAtManualfire();
    }
  }


  @Override
  protected int getLayoutId() {
    return R.layout.fragment_payment;
  }

  /**
   * @return Listener that handles suggested items click action
   */
  protected View.OnClickListener createSuggestedItemsClickListener() {
    // Protected so a subclass can replace the suggested-items action.
    return v -> navController
        .navigate(R.id.action_orderTabFragment_to_upsellFragment);
  }

  @Override
  public void onResume() {
    super.onResume();
    String basketId = basketViewModel.getBasketId();
    // Fetches only when a basket id exists and no basket data is loaded yet. If data is already
    // present, the observer replays it and no request is made.
    if (basketId != null && (basketViewModel.getBasket().getValue() == null ||
        basketViewModel.getBasket().getValue().getData() == null)) {
      if (!progressDialog.isShowing()) {
        progressDialog.show();
      }
      basketViewModel.getBasket(basketId, true);
    }
  }

  @Override
  public void onDestroyView() {
    // Closing here keeps the dialog window from outliving the fragment's view.
    if (progressDialog.isShowing()) {
      progressDialog.dismiss();
    }
    super.onDestroyView();
  }

  /**
   * Nothing to do here; onResume starts the basket load.
   */
  @Override
  protected void fetchData() {

  }
}
