/*
 * Contract the offers presenter calls back on: a refreshed list replaces the content, showOffers
 * appends a further page, both with the server's total count, plus updates for categories, errors
 * and favorite changes.
 */
package app.offers;

import com.solvarix.offers.core.model.Offer;
import com.solvarix.offers.core.model.OfferCategory;
import com.solvarix.uikit.widget.list.EndlessView;

import java.util.List;

/**
 * Displays the EndlessView of Offers
 */
public interface OffersListView
    extends EndlessView {

  void showRefreshedOffers(List<Offer> offers, int totalOffers);

  void showOffers(List<Offer> offers, int totalOffers);

  void showCategories(List<OfferCategory> categories);

  void showError(String error);

  void showFavoriteUpdated();
}
