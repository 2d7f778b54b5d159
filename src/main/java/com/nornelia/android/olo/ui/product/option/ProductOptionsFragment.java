/*
 * Drives the product options screen, where the user picks options for the selected product and
 * adds it to the basket. createViewModels resolves the shared view models and the selected
 * product, initViews binds the widgets, and fetchData asks ProductOptionsViewModel for the
 * top-level option groups. The groups observer turns them into rows through createOptionList and
 * hands them to a ProductOptionsAdapter. The adapter reports picks through the listener callbacks,
 * which store them in ProductOptionsViewModel so they survive the trip to the nested option screen
 * and back. The add button builds a BasketProductBatch from that stored state, and the basket
 * observer dismisses the progress dialog and shows the result.
 */
package com.nornelia.android.olo.ui.product.option;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nornelia.android.olo.core.basket.api.parameter.BasketProductBatch;
import com.nornelia.android.olo.core.basket.api.parameter.BatchProduct;
import com.nornelia.android.olo.core.basket.api.parameter.BatchProductChoice;
import com.nornelia.android.olo.core.basket.api.parameter.BatchProductChoiceCustomField;
import com.nornelia.android.olo.core.basket.api.parameter.NewBasketProduct;
import com.nornelia.android.olo.core.basket.model.Basket;
import com.nornelia.android.olo.core.product.model.Product;
import com.nornelia.android.olo.core.product.model.ProductOption;
import com.nornelia.android.olo.core.product.model.ProductOptionGroup;
import com.nornelia.android.olo.core.product.model.ProductOptionGroups;
import com.nornelia.android.olo.core.restaurant.model.Restaurant;
import com.nornelia.android.olo.ui.R;
import com.nornelia.android.olo.ui.base.data.OloData;
import com.nornelia.android.olo.ui.base.fragments.BaseViewFragment;
import com.nornelia.android.olo.ui.helper.TextHelper;
import com.nornelia.android.olo.ui.order.BasketViewModel;
import com.nornelia.android.olo.ui.product.MenuViewModel;
import com.nornelia.android.olo.ui.restaurant.RestaurantsViewModel;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProductOptionsFragment extends BaseViewFragment implements SwipeRefreshLayout.OnRefreshListener, ProductOptionAdapterListener {

    public static final String PRODUCT_ID = "product_id";

    private MenuViewModel menuViewModel;
    private BasketViewModel basketViewModel;
    private ProductOptionsViewModel productOptionsViewModel;
    private NavController navController;
    private RecyclerView recyclerView;
    private Button addToCart;
    /**
     * Comes from the selected product, or from the PRODUCT_ID argument when no product is
     * selected. It keys the per-product entries in the view model's maps.
     */
    private BigInteger productId;
    private Product selectedProduct;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ProgressDialog progressDialog;
    /**
     * Set only while an add-to-cart request is pending, so the basket observer ignores basket
     * emissions this screen did not trigger.
     */
    private boolean isApiCalled;

    private boolean supportSpecialInstruction;
    /**
     * Stays -1 if no restaurant is selected. That value goes unused because
     * supportSpecialInstruction is then false. A selected restaurant without a limit gives 0.
     */
    private int specialInstructionMaxLength = -1;

    /**
     * Builds the summary text for an option's nested picks, prefixing a count when a matching
     * choice has a quantity above 1. Example: options Cheese and Bacon, with a Cheese choice of
     * quantity 2, give "2x Cheese, Bacon". Null options give "".
     */
    private String generateCommaDelimitedOptionNames(final List<ProductOption> options,
                                                     final List<BatchProductChoice> choices) {
        String modifiers = "";

        if (options != null) {
            for (final ProductOption option : options) {
                int quantity = 0;

                if (choices != null) {
                    for (final BatchProductChoice choice : choices) {
                        // The first choice whose id matches the option wins; a choice with a null
                        // quantity is skipped and the search goes on.
                        if (choice.getChoiceId().equals(option.getId()) && choice.getQuantity() != null) {
                            quantity = choice.getQuantity();
                            break;
                        }
                    }
                }

                // An empty string so far means this is the first name, so no separator is added
                // before it.
                if (TextUtils.isEmpty(modifiers)) {
                    if (quantity > 1) {
                        modifiers += quantity + "x ";
                    }
                    modifiers += option.getName();
                } else {
                    if (quantity > 1) {
                        modifiers += ", " + quantity + "x " + option.getName();
                    } else {
                        modifiers += ", " + option.getName();
                    }
                }
            }
        }

        return modifiers;
    }

    /**
     * Overridable hook for the add request; the result arrives through the basket LiveData
     * observed in setLiveDataObservers.
     */
    protected void callButtonClickAPI(final BasketProductBatch basketProductBatch) {
        basketViewModel.addMultipleProductToBasket(basketProductBatch);
    }

    /**
     * An option without children starts from its default flag, while an option with children
     * starts unselected. Either way it counts as selected once the nested-option map shows it.
     */
    protected boolean checkIfOptionIsSelected(final ProductOption option) {
        boolean isSelected = option.getIsDefault();
        if (option.getChildren()) {
            isSelected = false;
        }

        if (option.getChildren()) {
            // A parent option counts as selected when the map holds a list stored under its own
            // id, even an empty list.
            final List<ProductOption> options = productOptionsViewModel.getSelectedNestedOption().get(option.getId());

            if (options != null) {
                isSelected = true;
            }
        } else {
            // A plain option counts as selected if it appears in any stored list, whatever that
            // list's key is.
            for (final Map.Entry<BigInteger, List<ProductOption>> entry : productOptionsViewModel.getSelectedNestedOption().entrySet()) {
                for (final ProductOption selectedOption : entry.getValue()) {
                    if (selectedOption.getId().equals(option.getId())) {
                        isSelected = true;
                        break;
                    }
                }
            }
        }

        return isSelected;
    }

    protected ProgressDialog createAddToCartProgressDialog() {
        final ProgressDialog dialog = new ProgressDialog(getContext());
        dialog.setMessage(getString(R.string.add_to_cart_loading_message));
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Sends exactly one BatchProduct. Its quantity and special instructions come from the adapter,
     * and its choices come from every list in the choice map.
     */
    protected BasketProductBatch createBasketProductBatch() {
        final BasketProductBatch basketProductBatch = new BasketProductBatch();
        final List<BatchProduct> products = new ArrayList<>();

        // Storing the adapter's current choices under the product id comes first, so the
        // flattening below includes the latest top-level picks and not only those saved before a
        // nested screen was opened.
        productOptionsViewModel.addBatchProductChoice(
                selectedProduct.getId(),
                getAdapter().getSelectedBatchProductOptions()
        );

        final BatchProduct product = new BatchProduct();
        product.setProductId(selectedProduct.getId());
        product.setQuantity(getAdapter().getCurrentQuantity());
        product.setSpecialInstructions(getAdapter().getSpecialInstructions());

        final List<BatchProductChoice> choices = new ArrayList<>();

        // Lists stored under other keys, such as those saved for nested options, are merged into
        // the same flat choice list.
        for (final List<BatchProductChoice> value : productOptionsViewModel.getSelectedBatchProductChoiceMap().values()) {
            choices.addAll(value);
        }

        product.setChoices(choices);

        products.add(product);
        basketProductBatch.setProducts(products);

        return basketProductBatch;
    }

    /**
     * Rows in order: the product description when known, then for each group a header, an optional quantity
     * label row and one row per option. The special instructions header and its input come last,
     * and only when the restaurant supports them.
     */
    protected List<OptionListItem> createOptionList(final ProductOptionGroups productOptions) {
        final List<OptionListItem> optionList = new ArrayList<>();

        if (selectedProduct != null) {
            optionList.add(new OptionListItem(selectedProduct.getDescription()));
        }

        final NewBasketProduct newBasketProduct = getNewBasketProduct();

        // Only the stored NewBasketProduct's choice custom fields are used here, to restore custom
        // field values onto matching options.
        List<BatchProductChoice> choices = new ArrayList<>();

        if (newBasketProduct != null) {
            choices = newBasketProduct.getChoiceCustomFields();
        }

        for (final ProductOptionGroup productOptionGroup : productOptions.getOptionGroups()) {
            optionList.add(new OptionListItem(productOptionGroup));

            OptionListItem optionQuantityGroup = null;

            // The quantity label row reuses the group id and maximum aggregate quantity with
            // placeholder counts of 0. Its real total is set after all the group's options have
            // been read.
            if (productOptionGroup.getSupportsChoiceQuantities()) {
                final ProductOptionGroup productOptionQuantityGroup = new ProductOptionGroup();
                productOptionQuantityGroup.setDescription(getString(R.string.product_option_quantity_label, 0, 0));
                productOptionQuantityGroup.setId(productOptionGroup.getId());
                productOptionQuantityGroup.setMandatory(false);
                productOptionQuantityGroup.setMaxAggregateQuantity(productOptionGroup.getMaxAggregateQuantity());

                optionQuantityGroup = new OptionListItem(productOptionQuantityGroup);
                optionList.add(optionQuantityGroup);
                optionQuantityGroup.setOptionQuantityLabel(true);
            }

            int optionQuantityGroupTotal = 0;

            for (final ProductOption productOption : productOptionGroup.getOptions()) {
                final String commaDelimitedOption = generateCommaDelimitedOptionNames(
                        productOptionsViewModel.getSelectedNestedOption().get(productOption.getId()),
                        productOptionsViewModel.getSelectedBatchProductChoiceMap().get(productOption.getId())
                );

                List<BatchProductChoiceCustomField> customFieldList = null;

                // The first stored choice with this option's id supplies the custom fields;
                // otherwise the option gets null.
                if (choices != null && !choices.isEmpty()) {
                    for (final BatchProductChoice choice : choices) {
                        if (productOption.getId().equals(choice.getChoiceId())) {
                            customFieldList = choice.getCustomFields();
                            break;
                        }
                    }
                }

                // Quantities are read from the list stored under the product id, not under the
                // option id. A missing entry or a null quantity gives 0.
                final List<BatchProductChoice> batchProductChoiceList = getBatchProductChoiceList();
                int quantity = 0;

                if (batchProductChoiceList != null) {
                    for (BatchProductChoice choice : batchProductChoiceList) {
                        if (choice.getChoiceId().equals(productOption.getId())) {
                            if (choice.getQuantity() != null) {
                                quantity = choice.getQuantity();
                            }
                            break;
                        }
                    }
                }

                // Running total for the group's label row; for example, quantities 2, 0 and 1 give
                // 3.
                optionQuantityGroupTotal += quantity;
                optionList.add(new OptionListItem(
                        productOption,
                        productOptionGroup,
                        customFieldList,
                        commaDelimitedOption,
                        checkIfOptionIsSelected(productOption),
                        quantity
                ));
            }

            if (optionQuantityGroup != null) {
                optionQuantityGroup.setOptionQuantity(optionQuantityGroupTotal);
            }
        }

        if (supportSpecialInstruction) {
            final ProductOptionGroup productOptionGroup = new ProductOptionGroup();
            productOptionGroup.setDescription(getString(R.string.special_instructions));
            productOptionGroup.setMandatory(false);

            optionList.add(new OptionListItem(productOptionGroup));
            // The Integer-typed item becomes the special instructions input row and carries its
            // maximum length.
            optionList.add(new OptionListItem(Integer.valueOf(specialInstructionMaxLength)));
        }

        return optionList;
    }

    @Override
    protected void createViewModels() {
        // The three order-flow view models come from the order_nav_graph back stack entry, so they
        // are shared with the other order screens. ProductOptionsViewModel lives as long as
        // product_option_nav_graph, so the nested option screen sees the same selection state.
        navController = NavHostFragment.findNavController(this);

        final RestaurantsViewModel restaurantsViewModel = new ViewModelProvider(navController
                .getBackStackEntry(R.id.order_nav_graph))
                .get(RestaurantsViewModel.class);

        menuViewModel = new ViewModelProvider(navController.getBackStackEntry(R.id.order_nav_graph))
                .get(MenuViewModel.class);
        basketViewModel = new ViewModelProvider(navController.getBackStackEntry(R.id.order_nav_graph))
                .get(BasketViewModel.class);
        productOptionsViewModel = new ViewModelProvider(navController.getBackStackEntry(R.id.product_option_nav_graph))
                .get(ProductOptionsViewModel.class);

        selectedProduct = menuViewModel.getSelectedProduct();

        if (selectedProduct != null) {
            productId = selectedProduct.getId();
        }

        final Restaurant restaurant = restaurantsViewModel.getSelectedRestaurant().getValue();

        if (restaurant != null) {
            supportSpecialInstruction = restaurant.getSupportsSpecialInstructions();
            // A null maximum length from the restaurant is stored as 0.
            specialInstructionMaxLength = restaurant.getSpecialInstructionsMaxLength() != null ?
                    restaurant.getSpecialInstructionsMaxLength() : 0;
        }
    }

    @Override
    protected void fetchData() {
        // Loads only when the LiveData has no value yet, so returning from the nested screen keeps
        // the loaded groups and the saved picks.
        if (shouldFetchData()) {
            fetchData(false);
        }
    }

    protected ProductOptionsAdapter getAdapter() {
        // This is null until the first successful options result installs the adapter.
        if (recyclerView.getAdapter() != null) {
            return (ProductOptionsAdapter) recyclerView.getAdapter();
        }

        return null;
    }

    protected final BasketViewModel getBasketViewModel() {
        return basketViewModel;
    }

    /**
     * Looks up under the product id, the key used by createBasketProductBatch and
     * onProductOptionSelected.
     */
    protected List<BatchProductChoice> getBatchProductChoiceList() {
        return productOptionsViewModel.getSelectedBatchProductChoiceMap().get(productId);
    }

    @Override
    protected boolean getDisplayHomeAsUpEnabled() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_product_options;
    }

    protected final NavController getNavController() {
        return navController;
    }

    /**
     * Looks up under the product id, the key used by setNewBasketProduct in
     * onProductOptionSelected.
     */
    protected NewBasketProduct getNewBasketProduct() {
        return productOptionsViewModel.getNewBasketProductMap().get(productId);
    }

    protected final Observer<OloData<ProductOptionGroups>> getProductOptionGroupObserver() {
        return data -> {
            setRefreshing(false);
            addToCart.setVisibility(View.VISIBLE);

            final ProductOptionGroups productOptions = data.getData();

            if (productOptions != null) {
                // The adapter is created once and reused, so later results, such as after a
                // refresh, only replace its rows.
                if (getAdapter() == null) {
                    recyclerView.setAdapter(new ProductOptionsAdapter(selectedProduct, this));
                }
                getAdapter().setDataList(createOptionList(productOptions), getNewBasketProduct());
                // The button stays enabled only while every required field is satisfied, checked
                // again after each rebuild.
                setButtonEnabled(getAdapter().isRequiredFieldsSelected());
            } else {
                displayErrorMessage(data.getErrorMessage());
            }
        };
    }

    protected final ProductOptionsViewModel getProductOptionsViewModel() {
        return productOptionsViewModel;
    }

    protected final Product getSelectedProduct() {
        return selectedProduct;
    }

    protected final boolean getSupportSpecialInstruction() {
        return supportSpecialInstruction;
    }

    @Override
    protected void initViews(final View view) {
        if (selectedProduct != null) {
            setToolbarTitle(selectedProduct.getName());
        }

        swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        addToCart = view.findViewById(R.id.add_to_cart);
        addToCart.setOnClickListener(clickedView -> onButtonClick());

        // Falls back to the navigation argument when no product is selected in the menu view
        // model. The toolbar title is then left unset.
        if (selectedProduct == null && getArguments() != null) {
            productId = (BigInteger) getArguments().getSerializable(PRODUCT_ID);
        }
    }

    protected void onButtonClick() {
        // The flag must be set before the request starts, or the basket observer would ignore the
        // result.
        isApiCalled = true;
        progressDialog = createAddToCartProgressDialog();
        progressDialog.show();
        callButtonClickAPI(createBasketProductBatch());
    }

    @Override
    public void onProductOptionQuantityUpdated() {
        setButtonEnabled(getAdapter().isRequiredFieldsSelected());
    }

    @Override
    public void onProductOptionSelected(final ProductOption selectedOption, final boolean isOptionMandatory,
                                        final BigInteger optionItem) {

        // A parent option saves the adapter's current state into the view model before opening the
        // nested screen, so this list can be rebuilt from it on return.
        if (selectedOption.getChildren()) {
            productOptionsViewModel.addSelectedProductOption(selectedOption);
            final NewBasketProduct newBasketProduct = getAdapter().getNewBasketProduct();
            final List<ProductOption> selectedNestedOption = getAdapter().getSelectedOptions();
            final List<BatchProductChoice> selectedBatchProductChoices = getAdapter().getSelectedBatchProductOptions();

            // The basket product is stored only when its options text is not empty, and the lists
            // only when they are not empty, so an empty pick does not replace earlier stored
            // state.
            if (!TextUtils.isEmpty(newBasketProduct.getOptions())) {
                productOptionsViewModel.setNewBasketProduct(selectedProduct.getId(), getAdapter().getNewBasketProduct());
            }

            if (!selectedNestedOption.isEmpty()) {
                productOptionsViewModel.addNestedOption(selectedProduct.getId(), selectedNestedOption);
            }

            if (!selectedBatchProductChoices.isEmpty()) {
                productOptionsViewModel.addBatchProductChoice(selectedProduct.getId(), selectedBatchProductChoices);
            }

            // The mandatory option id is pushed onto a stack, and the nested screen can read the
            // latest one through getLastSelectedMandatoryOptionId.
            if (isOptionMandatory) {
                productOptionsViewModel.addCurrentSelectedMandatoryOptionId(optionItem);
            }

            final Bundle bundle = new Bundle();
            bundle.putBoolean("from_nested_mandatory_option", isOptionMandatory);

            navController.navigate(
                    R.id.action_productOptionsFragment_to_nestedProductOptionFragment,
                    bundle
            );
            
        } else {
            setButtonEnabled(getAdapter().isRequiredFieldsSelected());
        }
    }

    @Override
    public void onProductOptionUnselected(final BigInteger optionId) {
        // Clears the option from all three selection stores, including children recorded under it,
        // then re-checks the required fields.
        productOptionsViewModel.removeNewBasketProduct(optionId);
        productOptionsViewModel.removeNestedOption(optionId);
        productOptionsViewModel.removeOptionInBatchProductChoice(optionId);
        setButtonEnabled(getAdapter().isRequiredFieldsSelected());
    }

    @Override
    public void onRefresh() {
        // Reloads with the refresh flag and clears the adapter's selections. The view model's
        // stored maps are left as they are.
        fetchData(true);
        if (getAdapter() != null) {
            getAdapter().clearSelectionLists();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    protected void setButtonEnabled(final boolean isEnabled) {
        addToCart.setEnabled(isEnabled);
    }

    protected void setButtonText(final String text) {
        addToCart.setText(text);
    }

    @Override
    protected void setLiveDataObservers() {
        productOptionsViewModel.getProductOptions().observe(getViewLifecycleOwner(), getProductOptionGroupObserver());
        basketViewModel.getBasket().observe(getViewLifecycleOwner(), data -> {
            // Emissions while no request is pending are ignored, such as the value LiveData
            // delivers again when the observer is attached.
            if (isApiCalled) {
                progressDialog.dismiss();
                final Basket basket = data.getData();

                if (basket != null) {
                    showButtonClickApiSuccessDialog();
                } else {
                    displayErrorMessage(data.getErrorMessage());
                }

                isApiCalled = false;
                // The keyboard may still be open from the special instructions input.
                TextHelper.hideKeyboard(getActivity());
            }
        });
    }

    protected final void setRefreshing(final boolean isRefreshing) {
        swipeRefreshLayout.setRefreshing(isRefreshing);
    }

    protected boolean shouldFetchData() {
        // Any stored value, data or error, counts as loaded.
        return productOptionsViewModel.getProductOptions().getValue() == null;
    }

    protected void showButtonClickApiSuccessDialog() {
        // Confirming the success dialog leaves the screen through navigateUp; the dialog cannot be
        // cancelled, so confirming is the only way out.
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.success)
                .setMessage(R.string.successful_add_to_cart_message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> navController.navigateUp()).show();
    }

    protected void fetchData(final boolean refresh) {
        setRefreshing(true);
        // Both initial loads and refreshes go through this method, and the refresh flag is passed
        // on to the API.
        productOptionsViewModel.getTopLevelModifierAndOptions(productId, refresh);
    }
}
