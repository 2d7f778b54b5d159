package com.nornelia.android.olo.ui.order.upsell;

import com.nornelia.android.olo.core.basket.model.upsell.UpsellItem;

/**
 * List item displayed in recycler view
 */
public class UpsellListItem  {

    private UpsellItem upsellItem;

    private boolean isChecked;

    private int quantity;

    private String imagePath;

    /**
     * Constructs a new list item for the upsell item
     * @param upsellItem upsell item
     */
    public UpsellListItem(UpsellItem upsellItem) {
        this.upsellItem = upsellItem;
        // Starting quantity is the minimum, or 1 when the minimum is 0. For example, min 0 gives 1
        // and min 3 gives 3.
        this.quantity = upsellItem.getMinQuantity() == 0 ? 1 : upsellItem.getMinQuantity();
    }

    /**
     * decrement the quantity
     * @return new quantity
     */
    public int decrementQuantity() {
        this.quantity--;
        // Never drops below the minimum. With min 2, 2 becomes 1 and then resets to 2. With min 0,
        // 1 becomes 0 and stays 0.
        if (this.quantity == 0 || this.quantity < upsellItem.getMinQuantity()) {
            this.quantity = upsellItem.getMinQuantity();
        }
        return this.quantity;
    }

    /**
     * retrieves the path to the upsell item image
     * @return path to the upsell item image
     */
    public String getImagePath() {
        return imagePath;
    }

    /**
     * selected quantity of the upsell item
     * @return selected quantity of the upsell item
     */
    public int getQuantity() {
        return this.quantity;
    }

    /**
     * upsell group item
     * @return upsell group item
     */
    public UpsellItem getUpsellItem() {
        return upsellItem;
    }

    /**
     * increment the quantity
     * @return new quantity
     */
    public int incrementQuantity() {
        this.quantity++;
        // A null or non-positive max means no upper limit. With max 5, 5 becomes 6 and then resets
        // to 5.
        if (upsellItem.getMaxQuantity() != null && upsellItem.getMaxQuantity() > 0 && this.quantity > upsellItem.getMaxQuantity()) {
            this.quantity = upsellItem.getMaxQuantity();
        }
        return quantity;
    }

    /**
     * upsell item checkbox flag
     * @return true when the upsell item checkbox is checked, false otherwise
     */
    public boolean isChecked() {
        return isChecked;
    }

    /**
     * sets the upsell item image path
     * @param imagePath image path
     */
    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * sets the upsell item check flag
     * @param checked true when the upsell item checkbox is checked, false otherwise
     */
    public void setIsChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * sets the quantity
     * @param quantity quantity
     */
    public void setQuantity(int quantity) {
        // Below the minimum resets to the minimum, or 1 when it is 0. So with min 0, -1 gives 1
        // but 0 stays 0.
        if (quantity < upsellItem.getMinQuantity()) {
            this.quantity = upsellItem.getMinQuantity() == 0 ? 1 : upsellItem.getMinQuantity();
        } else if (upsellItem.getMaxQuantity() != null && upsellItem.getMaxQuantity() > 0 && quantity > upsellItem.getMaxQuantity()) {
            this.quantity = upsellItem.getMaxQuantity();
        } else {
            this.quantity = quantity;
        }
    }
}
