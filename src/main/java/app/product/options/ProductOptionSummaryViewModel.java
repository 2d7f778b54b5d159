/*
 * Holds presentation state for a product options summary: the basket product being edited, a
 * quantity, one selected option, and costs keyed by id whose sum is the total.
 */
package app.product.options;

import com.nornelia.android.olo.core.basket.model.BasketProduct;
import com.nornelia.android.olo.core.product.model.ProductOption;
import com.nornelia.android.olo.ui.product.option.ProductOptionsViewModel;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

/**
 * the view model to hold the product option presentation data
 */
public class ProductOptionSummaryViewModel extends ProductOptionsViewModel {

  private BasketProduct basketProduct;
  /**
   * Putting the same key again replaces its cost, so each id is counted once.
   */
  private Map<BigInteger, Double> selectedCosts = new HashMap<>();
  private int quantity = 0;
  private ProductOption selectedOption;

  public void putCost(BigInteger key, double cost) {
    selectedCosts.put(key, cost);
  }

  public BasketProduct getBasketProduct() {
    return basketProduct;
  }

  public int getQuantity() {
    return quantity;
  }

  public ProductOption getSelectedOption() {
    return selectedOption;
  }

  /**
   * Sums the non-null costs and ignores quantity: for example, 2.0 and 0.5 give 2.5.
   */
  public double getTotalCost() {
    double cost = 0d;
    for (Map.Entry<BigInteger, Double> value : selectedCosts.entrySet()) {
      Double price = value.getValue();
      if (price != null) {
        cost += price;
      }
    }
    return cost;
  }

  public void removeCost(BigInteger key) {
    selectedCosts.remove(key);
  }

  public void setBasketProduct(BasketProduct basketProduct) {
    this.basketProduct = basketProduct;
  }

  public void setQuantity(int quantity) {
    this.quantity = quantity;
  }

  public void setSelectedOption(ProductOption selectedOption) {
    this.selectedOption = selectedOption;
  }
}
