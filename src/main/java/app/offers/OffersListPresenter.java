/*
 * Drives an endless list of offers: it fetches pages of all offers or of favorites through
 * OffersAPI, plus the category list, and hands results to the attached OffersListView. A presenter
 * built with a fixed list makes no offer or category requests; loadData and refreshData just wrap
 * that list and report it as a refresh. Every page request shares offersListener, which routes
 * results by the EndlessPresenter state: a success while loading appends a page, otherwise it
 * replaces the list. Favoriting and responding reuse the same API with their own listeners.
 */
package app.offers;

import android.util.Log;

import com.solvarix.corekit.models.BaseModel;
import com.solvarix.corekit.models.data.BaseData;
import com.solvarix.corekit.models.module.Listener;
import com.solvarix.corekit.models.module.ListenerModel;
import com.solvarix.corekit.models.responses.SuccessResponse;
import com.solvarix.offers.core.api.OfferParams;
import com.solvarix.offers.core.api.OffersAPI;
import com.solvarix.offers.core.model.Offer;
import com.solvarix.offers.core.model.OfferCategories;
import com.solvarix.offers.core.model.OfferCategory;
import com.solvarix.offers.core.model.OfferResponse;
import com.solvarix.offers.core.model.Offers;
import com.solvarix.uikit.widget.list.EndlessPresenter;

import app.resources.LayoutStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * Presents the list of Offers to any View implementing the OffersListView contract
 */
