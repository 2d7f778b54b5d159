/*
 * Shows a product's option groups as one flat RecyclerView list and turns the user's picks into a
 * basket request. Option data arrives through productOptionsViewModel's LiveData, and
 * buildDataList flattens it into header, option and nested rows. The ProductOptionAdapter then
 * calls back into onItemToggled, onOptionSelected and onItemClicked, which insert or remove ranges
 * of rows in place and refresh the add button and subtotal. Picks are saved per id in the view
 * model's choice map, so checkIfOptionIsSelected can restore them after a refresh.
 * productOptionsViewModel is assigned in createViewModels, so the methods that read it depend on
 * that having run first. Tapping add merges all saved choices, drops duplicate choice ids and
 * submits a single BatchProduct.
 */
package com.tormelor.pritavel.olo.order.menu.product.option;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.nornelia.android.olo.core.basket.api.parameter.BasketProductBatch;
import com.nornelia.android.olo.core.basket.api.parameter.BatchProduct;
import com.nornelia.android.olo.core.basket.api.parameter.BatchProductChoice;
import com.nornelia.android.olo.core.basket.model.Basket;
import com.nornelia.android.olo.core.basket.model.BasketProduct;
import com.nornelia.android.olo.core.product.model.Product;
import com.nornelia.android.olo.core.product.model.ProductOption;
import com.nornelia.android.olo.core.product.model.ProductOptionGroup;
import com.nornelia.android.olo.core.product.model.ProductOptionGroups;
import com.nornelia.android.olo.core.restaurant.model.Restaurant;
import com.nornelia.android.olo.core.restaurant.model.menu.Menu;
import com.nornelia.android.olo.ui.base.data.OloData;
import com.nornelia.android.olo.ui.helper.TextHelper;
import com.nornelia.android.olo.ui.product.MenuViewModel;
import com.solvarix.offers.core.api.OfferParams;
import com.solvarix.offers.core.api.OffersAPI;
import com.tormelor.pritavel.olo.order.menu.PritaVelMenuFragment;
import com.olo.pritavel.R;

import app.resources.LayoutStyle;

import app.util.OloUtils;

import app.list.OfferListViewModel;

import app.order.OrderBaseFragment;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import app.pritavel.util.NavControllerFinder;

import app.product.options.OptionItemListener;
import app.product.options.ProductOptionAdapter;
import app.product.options.ProductOptionListItem;
import app.product.options.ProductOptionSummaryViewModel;

/**
 * Implements three callbacks: add-button clicks, pull-to-refresh, and the adapter's
 * OptionItemListener row events; viewModel, orderNavController and the progress and error helpers
 * come from OrderBaseFragment.
 */
