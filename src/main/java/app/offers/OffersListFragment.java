/*
 * Hosts the offer list, built as a grid or a list from its arguments. It gives OfferAdapter its
 * own click router and acts as the adapter's clip listener. Offers come either from a JSON list in
 * the arguments or from a query through OffersListPresenter; the presenter calls
 * showRefreshedOffers to replace rows and showOffers to append a page. The category filter appears
 * in the options menu only after showCategories supplies categories, and the chosen category is
 * saved across recreation. Errors show a message, notify the home screen of the failure and
 * trigger a refresh.
 */
package app.offers;

import com.olo.pritavel.R;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.solvarix.offers.core.api.OfferParams;
import com.solvarix.offers.core.model.Offer;
import com.solvarix.offers.core.model.OfferCategory;
import com.solvarix.uikit.widget.SpacingItemDecoration;
import com.solvarix.uikit.widget.list.EndlessGridFragment;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import app.helpers.DialogHelper;
import app.home.HomeLoadListener;
import app.ui.resources.ImageIds;
import app.ui.resources.TextIds;
import offer.navigation.OfferActionRouter;

public class OffersListFragment<A extends OfferAdapter, V extends OffersListView, P extends OffersListPresenter<V>>
        extends EndlessGridFragment<A, V, P>
        implements OffersListView, OfferClipListener {

    /**
     * Records the tapped position, offer and row view before opening, so the shared-element
     * methods below can use the row's image.
     */
    private final OfferActionRouter clickListener = new OfferActionRouter() {

        @Override
        public void onOfferAction(Offer offer, View anchorView, int position) {
            mSelectedPosition = position;
            setSelectedOffer(offer);
            setSelectedView(anchorView);
            if (getContext() != null) {
                // openUrlDetail comes from the "open_url_detail" argument read in createPresenter.
                openOffer(getContext(), offer, openUrlDetail);
            }
            // When URLs do not open in detail and the offer has a URL, the tap is also recorded as
            // a response to the offer.
            if (!openUrlDetail && !TextUtils.isEmpty(offer.getUrl())) {
                getPresenter().respondToOffer(offer.getId());
            }
        }
    };

    private View selectedView;

    private Offer selectedOffer;

    private RecyclerView.ItemDecoration itemDecoration;

    private List<OfferCategory> categories = new ArrayList<>();

    private boolean openUrlDetail = true;

    /**
     * The home screen, told when the list has loaded or failed; null outside home.
     */
    private HomeLoadListener homeLoadListener;

    public void setListener(HomeLoadListener listener) {
        this.homeLoadListener = listener;
    }

    /**
     * Loads the list again from its first page (home pull-to-refresh).
     */
    public void reload() {
        getPresenter().refreshData();
    }

    private OfferAdapter getOffersAdapter() {
        return mListView != null ? (OfferAdapter) mListView.getAdapter() : null;
    }

    private int indexOfCategory(String key) {
        int count = categories.size();

        for (int i = 0; i < count; i++) {
            OfferCategory category = categories.get(i);

            if (category.getKey().equalsIgnoreCase(key)) {
                return i;
            }
        }

        // Unknown keys, including a null category, fall back to index 0, which onItemSelected
        // treats as no category.
        return 0;
    }

    @Override
    public int getScreenName() {
        return R.string.screen_name;
    }

    private void setupCategoryFilter(Menu menu, List<String> labels) {
        MenuItem item = menu.findItem(R.id.category_filter);
        // The menu title shows the current category key as the presenter reports it.
        item.setTitle(getPresenter().getCategory());

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.category_spinner_item, labels);
        Spinner spinner = (Spinner) item.getActionView();
        spinner.setAdapter(adapter);
        spinner.setSelection(indexOfCategory(getPresenter().getCategory()), false);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 clears the filter. Other positions use the category at the same
                // index, which works because the labels were built from categories in order.
                if (position == 0) {
                    getPresenter().setCategory(null);
                } else {
                    OfferCategory category = categories.get(position);
                    getPresenter().setCategory(category.getKey());
                }

                // Each selection restarts the list with the new filter.
                startRefresh();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // do nothing
            }
        });


    }

    private List<Offer> parseOffers(String jsonArray) {
        Gson gson = new Gson();
        Type listType = new TypeToken<List<Offer>>() {
        }.getType();

        // When the "offers_list" argument is missing, the string is null and Gson returns null, so
        // createPresenter falls back to a query.
        return gson.fromJson(jsonArray, listType);
    }

    @SuppressWarnings("unchecked")
    private void setupList() {
        RecyclerView.ItemDecoration itemDecoration = this.itemDecoration;
        boolean isGridView = false;
        boolean isClippingEnabled = true;
        boolean showBackgroundImage = false;
        if (getArguments() != null) {
            isGridView = getArguments().getBoolean("offer_is_grid_view", false);
            // Grid mode also turns off in-app opening on the click router.
            clickListener.setInAppDisabled(isGridView);
            isClippingEnabled = getArguments().getBoolean("offer_is_clipping_enabled", true);
            showBackgroundImage = getArguments().getBoolean("enable_show_background_image", false);
        }

        setGridMode(isGridView);

        OfferAdapter adapter = createAdapter(clickListener, this);
        // OfferAdapter reads its loading flag to pick the grid cell layout, so this must be set
        // before the list creates rows.
        adapter.setLoading(isGridView);
        adapter.setClipMode(isClippingEnabled);
        adapter.setShowDetails(showBackgroundImage);
        // Zero until the first page reports its total.
        setThreshold(0);
        mListView.setAdapter(adapter);
        // The itemDecoration field is used when it is set; otherwise the default spacing from
        // resources applies.
        mListView.addItemDecoration((itemDecoration != null) ? itemDecoration : createItemDecoration());

        if (isGridView) {
            // Span sizes are needed only in grid mode.
            configureSpanSizes((A) adapter);
        }
    }

    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new SpacingItemDecoration(getResources().getDimensionPixelSize(ImageIds.offersListSpacing));
    }

    protected OfferAdapter createAdapter(OfferActionRouter clickListener, OfferClipListener clipListener) {
        OfferAdapter offerAdapter = new OfferAdapter(new ArrayList<Offer>(), clickListener, clipListener);
        offerAdapter.setCustomEmptyMessageResource(R.string.empty_offers_message);

        return offerAdapter;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected P createPresenter() {
        List<Offer> offerList = null;
        OfferParams params = null;

        if (getArguments() != null) {
            offerList = parseOffers(getArguments().getString("offers_list"));
            openUrlDetail = getArguments().getBoolean("open_url_detail", true);

            boolean filterOn = getArguments().getBoolean("offer_filter_on", false);
            params = (OfferParams) getArguments().getParcelable("primary_params");
        }

        // A parsed offer list takes precedence over params; with neither, the presenter receives
        // null params.
        return (offerList != null) ? (P) new OffersListPresenter(offerList) : (P) new OffersListPresenter(params);
    }

    protected void setSelectedOffer(Offer offer) {
        this.selectedOffer = offer;
    }

    protected void setSelectedView(View childView) {
        this.selectedView = childView;
    }

    @Override
    protected void captureSharedElementValues(Intent intent) {
        super.captureSharedElementValues(intent);

        // Nothing is added when no row has been tapped yet.
        if (selectedOffer == null) {
            return;
        }

        intent.putExtra("shared_element_challenge_image", selectedOffer.getThumbImageUrl());
    }

    @Override
    protected View[] getSharedElementViews() {
        if (selectedView == null) {
            // There are no shared views when no row was tapped; otherwise the tapped row's image
            // view is shared.
            return null;
        }

        return new View[]{
                selectedView.findViewById(R.id.image),
        };
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.offers_list_content;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // setupList needs mListView, so it runs after the base class builds the view.
        setupList();
        return root;
    }

    @Override
    public void showFavoriteUpdated() {
        // reload all
        getPresenter().refreshData();
    }

    @Override
    public void showOffers(List<Offer> offerList, int totalItems) {
        OfferAdapter adapter = getOffersAdapter();
        if (adapter != null) {
            setThreshold(totalItems);
            // Appends without clearing: this is the next-page path.
            adapter.addAll(offerList);
        } else {
            Log.e("OffersListFragment", "ERROR: OffersAdapter == NULL during appendOffersList()!");
        }
    }

    @Override
    public void showRefreshedOffers(List<Offer> offerList, int totalItems) {
        OfferAdapter adapter = getOffersAdapter();
        if (adapter != null) {
            setThreshold(totalItems);
            adapter.clear();
            adapter.addAll(offerList);
        } else {
            Log.e("OffersListFragment", "ERROR: OffersAdapter is NULL during showOffersList!");
        }
        // The home screen is told after the rows are replaced, and also when the adapter was
        // missing.
        if (homeLoadListener != null) {
            homeLoadListener.onContentLoaded();
        }
    }

    @Override
    public void showCategories(List<OfferCategory> items) {
        categories = items;
        // Enabling the options menu here makes onCreateOptionsMenu run with the received
        // categories.
        setHasOptionsMenu(true);
    }

    @Override
    public void showError(String errorMessage) {
        // Requires the fragment's context to be an Activity for the dialog.
        DialogHelper.showMessage((Activity) getContext(), getContext().getResources().getString(R.string.error_title), errorMessage);
        if (homeLoadListener != null) {
            homeLoadListener.onContentLoadFailed();
        }
        // Refreshes from the first page after reporting the error.
        showFavoriteUpdated();
    }

    @Override
    public void onClipRequested(Offer offer, boolean clip) {
        if (clip) {
            // clip is true when the badge showed no favorite icon, so the offer is favorited;
            // false unfavorites it.
            getPresenter().favoriteOffer(offer.getId());
        } else {
            getPresenter().unfavoriteOffer(offer.getId());
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(TextIds.offersListMenu, menu);

        List<String> labels = new ArrayList<>();
        // Labels follow the order of the categories, which onItemSelected relies on to map a
        // position back to a key.
        for (OfferCategory category : categories) {
            labels.add(category.getLabel());
        }

        setupCategoryFilter(menu, labels);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without saved state or a presenter, the presenter keeps its own category.
        if (savedInstanceState == null || getPresenter() == null) {
            return;
        }

        String category = savedInstanceState.getString("category_selected");
        getPresenter().setCategory(category);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The key saved here is read back in onCreate, so both must use "category_selected".
        outState.putString("category_selected",
                getPresenter().getCategory());
    }
}