public class OffersListPresenter<T extends OffersListView>
    extends EndlessPresenter<T> {
  /**
   * Created lazily by getApi.
   */
  private OffersAPI api;

  /**
   * Shared query state; its page and categories are changed in place by the load, refresh and
   * setCategory calls.
   */
  private OfferParams params;
  private List<Offer> offers;
  /**
   * When true, pages come from the favorites endpoint instead of all offers.
   */
  private boolean favoritesOnly;

  public OffersListPresenter() {
    params = new OfferParams.Builder()
        .setLayout(LayoutStyle.List)
        .build();
  }

  public OffersListPresenter(List<Offer> offers) {
    this.offers = offers;
  }

  /**
   * A null params falls back to the same list-layout default as the no-argument constructor.
   */
  public OffersListPresenter(OfferParams params) {
    this.params = params;
    if (this.params == null) {
      this.params = new OfferParams.Builder()
          .setLayout(LayoutStyle.List)
          .build();
    }
  }

  /**
   * Replaces any current categories with this single one; the filter applies from the next page or
   * refresh request.
   */
  public void setCategory(String category) {
    params.clearCategories();
    params.addCategory(category);
  }

  /**
   * With a fixed offers list there is nothing further to fetch, so only the superclass bookkeeping
   * runs.
   */
  @Override public void startLoadingPage(int page) {
    super.startLoadingPage(page);
    if (offers == null) {
      if (!favoritesOnly) {
        loadOffersPage(page);
      }
      else {
        loadFavoritesPage(page);
      }
    }
  }

  @Override public void onDataLoaded(BaseData data) {
    super.onDataLoaded(data);

    // data is expected to be the Offers from offersListener; its page is appended through
    // showOffers together with the server's total count.
    if (data != null) {
      Offers offers = (Offers) data;
      T view = getView();
      view.showOffers(offers.getOffers(), offers.getTotalEntries());
    }
  }

  /**
   * Only the first category counts; with none set the label "All" is returned, matching the entry
   * onCategoriesLoaded puts at the top.
   */
  public String getCategory() {
    String category = "All";
    List<String> categories = params.getCategories();
    if (categories != null && !categories.isEmpty()) {
      category = categories.get(0);
    }
    return category;
  }

  protected void loadFavoritesPage(int page) {
    params.setPage(page);
    getApi().getFavoriteOffers(params, false, offersListener());
  }

  /**
   * A null params means an unfiltered request; forceReload is true from refreshData and false from
   * loadData.
   */
  protected void loadCategories(OfferParams params, boolean forceReload) {
    if (params == null) {
      params = new OfferParams.Builder().build();
    }
    getApi().getOfferCategories(params, forceReload, categoriesListener());
  }

  protected ListenerModel<BaseModel<OfferCategories>, OfferCategories> categoriesListener() {
    return new ListenerModel<BaseModel<OfferCategories>, OfferCategories>(OfferCategories.class) {
      @Override public void success(OfferCategories response) {
        onCategoriesLoaded(response);
      }

      @Override public void failure(String error) {
        logCategoryError(error);
      }
    };
  }

  protected Listener<SuccessResponse> favoriteListener() {
    return new Listener<SuccessResponse>() {
      @Override public void failure(String error) {
        onFavoriteFailed(error);
      }

      @Override public void success(SuccessResponse data) {
        onFavoriteSuccess();
      }
    };
  }

  protected void loadOffersPage(int page) {
    params.setPage(page);
    getApi().getOffers(params, false, offersListener());
  }

  protected OffersAPI getApi() {
    if (api == null) {
      api = new OffersAPI();
    }
    return api;
  }

  /**
   * Present the current Offers
   */
  @Override public void loadData() {
    // The fixed list is wrapped in a fresh Offers and reported as a refresh, so the view receives
    // it through showRefreshedOffers.
    if (offers != null) {
      Offers offers = new Offers();
      offers.setOffers(this.offers);
      onRefreshSuccess(offers);
    }
    else {
      // Categories and the first page are requested together, and their responses arrive
      // independently through separate listeners.
      loadCategories(null, false);
      if (!favoritesOnly) {
        loadOffersPage(1);
      }
      else {
        loadFavoritesPage(1);
      }
    }
  }

  protected ListenerModel<BaseModel<Offers>, Offers> offersListener() {
    return new ListenerModel<BaseModel<Offers>, Offers>(Offers.class) {
      @Override public void success(Offers offers) {
        // While the presenter is in its loading state the result is treated as an extra page and
        // appended; otherwise it replaces the whole list.
        if (OffersListPresenter.this.isLoading()) {
          onDataLoaded(offers);
        }
        else {
          onRefreshSuccess(offers);
        }
      }

      @Override public void failure(String error) {
        // Refreshing is checked before loading, so a failure while both states hold is reported as
        // a refresh failure.
        if (OffersListPresenter.this.isRefreshing()) {
          onRefreshFailed(error);
        }
        else if (OffersListPresenter.this.isLoading()) {
          onLoadError(error);
        }
        else {
          onLoadFailed(error);
        }
      }
    };
  }

  /**
   * A successful response needs no UI change; only failures reach the view.
   */
  protected ListenerModel<BaseModel<OfferResponse>, OfferResponse> respondListener() {
    return new ListenerModel<BaseModel<OfferResponse>, OfferResponse>(OfferResponse.class) {
      @Override public void success(OfferResponse response) {

      }

      @Override public void failure(String error) {
        T view = getView();
        view.showError(error);
      }
    };
  }

  protected void logCategoryError(String error) {
    Log.e("OffersListPresenter", "Failed to get category. Server error: " + error);
  }

  @Override public void onRefreshSuccess(BaseData data) {
    super.onRefreshSuccess(data);

    T view = getView();
    // A null result still clears the view by showing an empty list with a total of 0.
    if (data != null) {
      Offers offers = (Offers) data;
      view.showRefreshedOffers(offers.getOffers(), offers.getTotalEntries());
    }
    else {
      view.showRefreshedOffers(new ArrayList<Offer>(), 0);
    }
  }

  protected void onCategoriesLoaded(OfferCategories response) {
    // An entry with label "All" and key "all" is inserted at index 0 of the server's list, which
    // is changed in place, so the view gets it first.
    if (response != null && response.getCategories() != null) {
      List<OfferCategory> categories = response.getCategories();
      OfferCategory allCategory = new OfferCategory();
      allCategory.setKey("All".toLowerCase());
      allCategory.setLabel("All");
      categories.add(0, allCategory);
      T view = getView();
      view.showCategories(response.getCategories());
    }
    else {
      logCategoryError("Offer categories is null from server");
    }
  }

  protected void onFavoriteFailed(String error) {
    T view = getView();
    view.showError(error);
  }

  protected void onFavoriteSuccess() {
    T view = getView();
    view.showFavoriteUpdated();
  }

  /**
   * Unlike loadData, this passes true as the reload flag for both the category and offer requests.
   */
  @Override public void refreshData() {
    super.refreshData();

    if (offers != null) {
      Offers offers = new Offers();
      offers.setOffers(this.offers);
      onRefreshSuccess(offers);
    }
    else {
      loadCategories(null, true);
      if (!favoritesOnly) {
        refreshOffers();
      }
      else {
        refreshFavorites();
      }
    }
  }

  /**
   * A refresh restarts from page 1 so the replaced list begins at the top.
   */
  protected void refreshFavorites() {
    params.setPage(1);
    getApi().getFavoriteOffers(params, true, offersListener());
  }

  protected void refreshOffers() {
    params.setPage(1);
    getApi().getOffers(params, true, offersListener());
  }

  public void favoriteOffer(int id) {
    favoriteOffer(id, null);
  }

  /**
   * The offer id is written into the given params, so a caller-supplied params object is modified.
   */
  public void favoriteOffer(int id, OfferParams params) {
    if (params == null) {
      params = new OfferParams.Builder().build();
    }
    params.setId(String.valueOf(id));
    getApi().setOfferAsFavorited(params, favoriteListener());
  }

  public void respondToOffer(int id) {
    respondToOffer(id, null);
  }

  public void respondToOffer(int id, OfferParams params) {
    if (params == null) {
      params = new OfferParams.Builder().build();
    }
    params.setId(String.valueOf(id));
    getApi().respondToOffer(params, respondListener());
  }

  public void unfavoriteOffer(int id) {
    unfavoriteOffer(id, null);
  }

  public void unfavoriteOffer(int id, OfferParams params) {
    if (params == null) {
      params = new OfferParams.Builder().build();
    }
    params.setId(String.valueOf(id));
    getApi().setOfferAsUnfavorited(params, favoriteListener());
  }

}
