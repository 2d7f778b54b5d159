/*
 * Shows a scrollable list of offers loaded through OfferListViewModel and lets the user open, clip
 * or act on each one. onCreateView reads the ordering flags from the arguments, and onViewCreated
 * then builds the adapter, attaches the LiveData observers and asks for the first page. The
 * observers switch between the list, error and loading views, show toasts for errors and open the
 * detail dialog when the shared RewardsOffersViewModel requests it. Adapter callbacks either
 * return results to the ordering flow or leave it, depending on fromOrdering and showOrderOption,
 * and the scroll listener requests further pages.
 */
package com.tormelor.pritavel.rewards.offers

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import app.offers.ui.OfferDetailDialog
import app.helpers.DialogHelper
import app.list.BadgeListAdapter
import offerlist.OfferDetailListener
import app.list.OfferListViewModel
import app.list.OffersLoadState
import app.list.OffersResult
import app.offers.rewards.RewardsOffersViewModel
import app.reminder.ReminderRewardsPagerFragment
import app.resources.LayoutStyle
import app.rewards.ui.RewardsListView
import app.ui.binding.FragmentOfferListBinding
import app.util3.DensityUtils
import com.solvarix.offers.core.api.OfferParams
import com.solvarix.rewards.core.model.Reward
import com.solvarix.uikit.widget.SpacingItemDecoration
import com.solvarix.uikit.widget.list.EndlessScrollListener
import com.tormelor.pritavel.MainActivity
import com.tormelor.pritavel.olo.order.PritaVelOrderActivity
import app.model.OfferItem
import loading.LoadingIndicator

class OfferListFragment : Fragment() {
    private var binding: FragmentOfferListBinding? = null
    private var listener: RewardsListView? = null
    private var adapter: BadgeListAdapter? = null
    private var fromOrdering = false
    private var showOrderOption = false

