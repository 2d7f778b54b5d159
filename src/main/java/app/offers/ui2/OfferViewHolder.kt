/*
 * Binds offer rows in a RecyclerView through a sealed family of holders, so an adapter can switch
 * exhaustively over the three concrete types. Each content bind fills heading, subheading and
 * thumbnail from the OfferItem, picks the redeem icon from isClipped and the background from
 * isGreenStyle, and wires the redeem button and tap text to the two callbacks passed in. The
 * simple and selectable holders each keep a flag that only bind reads, so the caller sets it
 * first. The selectable holder also keeps order and in-store callbacks that stay no-ops until
 * setCallbacks is called, while the placeholder binds nothing.
 */
package app.offers.ui2

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.model.OfferItem
import app.resources2.ThemedResources
import app.ui.binding.ItemOfferListBinding
import app.ui.binding.ItemOfferListClippedBinding
import app.ui.binding.ItemOfferListFooterBinding
import app.util3.ViewUtils
import com.bumptech.glide.Glide
import com.olo.pritavel.R

/**
 * Sealed, so these three nested classes are the only holders; bind receives fresh callbacks each
 * time and captures them in click listeners.
 */
sealed class OfferViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * OfferViewHolder updating method
     */
    abstract fun bind(item: OfferItem, onTapToDetails: () -> Unit, onItemClicked: () -> Unit)

    class SimpleViewHolder(itemView: View) : OfferViewHolder(itemView) {

        // Created once per holder and reused by every bind, so each bind overwrites the same views
        // a recycled row showed before.
        private val binding = ItemOfferListBinding.bind(itemView)
        private var checked: Boolean = false

        override fun bind(item: OfferItem, onTapToDetails: () -> Unit, onItemClicked: () -> Unit) {
            // checked is read only here, so call setChecked before bind for it to take effect.
            binding.tvHeaderCopy.visibility = if (checked) View.VISIBLE else View.GONE
            ViewUtils.setHtmlTextOrHide(binding.subheadingTextView, item.subheading)
            ViewUtils.setHtmlTextOrHide(binding.headingTextView, item.heading)
            Glide.with(itemView.context)
                .load(item.imageUrl)
                .into(binding.thumbnailImageView)

            // Both icons go through loadIcon, which makes Glide load the drawable resource into
            // the redeem button.
            if (item.isClipped) {
                loadIcon(R.drawable.ic_checked_circle)
            } else {
                loadIcon(R.drawable.ic_add_circle)
            }
            binding.backgroundView.background = ContextCompat.getDrawable(
                itemView.context,
                if (item.isGreenStyle) R.drawable.bg_green_flame else R.drawable.bg_yellow_dollar
            )
            // Listeners are replaced on every bind, so a recycled holder only invokes the
            // callbacks of the item it currently shows.
            binding.redeemButton.isClickable = true
            binding.redeemButton.setOnClickListener { onItemClicked() }
            binding.tapTextView.setOnClickListener { onTapToDetails() }
        }

        fun setChecked(checked: Boolean) {
            this.checked = checked
        }

        private fun loadIcon(resId: Int) {
            Glide.with(itemView.context)
                .load(resId)
                .into(binding.redeemButton)
        }
    }

    /**
     * Row for clipped offers with order and in-store buttons; the selected flag hides those
     * buttons and writes fixed heading text.
     */
    class SelectableViewHolder(itemView: View) : OfferViewHolder(itemView) {

        private val binding = ItemOfferListClippedBinding.bind(itemView)
        private var selected: Boolean = false
        /**
         * Both default to no-ops, so order and in-store taps do nothing until setCallbacks runs.
         */
        private var onOrderClicked: (OfferItem) -> Unit = {}
        private var onInStoreClicked: (OfferItem) -> Unit = {}

        override fun bind(item: OfferItem, onTapToDetails: () -> Unit, onItemClicked: () -> Unit) {
            // selected is read only here; call setSelected before bind. When selected, the order
            // and in-store buttons are hidden.
            binding.viewOfferClippedButtons.visibility = if (selected) View.GONE else View.VISIBLE
            if (selected) {
                binding.tvClippedOfferHeading.text = "Selected offer"
                binding.tvClippedOfferSubheading.text = "Offer will be applied to eligible orders at checkout"
            }
            ViewUtils.setHtmlTextOrHide(binding.subheadingTextView, item.subheading)
            ViewUtils.setHtmlTextOrHide(binding.headingTextView, item.heading)
            Glide.with(itemView.context)
                .load(item.imageUrl)
                .into(binding.thumbnailImageView)

            // Unlike the simple holder, the checked icon follows the style: green keeps
            // ic_checked_circle, any other style gets the yellow variant.
            if (item.isClipped) {
                loadIcon(if (item.isGreenStyle) R.drawable.ic_checked_circle else R.drawable.ic_checked_circle_yellow)
            } else {
                loadIcon(R.drawable.ic_add_circle)
            }
            binding.backgroundView.background = ThemedResources.getDrawable(
                itemView.context,
                if (item.isGreenStyle) R.drawable.bg_green_flame else R.drawable.bg_yellow_dollar
            )
            binding.redeemButton.isClickable = true
            binding.redeemButton.setOnClickListener { onItemClicked() }
            binding.tapTextView.setOnClickListener { onTapToDetails() }
            // The lambdas read the callback properties at tap time and pass the bound item, so
            // setCallbacks works whether it runs before or after bind.
            binding.btnOfferClippedOrder.setOnClickListener { onOrderClicked(item) }
            binding.btnOfferClippedInStore.setOnClickListener { onInStoreClicked(item) }
        }

        fun setSelected(selected: Boolean) {
            this.selected = selected
        }

        private fun loadIcon(resId: Int) {
            Glide.with(itemView.context)
                .load(resId)
                .into(binding.redeemButton)
        }

        fun setCallbacks(
            onOrderClicked: (OfferItem) -> Unit,
            onInStoreClicked: (OfferItem) -> Unit
        ) {
            this.onOrderClicked = onOrderClicked
            this.onInStoreClicked = onInStoreClicked
        }
    }

    /**
     * Footer row whose bind ignores the item and both callbacks.
     */
    class PlaceholderViewHolder(itemView: View) : OfferViewHolder(itemView) {

        private val binding = ItemOfferListFooterBinding.bind(itemView)

        override fun bind(item: OfferItem, onTapToDetails: () -> Unit, onItemClicked: () -> Unit) {
        }
    }
}
