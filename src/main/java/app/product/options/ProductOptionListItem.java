/*
 * Models one entry of the product options list by extending OptionListItem with extra flags and
 * references. Each constructor builds a different kind of row: a placeholder, an option row
 * (optionally with its parent option), a product row with a label, an option group row, or a row
 * keyed by an Integer. Fields a constructor does not touch keep their defaults of false or null.
 * required and attachedOptionGroup are set only through their setters.
 */
package app.product.options;

import com.nornelia.android.olo.core.product.model.Product;
import com.nornelia.android.olo.core.product.model.ProductOption;
import com.nornelia.android.olo.core.product.model.ProductOptionGroup;
import com.nornelia.android.olo.ui.product.option.OptionListItem;

public class ProductOptionListItem extends OptionListItem {

    private boolean enabled;
    private boolean selectable;
    private boolean required;
    private boolean nested;
    private boolean expandable;

    private boolean placeholder;

    private String label;

    private ProductOption parentProductOption;
    private ProductOptionGroup attachedOptionGroup;
    private Product product;

    public ProductOptionListItem(boolean placeholder) {
        // A placeholder passes an empty string to the superclass and sets no other state.
        super("");
        this.placeholder = placeholder;
    }

    public ProductOptionListItem(ProductOption productOption, ProductOptionGroup parentOptionGroup, boolean selected, boolean isNested) {
        // required stays false here until setRequired is called.
        super(productOption, parentOptionGroup, null, null, selected, 0);
        this.nested = isNested;
    }

    public ProductOptionListItem(ProductOption productOption, ProductOption parentOption, ProductOptionGroup parentOptionGroup, boolean selected, boolean isNested) {
        super(productOption, parentOptionGroup, null, null, selected, 0);
        this.nested = isNested;
        // This is the only constructor that records a parent option; the others leave
        // getParentProductOption returning null.
        this.parentProductOption = parentOption;

    }

    public ProductOptionListItem(Product product, String label, boolean selectable) {
        // product must be non-null, since its description is read before anything is stored.
        super(product.getDescription());
        this.product = product;
        this.label = label;
        this.selectable = selectable;
    }

    public ProductOptionListItem(ProductOptionGroup optionGroup, boolean expandable, boolean selected) {
        super(optionGroup);
        this.expandable = expandable;
        // enabled starts equal to expandable; the two can diverge later through their setters.
        this.enabled = expandable;
        // Selection is applied through the superclass setter rather than passed to its
        // constructor.
        setSelected(selected);
    }

    public ProductOptionListItem(Integer flag) {
        super(flag);
    }

    public boolean isPlaceholder() {
        return placeholder;
    }

    /**
     * True for a customizable group's row (its switch), as the group constructor sets it.
     */
    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isSelectable() {
        return selectable;
    }

    public String getLabel() {
        return label;
    }

    public Product getProduct() {
        return product;
    }

    public boolean isRequired() {
        return required;
    }

    public boolean isNested() {
        return nested;
    }

    public void setNested(boolean nested) {
        this.nested = nested;
    }

    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }

    public boolean isExpandable() {
        return expandable;
    }

    public ProductOption getParentProductOption() {
        return parentProductOption;
    }

    public ProductOptionGroup getAttachedOptionGroup() {
        return attachedOptionGroup;
    }

    public void setAttachedOptionGroup(ProductOptionGroup attachedOptionGroup) {
        this.attachedOptionGroup = attachedOptionGroup;
    }

    public void setRequired(boolean required) {
        this.required = required;
    }
}
