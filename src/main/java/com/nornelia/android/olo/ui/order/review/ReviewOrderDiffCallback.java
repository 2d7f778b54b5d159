/*
 * Tells DiffUtil how two snapshots of review items relate. A null list has size zero. Two items
 * are the same row when their basket product ids match. Their contents are equal when quantity,
 * total cost and the set of choice option ids all agree.
 */
package com.nornelia.android.olo.ui.order.review;

import androidx.recyclerview.widget.DiffUtil;

import com.nornelia.android.olo.core.basket.model.BasketChoice;
import com.nornelia.android.olo.core.basket.model.BasketProduct;

import java.util.List;

public class ReviewOrderDiffCallback extends DiffUtil.Callback {

    private List<ReviewOrderItem> oldReviewItems;
    private List<ReviewOrderItem> newReviewItems;

    public ReviewOrderDiffCallback(List<ReviewOrderItem> oldReviewItems, List<ReviewOrderItem> newReviewItems) {
        this.oldReviewItems = oldReviewItems;
        this.newReviewItems = newReviewItems;
    }

    @Override
    public int getOldListSize() {
        return oldReviewItems != null ? oldReviewItems.size() : 0;
    }

    @Override
    public int getNewListSize() {
        return newReviewItems != null ? newReviewItems.size() : 0;
    }

    /**
     * Ids are compared as long values rather than by object reference, so equal boxed ids match.
     */
    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        BasketProduct oldBasketProduct = oldReviewItems.get(oldItemPosition).getBasketProduct();
        BasketProduct newBasketProduct = newReviewItems.get(newItemPosition).getBasketProduct();

        return oldBasketProduct.getId().longValue() == newBasketProduct.getId().longValue();
    }

    /**
     * Product and name fields are not compared; only quantity, total cost and the option ids
     * decide whether a row is redrawn.
     */
    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        BasketProduct oldBasketProduct = oldReviewItems.get(oldItemPosition).getBasketProduct();
        BasketProduct newBasketProduct = newReviewItems.get(newItemPosition).getBasketProduct();

        boolean isCheckSame = true;
        int oldChoiceSize = oldBasketProduct.getChoices().size();
        int newChoiceSize = newBasketProduct.getChoices().size();

        // A different number of choices settles the result without scanning.
        if (oldChoiceSize != newChoiceSize)
            isCheckSame = false;
        else {
            // Each new option id is searched for among the old ones, so order is ignored: options
            // [3, 5] and [5, 3] compare equal.
            for (BasketChoice newBasketChoice: newBasketProduct.getChoices()) {
                boolean isFound = false;
                for (BasketChoice oldBasketChoice: oldBasketProduct.getChoices()) {
                    if (newBasketChoice.getOptionId().intValue() == oldBasketChoice.getOptionId().intValue()) {
                        isFound = true;
                        break;
                    }
                }

                if (!isFound) {
                    isCheckSame = false;
                    break;
                }
            }
        }

        // Total cost is compared with exact double equality.
        return oldBasketProduct.getQuantity().intValue() == newBasketProduct.getQuantity().intValue() &&
                oldBasketProduct.getTotalCost().doubleValue() == newBasketProduct.getTotalCost().doubleValue() &&
                isCheckSame;
    }
}