public class PritaVelProductOptionsFragment extends OrderBaseFragment
        implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, OptionItemListener {

    private TextView subtotalText;
    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    /**
     * Only its selected offer is read here, to decide whether the basket must be validated after
     * an add.
     */
    private OfferListViewModel offersViewModel;
    /**
     * Scoped to the product-option navigation graph's back stack entry, so its saved choices,
     * costs and quantity live as long as that graph stays on the back stack, not just as long as
     * this fragment.
     */
    private ProductOptionSummaryViewModel productOptionsViewModel;
    private NavController navController;

    private Product product;
    private Button addButton;
    private View buttonContainer;
    /**
     * Taken from the restaurant menu data and passed to the product header row.
     */
    private String imagePath;

    /**
     * Set when add is tapped, so the basket observer knows the next emission answers this screen's
     * request; other basket updates then neither close the screen nor show an error.
     */
    private boolean addPending;

    /**
     * Set only when an add is sent while an offer is selected; the basket observer clears it and
     * validates once.
     */
    private boolean pendingBasketValidation;

    /**
     * Stays -1 until the adapter reports a quantity; updateSubtotal multiplies only when this is
     * above zero, so -1 and 0 both leave the unit price unchanged.
     */
    private int quantity = -1;

    /**
     * For each modifier group, in order, adds a header row followed by that group's option rows,
     * including any rows expanded under chosen options; onOptionSelected inserts this block
     * directly after the selected row.
     */
    private List<ProductOptionListItem> buildModifierItems(ProductOption option) {
        List<ProductOptionListItem> items = new ArrayList<>();
        for (ProductOptionGroup mod : option.getModifiers()) {
            items.add(new ProductOptionListItem(mod, false, false));
            items.addAll(buildGroupItemsForOption(mod, false, false));
        }

        return items;
    }


    /**
     * Sums the "visible" items in the list starting after the parent.
     */
    private int countVisibleItems(ProductOption option, boolean checkAllGroups) {
        // Mirrors the layout buildOptionItems produces: one row per group header and per option,
        // plus, for a chosen option whose first modifier group is not customizable, that group's
        // option rows and whatever their chosen options expand to, counted recursively. Returns 0
        // when getChildren is false. Example: one group with three options, none chosen, gives 1 +
        // 3 = 4.
        int count = 0;
        if (option.getChildren()) {
            for (ProductOptionGroup group : option.getModifiers()) {
                count++; // group header

                if (group.getOptions() != null) {
                    for (ProductOption opt : group.getOptions()) {
                        count++; // option row

                        boolean hasNested = opt.getModifiers() != null && !opt.getModifiers().isEmpty();
                        ProductOptionGroup nestedGroup = hasNested ? opt.getModifiers().get(0) : null;
                        // Uses isOptionChosen rather than saved choices alone, so the count
                        // matches the rows the adapter is showing right now.
                        if (isOptionChosen(opt) && hasNested && !OloUtils.isCustomizable(nestedGroup)) {
                            for (ProductOption nestedOpt : nestedGroup.getOptions()) {
                                count++; // nested option row
                                if (isOptionChosen(nestedOpt)) {
                                    count += countVisibleItems(nestedOpt, checkAllGroups);
                                }
                            }

                        }
                    }
                }

                // With checkAllGroups false only the first modifier group is counted;
                // onItemClicked relies on this for an option with a single group.
                if (!checkAllGroups) break;
            }
        }

        return count;
    }

    /**
     * Finds the last position that contains the group header.
     */
    private int findLastGroupPosition(ProductOptionGroup group, int startPos) {
        // Scans from startPos to the end without stopping, so each match overwrites the last and
        // the result is the final row whose group has an equal id; -1 when nothing matches.
        List<ProductOptionListItem> items = getOptionsAdapter().getDataList();
        int lastPos = -1;

        for (int i = startPos; i < items.size(); i++) {
            ProductOptionGroup pog = items.get(i).getProductOptionGroup();
            // Matches by id with equals, not by identity, so a group object rebuilt by a reload
            // still matches its rows.
            if (pog != null && pog.getId().equals(group.getId())) {
                lastPos = i;
            }
        }

        return lastPos;
    }

    /**
     * Finds the position of the next group header from startPos on, or -1 if there is none.
     */
    private int findNextGroupPosition(int startPos) {
        // onItemToggled uses this to find where the current group's options end, so new rows land
        // before the next group.
        List<ProductOptionListItem> items = getOptionsAdapter().getDataList();
        int idx = -1;
        for (int i = startPos; i < items.size(); i++) {
            ProductOptionGroup pog = items.get(i).getProductOptionGroup();
            if (pog != null) {
                idx = i;
                break;
            }
        }
        return idx;
    }

    /**
     * Core builder used by both buildGroupItems(…) and buildGroupItemsForOption(…).
     */
    private List<ProductOptionListItem> buildOptionItems(ProductOptionGroup group, ProductOptionGroup parentGroup, ProductOption parentOption, boolean isRequired, boolean customize) {
        // parentGroup becomes each option row's attached group, and parentOption tells rows which
        // option they hang under. isRequired marks the rows required, which moves a chosen row's
        // modifier blocks after all of the group's options instead of directly beneath it.
        List<ProductOptionListItem> items = new ArrayList<>();
        if (customize) {
            // customize flow: always use first option
            ProductOption firstOption = group.getOptions().get(0);
            for (ProductOptionGroup nested : firstOption.getModifiers()) {
                items.add(new ProductOptionListItem(nested, false, false));
                items.addAll(buildOptionItems(nested, null, firstOption, false, false));
            }
        } else {
            // expand “children” groups
            if (group.getOptions() != null) {
                List<ProductOption> chosenOpts = new ArrayList<>();
                for (int i = 0; i < group.getOptions().size(); i++) {
                    ProductOption opt = group.getOptions().get(i);
                    boolean isChosen = checkIfOptionIsSelected(opt);
                    // False only for the group's last row.
                    boolean notLastOption = (i + 1 != group.getOptions().size());
                    // Inline expansion applies only to an option with exactly one modifier group
                    // that is not customizable; other shapes are left to the toggle and navigation
                    // handlers.
                    boolean hasNested = opt.getModifiers() != null && opt.getModifiers().size() == 1 && !OloUtils.isCustomizable(opt.getModifiers().get(0));
                    ProductOptionListItem item;
                    if (parentOption != null) {
                        item = new ProductOptionListItem(opt, parentOption, group, isChosen, notLastOption);
                    } else {
                        item = new ProductOptionListItem(opt, group, isChosen, notLastOption);
                    }
                    item.setRequired(isRequired);
                    items.add(item);

                    if (parentGroup != null) {
                        item.setAttachedOptionGroup(parentGroup);
                    }

                    // A chosen optional option with one inline group gets that group's options
                    // right beneath it, with the current group attached as their parent group;
                    // chosen required options are deferred to the loop below.
                    if (isChosen) {
                        if (isRequired) {
                            chosenOpts.add(opt);
                        } else if (hasNested) {
                            ProductOptionGroup nestedGroup = opt.getModifiers().get(0);
                            if (!OloUtils.isCustomizable(nestedGroup)) {
                                items.addAll(buildGroupItems(nestedGroup, group, false, false));
                            }
                        }
                    }
                }

                // Example: a required group with options A and B, B chosen and having modifier
                // groups M1 and M2, yields rows A, B, M1 header, M1 options, M2 header, M2
                // options.
                if (!chosenOpts.isEmpty()) {
                    for (ProductOption opt : chosenOpts) {
                        if (opt.getModifiers() != null) {
                            for (ProductOptionGroup mod : opt.getModifiers()) {
                                items.add(new ProductOptionListItem(mod, false, false));
                                items.addAll(buildGroupItemsForOption(mod, false, false));
                            }
                        }
                    }
                }
            }
        }

        return items;
    }

    // thin wrappers:
    private List<ProductOptionListItem> buildGroupItems(ProductOptionGroup group, ProductOptionGroup parentGroup, boolean isRequired, boolean customize) {
        return buildOptionItems(group, parentGroup, null, isRequired, customize);
    }

    /**
     * No parent group or parent option; used for top-level groups and for modifier blocks under a
     * chosen option.
     */
    protected List<ProductOptionListItem> buildGroupItemsForOption(ProductOptionGroup ogroup, boolean isRequired, boolean customize) {
        return buildGroupItems(ogroup, null, isRequired, customize);
    }

    protected void addProductToBasket(BasketProductBatch batch) {
        // The flag is set before the request, so the basket emission it triggers is the one that
        // starts validation.
        if (offersViewModel.getSelectedOffer().getValue() != null) {
            pendingBasketValidation = true;
        }

        viewModel.addMultipleProductToBasket(batch);
    }


    protected boolean isOptionChosen(ProductOption opt) {
        // If choices are saved for this product, or the adapter is not created yet, the answer
        // comes from the saved choices or the option's default. Otherwise the adapter decides,
        // since it holds toggles not yet saved.
        boolean found = productOptionsViewModel.getSelectedBatchProductChoiceMap().get(getProductId()) != null;
        if (found || getOptionsAdapter() == null) {
            return checkIfOptionIsSelected(opt);
        }
        return getOptionsAdapter().containsOption(opt.getId());
    }

    /**
     * Row order is: product header row, then the boolean row unless the only group is
     * customizable, then group and option rows, and finally the special-instructions header and
     * its input row.
     */
    protected List<ProductOptionListItem> buildDataList(List<ProductOptionGroup> optionGroups) {
        List<ProductOptionListItem> dataList = new ArrayList<>();
        Restaurant restaurant = viewModel.getRestaurant();

        dataList.add(new ProductOptionListItem(product, imagePath, restaurant.getShowCalories()));

        if (optionGroups != null) {
            boolean isMealDeal;
            boolean customize;
            int numGroups = optionGroups.size();
            // An empty list falls to the else branch, which adds no group rows.
            if (numGroups == 1) {
                ProductOptionGroup optionGroup = optionGroups.get(0);
                customize = OloUtils.isCustomizable(optionGroup);
                isMealDeal = OloUtils.isMealOrSize(optionGroup);
                boolean isRequired = false;

                // A single customizable group shows one header whose isRequired flag is whether
                // its first option is selected; that option's modifier rows follow only when it
                // is.
                if (customize) {
                    ProductOption opt = optionGroup.getOptions().get(0);
                    isRequired = checkIfOptionIsSelected(opt);
                } else {
                    dataList.add(new ProductOptionListItem(true));
                }

                dataList.add(new ProductOptionListItem(optionGroup, customize, isRequired));

                if (!customize) {
                    // Meal-or-size groups pass true as isRequired, so a chosen option's modifier
                    // blocks are appended after the whole group.
                    dataList.addAll(buildGroupItemsForOption(optionGroup, isMealDeal, false));
                } else {
                    if (isRequired) {
                        ProductOption opt = optionGroup.getOptions().get(0);
                        dataList.addAll(buildModifierItems(opt));
                    }
                }

            } else {
                if (numGroups > 0) {
                    // The boolean row is added once, ahead of all groups, and only when there is
                    // at least one group.
                    dataList.add(new ProductOptionListItem(true));
                }

                for (ProductOptionGroup optionGroup : optionGroups) {
                    customize = OloUtils.isCustomizable(optionGroup);
                    // Customizable groups get no header of their own; buildOptionItems in
                    // customize mode lists their first option's modifier groups instead.
                    if (!customize) {

                        dataList.add(new ProductOptionListItem(optionGroup, false, false));
                    }
                    dataList.addAll(buildGroupItemsForOption(optionGroup, false, customize));
                }
            }
        }

        // The flag is a Boolean, so null is checked first and treated as unsupported, avoiding an
        // unboxing failure.
        if (restaurant.getSupportsSpecialInstructions() != null && restaurant.getSupportsSpecialInstructions()) {
            ProductOptionGroup specialNotes = new ProductOptionGroup();
            // A synthetic, non-mandatory group with id 0 that exists only to label the
            // instructions section; the next row carries the restaurant's maximum length.
            specialNotes.setId(new BigInteger("0"));
            specialNotes.setDescription(getString(R.string.special_instructions));
            specialNotes.setMandatory(false);
            dataList.add(new ProductOptionListItem(specialNotes, false, false));
            dataList.add(new ProductOptionListItem(restaurant.getSpecialInstructionsMaxLength()));
        }

        return dataList;
    }

    protected void loadOptions(boolean shouldForceRefresh) {
        if (product != null) {
            // The spinner started here is stopped by the product-options observer. With no product
            // nothing loads and no spinner shows.
            swipeRefreshLayout.setRefreshing(true);
            productOptionsViewModel.getModifierAndOptions(product.getId(), shouldForceRefresh);
        }
    }


    /**
     * Returns null until the options observer installs the adapter. The cast assumes any adapter
     * on this list is a ProductOptionAdapter, and most callers dereference the result directly, so
     * they need options to have loaded.
     */
    protected ProductOptionAdapter getOptionsAdapter() {
        ProductOptionAdapter adapter = null;

        if (recyclerView.getAdapter() != null) {
            adapter = (ProductOptionAdapter) recyclerView.getAdapter();
        }

        return adapter;
    }

    protected BasketProduct getBasketProduct() {
        return productOptionsViewModel.getBasketProduct();
    }

    @Override
    public void onQuantityChanged(int quantity) {
        // Kept for updateSubtotal, which multiplies the unit price by it.
        this.quantity = quantity;
        updateSubtotal();
    }

    protected NavController getNavController() {
        return navController;
    }

    protected ProductOptionSummaryViewModel getProductOptionsViewModel() {
        return productOptionsViewModel;
    }

    protected boolean checkIfOptionIsSelected(ProductOption opt) {
        boolean selected = false;
        // Once a list is saved for this product, an option counts as selected only if its id is in
        // that list, even if the list is empty. Defaults apply only when nothing is saved.
        // Example: saved ids 5 and 7 make option 7 selected and a default option 9 unselected.
        List<BatchProductChoice> choices = productOptionsViewModel.getSelectedBatchProductChoiceMap().get(getProductId());
        if (choices != null) {
            for (BatchProductChoice choice : choices) {
                if (opt.getId().equals(choice.getChoiceId())) {
                    selected = true;
                    break;
                }
            }

        } else {
            selected = opt.getIsDefault();
        }

        return selected;
    }

    @Override
    protected void createViewModels() {
        super.createViewModels();
        // The menu view model is shared through the order graph's back stack entry when an order
        // controller exists, else it is scoped to this fragment; the offers view model below uses
        // the same owner.
        ViewModelStoreOwner viewModelStoreOwner = orderNavController != null ? orderNavController.getBackStackEntry(R.id.pritavel_order_nav_graph) : null;
        if (viewModelStoreOwner == null) {
            viewModelStoreOwner = this;
        }
        MenuViewModel menuViewModel = new ViewModelProvider(viewModelStoreOwner).get(MenuViewModel.class);

        navController = NavHostFragment.findNavController(this);

        // getBackStackEntry throws if the product-option graph is not on this controller's back
        // stack, so this fragment must be shown inside that graph.
        productOptionsViewModel = new ViewModelProvider(
                navController.getBackStackEntry(R.id.pritavel_product_option_nav_graph)).get(ProductOptionSummaryViewModel.class);

        // product and imagePath are set only when the menu data has loaded; otherwise product
        // stays null and loadOptions does nothing.
        if (menuViewModel.getRestaurantMenu().getValue() != null && menuViewModel.getRestaurantMenu().getValue().getData() != null) {
            imagePath = menuViewModel.getRestaurantMenu().getValue().getData().getImagePath();

            product = menuViewModel.getSelectedProduct();

            Product fromSearch = menuViewModel.getProductFromMenu(product.getId());

            // When the selected product is not in the current menu, the menu fragment's controller
            // reopens the child menu, popping its existing entry inclusively so the screen is not
            // stacked twice.
            if (fromSearch == null) {
                NavController controller = NavControllerFinder.findNavController(PritaVelProductOptionsFragment.this, PritaVelMenuFragment.class, R.id.nav_host_fragment_container);

                if (controller != null) {
                    NavOptions.Builder launchNavOptions = new NavOptions.Builder()
                            .setPopUpTo(R.id.pritaVelChildMenuFragment, true);
                    controller.navigate(R.id.pritaVelChildMenuFragment, null, launchNavOptions.build());
                }
            }


        }

        // Asks for offers with categories, in list layout, from the two listed categories, up to
        // 1000 per page, with clipped status and responses included.
        OfferParams params = new OfferParams.Builder().build();
        params.setResultWithCategories(true);
        params.setLayout(LayoutStyle.List);
        params.addParam("category", "mobile_offers,mobile_reward");
        params.setItemsPerPage(1000);
        params.setHasProcessingStatus("clipped");
        params.setIncludeResponses(true);

        OffersAPI api = new OffersAPI();
        OfferListViewModel.OfferListViewModelFactory factory = new OfferListViewModel.OfferListViewModelFactory(params, api);
        // The factory is used only when the view model is first created for this owner; later
        // calls return that existing instance.
        offersViewModel = new ViewModelProvider(viewModelStoreOwner, factory).get(OfferListViewModel.class);
    }

    @Override
    public void onOptionSelected(boolean isSelected, ProductOption option, int parentPosition) {
        // Selecting inserts the option's modifier block right after its row. Deselecting removes
        // the same number of rows, counted across all groups. Example: one modifier group with
        // three unchosen options inserts 4 rows, and deselecting later counts and removes those 4.
        if (isSelected) {
            List<ProductOptionListItem> modifiers = buildModifierItems(option);
            getOptionsAdapter().addItems(modifiers, parentPosition + 1);
        } else {
            int count = countVisibleItems(option, true);
            List<ProductOptionListItem> items = getOptionsAdapter().getDataList();
            List<ProductOptionListItem> toRemove = items.subList(parentPosition + 1, parentPosition + 1 + count);
            getOptionsAdapter().removeItems(toRemove, parentPosition + 1);
        }

        // The add button is enabled only while the adapter reports all required fields as
        // selected, and the subtotal is recomputed after every change.
        setButtonEnabled(getOptionsAdapter().isRequiredFieldsSelected());
        updateSubtotal();
    }

    protected BigInteger getProductId() {
        return product.getId();
    }

    @Override
    public void onItemToggled(ProductOptionListItem item, int adapterPosition, boolean fromInit) {
        ProductOption opt = item.getProductOption();
        ProductOptionGroup group = item.getParentOptionGroup();
        // Three cases follow: a required row with modifiers expands inline, an option needing a
        // separate screen navigates, and an option with one plain group expands beneath itself.
        boolean hasChild = opt.getModifiers() != null && !opt.getModifiers().isEmpty();
        int childCount = hasChild ? opt.getModifiers().size() : 0;
        // Each modifier group becomes a header plus rows, inserted at the next group header or at
        // the end of the list, so the block follows the group's remaining options as
        // buildOptionItems lays it out.
        if (hasChild && item.isRequired()) {

            List<ProductOptionListItem> newItems = new ArrayList<>();
            for (ProductOptionGroup opg : opt.getModifiers()) {
                newItems.add(new ProductOptionListItem(opg, false, false));
                newItems.addAll(buildGroupItemsForOption(opg, false, false));
            }

            int pos = findNextGroupPosition(adapterPosition + 1);
            if (pos != -1) {
                getOptionsAdapter().addItems(newItems, pos);
            } else {
                getOptionsAdapter().addItems(newItems, getOptionsAdapter().getItemCount());
            }
        } else if ((childCount == 1 && OloUtils.isCustomizable(opt.getModifiers().get(0))) || childCount > 1) {
            if (!fromInit) {
                // Current picks are saved first so they survive navigation and can be restored on
                // return.
                saveSelectedChoices(getOptionsAdapter().buildBatchChoices());

                if (childCount == 1) {
                    productOptionsViewModel.addSelectedProductOption(opt.getModifiers().get(0).getOptions().get(0));
                } else {
                    productOptionsViewModel.addSelectedProductOption(opt);
                }

                // A quantity of 0 counts as unset and leaves the view model's quantity unchanged.
                if (getOptionsAdapter().getQuantity() != 0) {
                    productOptionsViewModel.setQuantity(getOptionsAdapter().getQuantity());
                }

                // A null mandatory flag counts as false and an empty max-selects as 0; a
                // non-numeric max-selects makes parseInt throw NumberFormatException.
                boolean isMandatory = group.getMandatory() != null ? group.getMandatory() : false;
                int selectedLimit = !TextUtils.isEmpty(group.getMaxSelects()) ? Integer.parseInt(group.getMaxSelects()) : 0;
                // For mandatory or single-select groups, the first adapter choice matching one of
                // the group's options becomes the selected option; otherwise it is cleared.
                // Example: max-selects 1 and choices 12 then 30, with only 30 in this group,
                // selects 30.
                if (isMandatory || selectedLimit == 1) {
                    boolean optionFound = false;
                    for (BatchProductChoice choice : getOptionsAdapter().buildBatchChoices()) {
                        for (ProductOption option : group.getOptions()) {
                            if (option.getId().equals(choice.getChoiceId())) {
                                productOptionsViewModel.setSelectedOption(option);
                                optionFound = true;
                                break;
                            }
                        }

                        if (optionFound) {
                            break;
                        }
                    }
                } else {
                    productOptionsViewModel.setSelectedOption(null);
                }

                navigateToNestedOptions(opt, childCount == 1);
            }


        } else if (childCount == 1) {
            // The group's options go directly beneath the toggled row with no header row, which is
            // why onItemClicked subtracts one from its count.
            ProductOptionGroup opg = opt.getModifiers().get(0);
            List<ProductOptionListItem> newItems = new ArrayList<>(buildGroupItems(opg, group, false, false));
            getOptionsAdapter().addItems(newItems, adapterPosition + 1);
        }


        setButtonEnabled(getOptionsAdapter().isRequiredFieldsSelected());
        updateSubtotal();
    }

    protected void navigateToNestedOptions(ProductOption opt, boolean isNestedOption) {

        // Keys are written into the fragment's own arguments bundle when it has one, so its
        // existing entries, such as the toolbar title, travel along.
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
        }
        args.putSerializable("parent_product_id", product.getId());
        args.putSerializable("parent_option_id", opt.getId());
        // True for the single-customizable-group case, false when the option has several groups.
        args.putBoolean("from_nested_customize", isNestedOption);
        navController.navigate(R.id.action_pritaVelProductOptionsFragment_to_pritaVelNestedProductOptionsFragment, args);
    }

    protected void removeNestedSelections(ProductOption opt) {
        // Depth first: for each nested option whose first modifier group is customizable, clears
        // that group's first option before clearing the saved choices and cost stored under this
        // option's id. A null option does nothing.
        if (opt != null) {
            if (opt.getModifiers() != null && opt.getModifiers().size() > 0) {
                for (ProductOptionGroup pog : opt.getModifiers()) {
                    if (pog.getOptions() != null && pog.getOptions().size() > 0) {
                        for (ProductOption nestedOpt : pog.getOptions()) {
                            boolean hasModifiers = nestedOpt.getModifiers() != null && !nestedOpt.getModifiers().isEmpty();
                            if (hasModifiers && OloUtils.isCustomizable(nestedOpt.getModifiers().get(0))) {
                                removeNestedSelections(nestedOpt.getModifiers().get(0).getOptions().get(0));
                            }
                        }
                    }
                }
            }

            productOptionsViewModel.getSelectedBatchProductChoiceMap().remove(opt.getId());
            productOptionsViewModel.removeCost(opt.getId());
        }
    }

    @Override
    protected void fetchData() {
        // Loads only when the options LiveData has no value yet, so returning to the screen keeps
        // the current list; the load may use cached data.
        if (shouldFetchData()) {
            loadOptions(false);
        }
    }

    @Override
    public void onItemClicked(ProductOptionListItem item, int adapterPosition) {
        ProductOption opt = item.getProductOption();

        boolean hasChild = opt.getModifiers() != null && !opt.getModifiers().isEmpty();
        int childCount = hasChild ? opt.getModifiers().size() : 0;
        // Removes the modifier rows inserted for a required option, starting at the last matching
        // header after this row and spanning the count for all its groups; if that range lies
        // outside the list, no rows are removed.
        if (hasChild && item.isRequired()) {
            List<ProductOptionGroup> groups = opt.getModifiers();
            if (groups != null && !groups.isEmpty()) {
                int itemCount = countVisibleItems(opt, true);
                int startPos = findLastGroupPosition(groups.get(0), adapterPosition + 1);
                int endPos = startPos + itemCount;
                int totalCount = getOptionsAdapter().getItemCount();
                if (startPos < totalCount && endPos <= totalCount) {
                    List<ProductOptionListItem> items = getOptionsAdapter().getDataList();
                    items = items.subList(startPos, endPos);
                    getOptionsAdapter().removeItems(items, startPos);
                }
            }

            // remove modifiers under this parent option
            removeNestedSelections(opt);
            // Clearing the whole map sends checkIfOptionIsSelected back to option defaults until
            // choices are saved again.
            productOptionsViewModel.getSelectedBatchProductChoiceMap().clear();
        } else if (childCount <= 1 && (childCount != 1 || !OloUtils.isCustomizable(opt.getModifiers().get(0)))) {

            if (childCount == 1) {
                // The count includes the group header, which onItemToggled never inserted, so one
                // is subtracted. Example: three unchosen options count 4, and 3 rows after this
                // one are removed.
                int itemCount = countVisibleItems(opt, false) - 1;
                List<ProductOptionListItem> items = getOptionsAdapter().getDataList();
                items = items.subList(adapterPosition + 1, adapterPosition + itemCount + 1);

                getOptionsAdapter().removeItems(items, adapterPosition + 1);
            }
        } else {
            // childCount > 1: the selections the nested screen keyed to this option are cleared.
            // One customizable group: those under its first option. No rows are removed.
            removeNestedSelections(childCount > 1 ? opt : opt.getModifiers().get(0).getOptions().get(0));
        }

        setButtonEnabled(getOptionsAdapter().isRequiredFieldsSelected());
        updateSubtotal();
    }

    protected void saveSelectedChoices(List<BatchProductChoice> choices) {
        // Stored under the product id, which is the key checkIfOptionIsSelected and isOptionChosen
        // read back.
        productOptionsViewModel.addBatchProductChoice(getProductId(), choices);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pritavel_product_options;
    }

    protected void setButtonText(String addText) {
        addButton.setText(addText);
    }

    protected void updateSubtotal() {
        // Nothing is computed while the label is hidden.
        if (subtotalText.getVisibility() == View.VISIBLE) {
            double totalCost = getOptionsAdapter().getTotalCost();

            // The adapter's total is stored under the product id before the view model's total is
            // read, so the figure shown includes this screen's latest picks.
            productOptionsViewModel.putCost(getProductId(), totalCost);

            double productPrice = 0;
            if (product.getCost() != null) {
                productPrice = product.getCost();
            }

            // Option costs are not multiplied by quantity. Example: price 8.50, quantity 2 and a
            // view model total of 1.25 show 18.25, formatted to two decimals in the default
            // locale.
            if (quantity > 0) {
                productPrice *= quantity;
            }

            double finalAmount = productPrice + productOptionsViewModel.getTotalCost();

            String word = getString(R.string.product_option_subtotal_text, String.format(Locale.getDefault(), "%.2f", finalAmount));
            subtotalText.setText(word);


        }
    }

    @Override
    protected void initViews(View rootView) {
        addButton = rootView.findViewById(R.id.add_button);
        addButton.setOnClickListener(this);

        subtotalText = rootView.findViewById(R.id.subtotal_label_text);

        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);

        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        buttonContainer = rootView.findViewById(R.id.button_container);

        // A toolbar title passed in the arguments is shown only when it is non-empty.
        if (getArguments() != null) {
            String toolbarTitle = getArguments().getString("toolbar_title", "");

            if (!TextUtils.isEmpty(toolbarTitle)) {
                postActionBarTitleText(rootView, toolbarTitle);
            }
        }
    }

    protected void showButtonContainer() {
        // Called once options have loaded, so the add button is not shown before there is a list.
        buttonContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.add_button) {
            TextHelper.hideKeyboard(getActivity());
            addPending = true;

            BasketProductBatch batch = new BasketProductBatch();
            BatchProduct bp = new BatchProduct();
            bp.setProductId(product.getId());
            bp.setSpecialInstructions(getOptionsAdapter().getSpecialInstructions());

            int qtySelected = getOptionsAdapter().getQuantity();
            // An adapter quantity of 0 means unset and falls back to the view model's quantity.
            bp.setQuantity(qtySelected == 0 ? productOptionsViewModel.getQuantity() : qtySelected);

            // Saves this screen's latest picks first so they are merged with choices saved from
            // other screens.
            saveSelectedChoices(getOptionsAdapter().buildBatchChoices());

            // deduping existing choices
            List<BatchProductChoice> allSelectedChoices = new ArrayList<>();
            for (List<BatchProductChoice> choices : productOptionsViewModel.getSelectedBatchProductChoiceMap().values()) {
                allSelectedChoices.addAll(choices);
            }

            // The first choice seen for each id is kept; because map iteration order is not
            // defined, which duplicate survives and the final order are arbitrary. Example: lists
            // with ids 3 and 4, and 4 and 9, yield choices 3, 4 and 9.
            Map<BigInteger, BatchProductChoice> noDuplicates = new HashMap<>();
            for (BatchProductChoice choice : allSelectedChoices) {
                if (!noDuplicates.containsKey(choice.getChoiceId())) {
                    noDuplicates.put(choice.getChoiceId(), choice);
                }
            }

            bp.setChoices(new ArrayList<>(noDuplicates.values()));

            List<BatchProduct> selectedProducts = new ArrayList<>();
            selectedProducts.add(bp);
            batch.setProducts(selectedProducts);

            setProgressMessage(R.string.product_option_add_to_basket_loading_message);
            // The dialog is closed by the basket observer when the next basket emission arrives.
            showProgressDialog(true);

            addProductToBasket(batch);
        }
    }

    @Override
    public void onRefresh() {
        // Current picks are saved before the forced reload so the rebuilt list restores them
        // through checkIfOptionIsSelected.
        if (getOptionsAdapter() != null) {
            saveSelectedChoices(getOptionsAdapter().buildBatchChoices());
        }
        loadOptions(true);
    }

    protected void setButtonEnabled(boolean isEnabled) {
        addButton.setEnabled(isEnabled);
    }

