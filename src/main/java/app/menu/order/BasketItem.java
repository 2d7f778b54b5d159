/*
 * Holds one row of the basket review list, in one of three shapes chosen by the constructor: a
 * breakdown row (label and subtitle), a product row, or a heading row. Fields that the chosen
 * constructor does not set stay null. BasketReviewAdapter reads which fields are filled to pick
 * the row layout.
 */
package app.menu.order;

import com.nornelia.android.olo.core.order.model.OrderProduct;

public class BasketItem {
	private String heading;
	private String location;
	private String orderPref;
	private String orderNumber;
	private String label;
	private String subtitle;
	private OrderProduct product;

	public BasketItem(String label, String subtitle) {
		this.label = label;
		this.subtitle = subtitle;
	}

	public BasketItem(OrderProduct product) {
		this.product = product;
	}

	public BasketItem(String heading, String location, String orderPref, String orderNumber) {
		this.heading = heading;
		this.location = location;
		this.orderPref = orderPref;
		this.orderNumber = orderNumber;
	}

	public String getHeading() {
		return heading;
	}

	public String getLabel() {
		return label;
	}

	public String getLocation() {
		return location;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public String getOrderPref() {
		return orderPref;
	}

	public OrderProduct getProduct() {
		return product;
	}

	public String getSubtitle() {
		return subtitle;
	}
}
