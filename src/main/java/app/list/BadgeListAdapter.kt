/*
 * Shows OfferItem rows in a RecyclerView, with separate layouts for clipped and non-clipped items
 * and an optional footer row after the last item. setItems replaces the whole list and redraws it.
 * getItemViewType picks a layout for each position, onCreateViewHolder inflates the matching
 * holder, and onBindViewHolder binds the item and wires the tap callbacks passed to the
 * constructor.
 */
package app.list

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import app.model.OfferItem
import app.offers.ui2.OfferViewHolder

import app.ui.binding.ItemOfferListBinding
import app.ui.binding.ItemOfferListClippedBinding
import app.ui.binding.ItemOfferListFooterBinding

import java.util.ArrayList

class BadgeListAdapter(
    private val showHeader: Boolean,
    private val hasFooter: Boolean,
    private val onTapToDetails: (OfferItem, Int) -> Unit,
    private val onItemClicked: (OfferItem, Int) -> Unit,
    private val onOrderClicked: (OfferItem) -> Unit,
    private val onInStore: (OfferItem) -> Unit,
) : RecyclerView.Adapter<OfferViewHolder>() {
    private val items = ArrayList<OfferItem>()

    /**
     * The footer check comes first: with 3 items and a footer, position 3 is TYPE_FOOTER and is
     * never looked up in items, where it would be out of range.
     */
    override fun getItemViewType(position: Int): Int =
        if (position == items.size &&
            hasFooter
        ) {
            TYPE_FOOTER
        } else if (items[position].isClipped) {
            TYPE_CLIPPED
        } else {
            TYPE_NON_CLIPPED
        }

    // One extra row for the footer when it is enabled.
    override fun getItemCount(): Int = items.size + if (hasFooter) 1 else 0

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): OfferViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_CLIPPED -> {
                OfferViewHolder.SelectableViewHolder(ItemOfferListClippedBinding.inflate(inflater, parent, false).root)
            }

            TYPE_FOOTER -> {
                OfferViewHolder.PlaceholderViewHolder(ItemOfferListFooterBinding.inflate(inflater, parent, false).root)
            }

            else -> {
                OfferViewHolder.SimpleViewHolder(ItemOfferListBinding.inflate(inflater, parent, false).root)
            }
        }
    }

    override fun onBindViewHolder(
        holder: OfferViewHolder,
        position: Int,
    ) {
        // Only the first row is shown checked, and only when that row is not clipped; the safe
        // casts skip holders of other kinds.
        val simpleHolder = holder as? OfferViewHolder.SimpleViewHolder
        simpleHolder?.setChecked(position == 0 && !items[position].isClipped)
        // Clipped rows take showHeader as their selected state and receive the order and in-store
        // callbacks.
        val isSelectable = holder as? OfferViewHolder.SelectableViewHolder?
        isSelectable?.setSelected(showHeader)
        isSelectable?.setCallbacks(onOrderClicked, onInStore)

        // The footer row has no item to bind.
        if (!hasFooter || position != items.size) {
            // The callbacks read items[position] through the getters when tapped, so they use
            // whatever item is at that index at tap time.
            holder.bind(items[position], { getOnTapToDetails()(items[position], position) }, {
                getOnItemClicked()(items[position], position)
            })
        }
    }

    /**
     * Copies offers into the adapter's own list and refreshes every row.
     */
    fun setItems(offers: List<OfferItem>) {
        items.clear()
        items.addAll(offers)
        notifyDataSetChanged()
    }

    fun getOnItemClicked(): (OfferItem, Int) -> Unit = onItemClicked

    fun getOnTapToDetails(): (OfferItem, Int) -> Unit = onTapToDetails

    companion object {
        private const val TYPE_CLIPPED = 0
        private const val TYPE_NON_CLIPPED = 1
        private const val TYPE_FOOTER = 2
    }
}
