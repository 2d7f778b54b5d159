/*
 * Lists offers and offer responses through an OfferListAdapter and relays list events to an
 * OffersPresenter. Clip taps return through onClipChanged as one of four presenter calls; the
 * presenter answers with onOfferRemoved, which flips the item's clip state, or onClipFailed, which
 * shows the message and clears the busy flag. Item taps go to clickHandler, which either opens a
 * details screen for a result or asks the presenter to open the offer URL, depending on
 * openUrlDetail. A details result of 5001 triggers a refresh.
 */
package offers2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.helpers.DialogHelper;
import app.ui.resources.LayoutIds;
import app.ui.resources.StringResources;
import app.util3.DensityUtils;

import com.solvarix.corekit.models.data.BaseData;
import com.solvarix.offers.core.api.OfferParams;
import com.solvarix.offers.core.model.Offer;
import com.solvarix.offers.core.model.OfferResponse;
import com.solvarix.uikit.widget.SpacingItemDecoration;
import com.solvarix.uikit.widget.list.EndlessListFragment;

import java.util.ArrayList;
import java.util.List;

public class OffersListFragment<A extends OfferListAdapter, V extends OffersView,
		P extends OffersPresenter<V>> extends EndlessListFragment<A, V, P> implements
		OffersView, OfferClipListener {
	
	/**
	 * Read from the open_url_detail argument in setupList, default true; chooses between the
	 * details screen and the presenter's URL path.
	 */
	private boolean openUrlDetail = true;

	private final OfferClickHandler clickHandler = new OfferClickHandler() {
		
		@Override
		protected boolean startIntent(Context context, Intent intent) {
			if (openUrlDetail) {
				if (intent != null) {
					// Request code 101 is the one onActivityResult checks.
					startActivityForResult(intent, 101);
					return true;
				} else {
					return false;
				}
			} else {
				return super.startIntent(context, intent);
			}
		}

		@Override
		public void onOfferClicked(BaseData data, View view) {
			if (view.getContext() != null) {
				showOffer(view.getContext(), data, openUrlDetail);
			}
			
			int offerId;
			String offerUrl;
			if (data instanceof OfferResponse) {
				OfferResponse response = (OfferResponse) data;
				// For a response, the URL request uses the inner offer's id, not the response id.
				offerId = response.getOffer().getId();
				offerUrl = response.getOffer().getUrl();
			} else {
				Offer offer = (Offer) data;
				offerId = offer.getId();
				offerUrl = offer.getUrl();
			}
			
			if (!openUrlDetail && !TextUtils.isEmpty(offerUrl)) {
				getPresenter().openOfferUrl(offerId);
			}
		}
	};
	
	@Override
	protected P createPresenter() {
		OfferParams params = null;
		String category = null;
		if (getArguments() != null) {
			params = getArguments().getParcelable("primary_params");
			category = getArguments().getString("earned_offer_category");
		}
		// The cast to P is unchecked; a plain OffersPresenter is always built from the
		// primary_params and earned_offer_category arguments, either of which may be null.
		return (P) new OffersPresenter<OffersView>(params, category);
	}

	protected void onListChanged() {}

	public void refreshIfNeeded() {
		// Refreshes only when the presenter is not already refreshing and mInitialLoad is set.
		if (!getPresenter().isRefreshing()) {
			if (mInitialLoad) {
				showLoading();
				getPresenter().refreshData();
			}
		}
	}

	@Override
	protected int getContentLayoutId() {
		return LayoutIds.contentLayout;
	}

	@Override
	public int getScreenName() {
		return StringResources.offersScreen;
	}
	
	private void setupList() {
		if (getArguments() != null) {
			openUrlDetail = getArguments().getBoolean(
					"open_url_detail", true);
		}
		
		OfferListAdapter adapter = createAdapter();
		mListView.setAdapter(adapter);
		mListView.addItemDecoration(createItemDecoration());
	}
	
	protected OfferListAdapter createAdapter() {
		return new OfferListAdapter(new ArrayList<BaseData>(), this, clickHandler);
	}

	private OfferListAdapter getListAdapter() {
		if (mListView != null) {
			return (OfferListAdapter) mListView.getAdapter();
		}
		return null;
	}
	
	protected SpacingItemDecoration createItemDecoration() {
		// Items are spaced by 2 dp converted to pixels for the current screen density.
		return new SpacingItemDecoration(DensityUtils.dpToPx(2.0F, getActivity()));
	}
	
	@Override
	public void onClipChanged(int offerId, boolean isResponse, boolean isClipped) {
		if (isResponse) {
			if (isClipped) {
				getPresenter().clipResponse(offerId);
			} else {
				getPresenter().unclipResponse(offerId);
			}
		} else {
			if (isClipped) {
				getPresenter().clipOffer(offerId);
			} else {
				getPresenter().unclipOffer(offerId);
			}
		}
	}

	@Override
	public void onOffersReplaced(List<BaseData> data, int totalCount) {
		if (!isAdded()) {
			return;
		}
		if (getListAdapter() != null) {
			// The threshold is set before the items are replaced, and addAll clears the busy flag
			// of every new item.
			setThreshold(totalCount);
			getListAdapter().clear();
			getListAdapter().addAll(data);
		}
	}
	
	@Override
	public void onOffersAppended(List<BaseData> data, int totalCount) {
		if (getListAdapter() != null) {
			setThreshold(totalCount);
			getListAdapter().addAll(data);
		}
	}
	
	@Override
	public void onOfferRemoved(int offerId) {
		if (!isAdded()) {
			return;
		}
		if (getListAdapter() != null) {
			// The item is not removed from the adapter; its clip state is flipped and its busy
			// flag cleared.
			getListAdapter().toggleClipped(offerId);
			onListChanged();
		}
	}
	
	@Override
	public void onClipFailed(String errorMessage, int offerId) {
		DialogHelper.showSnackbar(getView(), errorMessage);
		if (getListAdapter() != null) {
			getListAdapter().resetClipped(offerId);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 101:
				switch (resultCode) {
					// Only result 5001 for request 101 refreshes the list; other results are
					// ignored.
					case 5001:
						refreshIfNeeded();
						onListChanged();
						break;
				}
				break;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		setupList();
		return view;
	}
}
