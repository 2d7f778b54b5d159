/*
 * View contract for offer responses: show replaces the rows, append adds a page, and reload starts
 * over from the first page.
 */
package app.offers;

import com.solvarix.offers.core.model.OfferResponse;

import java.util.List;

public interface OfferResponseView extends com.solvarix.uikit.widget.list.EndlessView {

    void showOfferResponses(List<OfferResponse> dataList, int totalItems);

    void reload();

    void appendOfferResponses(List<OfferResponse> dataList, int totalItems);
}