    /**
     * Built on first access, which is the first observe call in observeViewModel, so the arguments
     * are read then; without "primary_params" a default OfferParams is built and then adjusted the
     * same way.
     */
    private val viewModel: OfferListViewModel by lazy {
        val params = arguments?.getParcelable<OfferParams>("primary_params")
            ?: OfferParams.Builder().build()

        params.apply {
            setResultWithCategories(true)
            setLayout(LayoutStyle.List)
            // Both categories go into one comma-separated value of a single "category" parameter.
            addParam("category", "mobile_offers,mobile_reward")

            setItemsPerPage(1000) // fetch up to 1000 offers in a single page

            setDisplayableProcessingStatuses("pending,clipped") // only pending and clipped offers
        }

        // ViewModelProvider scoped to this fragment returns the existing instance after
        // recreation, so the params only matter when the view model is first created.
        val factory = OfferListViewModel.OfferListViewModelFactory(params)
        ViewModelProvider(this, factory).get(OfferListViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val offersBinding = FragmentOfferListBinding.inflate(inflater, container, false)
        binding = offersBinding
        // Read here rather than later because setupAdapter, run in onViewCreated, passes these
        // flags into the adapter constructor for showHeader and hasFooter.
        fromOrdering = arguments?.getBoolean(FROM_ORDERING_EXTRA, false) ?: false
        showOrderOption = arguments?.getBoolean(SHOW_ORDER_OPTION, false) ?: false
        return offersBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupAdapter()
        observeViewModel()

        // Tapping the error view retries from the first page, the same load that onViewCreated
        // starts.
        binding?.errorView?.setOnClickListener {
            viewModel.loadFirstPage()
        }

        viewModel.loadFirstPage()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, every binding?. call in the fragment does nothing, so late observer or
        // callback work cannot touch released views.
        binding = null
    }

    private fun setupAdapter() {
        adapter = BadgeListAdapter(
            onTapToDetails = { offer, pos ->
                showOfferDetail(offer.id)
            },
            onItemClicked = { offer, pos ->
                toggleClip(offer)
            },
            onOrderClicked = { offer ->
                if (fromOrdering && showOrderOption) {
                    // Inside the ordering flow the product, category and chain product ids go to
                    // the parent pager rather than opening a new order screen; any other parent
                    // ignores the tap.
                    if (parentFragment is ReminderRewardsPagerFragment) {
                        (parentFragment as? ReminderRewardsPagerFragment)?.applyOrderTotals(
                            offer.productId, offer.categoryId, offer.chainProductId
                        )
                    }
                } else {
                    // Outside that flow the order screen is started with offers skipped; each id
                    // is turned into a string, and a null id gives a null extra.
                    val intent = Intent(requireContext(), PritaVelOrderActivity::class.java)
                    intent.putExtra("skipOffers", true)
                    intent.putExtra("olo_chain_product_id", offer.chainProductId?.toString())
                    intent.putExtra("olo_product_id", offer.productId?.toString())
                    intent.putExtra("olo_category_id", offer.categoryId?.toString())
                    startActivity(intent)
                }

            },
            onInStore = { offer ->
                val act = activity
                if (fromOrdering && showOrderOption) {
                    // The in-store result is returned only when hosted by PritaVelOrderActivity;
                    // any other host ignores the tap.
                    if (act is PritaVelOrderActivity) {
                        val data = Intent()
                        data.putExtra("is_in_store", true)
                        act.setResult(Activity.RESULT_OK, data)
                        act.finish()
                    }
                } else {
                    // Outside the ordering flow only a MainActivity host switches tabs; other
                    // hosts ignore the in-store tap.
                    if (act is MainActivity) {
                        act.navigateToTab(2)
                    }
                }

            },

            showHeader = fromOrdering && !showOrderOption ,
            hasFooter = fromOrdering
        )

        // The same LinearLayoutManager goes to both the RecyclerView and the paging listener so
        // the listener can read scroll positions; the spacing is 20 dp converted to pixels.
        binding?.let {
            val llm = LinearLayoutManager(requireContext())
            it.offerListView.adapter = adapter
            it.offerListView.layoutManager = llm
            it.offerListView.addOnScrollListener(OfferScrollListener(llm, this))
            it.offerListView.addItemDecoration(
                SpacingItemDecoration(DensityUtils.dpToPx(20f, requireContext()))
            )
        }
    }

    private fun showOfferDetail(offerId: Int) {
        val args = Bundle().apply {
            putInt("offer_id", offerId)
            putBoolean("from_ordering", fromOrdering)
        }

        // The dialog reports back through a listener that wraps this fragment; with isCancelable
        // false, back presses and outside taps do not dismiss it.
        val listener = OfferDetailListener(this@OfferListFragment)
        val dialog = OfferDetailDialog(listener)
        dialog.arguments = args
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
        dialog.isCancelable = false
        dialog.show(parentFragmentManager, "offerDetailFragment")
        dialog.showsDialog = true
    }

    private fun toggleClip(offer: OfferItem) {
        // A clipped offer is unclipped; an unclipped one is clipped and the list jumps back to the
        // top.
        if (offer.isClipped) {
            viewModel.unclipOffer(offer.id)
        } else {
            viewModel.clipOffer(offer.id)
            binding?.offerListView?.scrollToPosition(0)
        }
    }

    /**
     * Public entry for callers holding a Reward; the value, null included, is passed unchanged to
     * the view model.
     */
    fun redeemReward(reward: Reward?) {
        viewModel.fetchAndClipReward(reward)
    }

    fun observeViewModel() {
        // Only error results with a message lead to a toast, and only while a context is attached;
        // other results are ignored here.
        viewModel.result.observe(viewLifecycleOwner) { result ->
            if (result is OffersResult.Error) {
                // Show the error message if there is one
                result.message?.let { message ->
                    context?.let { DialogHelper.showToast(it, message) }
                }
            }
        }

        // Each new list first tells the external listener to show its loading state, then replaces
        // the adapter's items.
        viewModel.offerItemList.observe(viewLifecycleOwner) { offers ->
            listener?.showLoadingState()
            adapter?.setItems(offers)
        }

        // LOADING and CONTENT hide the blocking indicator that CLIPPING_LOADING shows over the
        // list; ERROR does not hide it, and any other state changes nothing.
        viewModel.state.observe(viewLifecycleOwner) { state ->
            when (state) {
                OffersLoadState.LOADING -> {
                    LoadingIndicator.hide(this@OfferListFragment)
                    showLoadingState()
                }
                OffersLoadState.CONTENT -> {
                    LoadingIndicator.hide(this@OfferListFragment)
                    showContent()
                }
                OffersLoadState.ERROR -> {
                    listener?.showEmptyState()
                    showErrorState()
                }
                OffersLoadState.CLIPPING_LOADING -> {
                    LoadingIndicator.show(this@OfferListFragment)
                }

                else -> {

                }
            }
        }

        // An OFFER_DETAILS launch (MainActivity) sets the offer's id as the tag, with no data.
        ViewModelProvider(requireActivity()).get(RewardsOffersViewModel::class.java).offerDetail.observe(viewLifecycleOwner) { data ->
            if (data != null && data.data == null && data.tag != null) showOfferDetail(data.tag as Int)
        }

        // A selected offer is forwarded only when a callback has been set, and null values are
        // skipped.
        viewModel.selectedOffer.observe(viewLifecycleOwner) { offer ->
            offer?.let { onOfferSelected?.invoke(it) }
        }
    }


    fun setOnOfferSelectedListener(callback: ((OfferItem) -> Unit)?) {
        onOfferSelected = callback
    }

    /**
     * Stays null until setOnOfferSelectedListener is called, and passing null there stops
     * forwarding again.
     */
    private var onOfferSelected: ((OfferItem) -> Unit)? = null

    fun setListener(listener: RewardsListView?) {
        this.listener = listener
    }

    /**
     * Each of the three state methods makes exactly one of the list, error and loading views
     * visible.
     */
    fun showErrorState() {
        binding?.run {
            offerListView.visibility = View.GONE
            errorView.visibility = View.VISIBLE
            loadingView.visibility = View.GONE
        }
    }

    fun showLoadingState() {
        binding?.run {
            offerListView.visibility = View.GONE
            errorView.visibility = View.GONE
            loadingView.visibility = View.VISIBLE
        }
    }

    fun showContent() {
        binding?.run {
            offerListView.visibility = View.VISIBLE
            errorView.visibility = View.GONE
            loadingView.visibility = View.GONE
        }
    }

    /**
     * Public refresh that restarts from the first page, like the initial load and the error-view
     * tap.
     */
    fun startRefresh() {
        viewModel.loadFirstPage()
    }

    /**
     * Holds the fragment so that each page number from EndlessScrollListener's onLoadMore reaches
     * that fragment's view model.
     */
    private class OfferScrollListener(
        llm: LinearLayoutManager,
        private val offerListFragment: OfferListFragment
    ) : EndlessScrollListener(llm) {
        override fun onLoadMore(page: Int) {
            offerListFragment.viewModel.loadPage(page)
        }
    }

    companion object {
        /**
         * Argument keys for the two boolean flags read in onCreateView; a missing key counts as
         * false.
         */
        const val FROM_ORDERING_EXTRA = "FROM_ORDERING_EXTRA"
        const val SHOW_ORDER_OPTION = "SHOW_ORDER_OPTION"
    }
}