// fragment live data observers logic

    @Override
    protected void setLiveDataObservers() {
        viewModel.getBasket().observe(getViewLifecycleOwner(), data -> {
            // Every basket emission closes the progress dialog, including ones not started here.
            showProgressDialog(false);
            Basket basket = data.getData();
            // Only a pending add reacts: a basket means success and the screen closes; otherwise
            // the error is shown only while the fragment is resumed. The flag is reset in both
            // cases.
            if (addPending) {
                if (basket != null) {
                    showButtonClickApiSuccessDialog();
                } else {
                    if (isResumed()) {
                        displayErrorMessage(data.getErrorMessage());
                    }
                }
                addPending = false;
            }

            // This runs once, on the next basket emission after the flag is set. It is set only in
            // addProductToBasket, when an offer is selected.
            if (pendingBasketValidation) {
                pendingBasketValidation = false;
                viewModel.validateOloBasket();
            }
        });

        productOptionsViewModel.getProductOptions().observe(getViewLifecycleOwner(), data -> {
            swipeRefreshLayout.setRefreshing(false);
            ProductOptionGroups ogl = data.getData();

            if (ogl != null) {
                // The adapter is created on the first data, after which the whole list is replaced
                // by a rebuilt one together with the view model's basket product.
                if (getOptionsAdapter() == null) {
                    recyclerView.setAdapter(new ProductOptionAdapter(this));
                }
                List<ProductOptionListItem> dataList = buildDataList(ogl.getOptionGroups());
                getOptionsAdapter().setItems(dataList, getBasketProduct());
                showButtonContainer();
                setButtonEnabled(getOptionsAdapter().isRequiredFieldsSelected());
                updateSubtotal();
            } else {
                // On failure the spinner is still stopped above and the existing list is left
                // unchanged.
                displayErrorMessage(data.getErrorMessage());

            }
        });

    }

    protected boolean shouldFetchData() {
        // True only before any options result has been posted to the view model.
        return productOptionsViewModel.getProductOptions().getValue() == null;
    }

    protected void showButtonClickApiSuccessDialog() {
        // A successful add returns to the previous screen.
        navController.navigateUp();
    }

}
