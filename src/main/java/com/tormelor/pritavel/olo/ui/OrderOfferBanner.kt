/*
 * Shows a clipped offer as a banner that switches between hidden, loading and content states,
 * built on an inflated view binding. Setting clippedOffer picks the state and fills the name,
 * heading, subheading and logo; setting offerApplied refreshes those texts for the current offer.
 * The content state makes the container clickable and opens an offer detail dialog through the
 * FragmentManager in fragmentManager. The public show and set methods change the state or single
 * views directly, and a later offer update overwrites those texts.
 */
package com.tormelor.pritavel.olo.ui

import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.offers.ui.OfferDetailDialog
import app.ui.binding.OrderOfferBannerBinding
import com.olo.pritavel.R
import app.model.OfferItem

/**
 * Displays information about the clipped offer and its status.
 */
class OrderOfferBanner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {
    companion object {
        private const val TAG = "OrderOfferBanner"
    }

    /**
     * Must be set before the content container is tapped; while it is null, a tap does nothing.
     */
    var fragmentManager: FragmentManager? = null
    var clippedOffer: OfferItem? = null
    set(value) {
        // The banner is switched to CONTENT when a non-null offer is set and hidden when it is
        // cleared.
        if (value != null) {
            updateUiForState(BannerState.CONTENT)
        } else {
            hide()
        }
        // A null offer leaves the previous name and texts in the hidden views.
        updateOffer(value, offerApplied)
        field = value
    }
    var offerApplied: Boolean = false
    set(value) {
        // The new value is passed directly because the backing field is still the old one here;
        // with no clippedOffer set, nothing in the views changes.
        updateOffer(clippedOffer, value)
        field = value
    }
    var orderReview = false

    /**
     * Declared above the init block so the binding already exists when init calls hide(); the
     * inflated layout is attached to this banner.
     */
    private val binding = OrderOfferBannerBinding.inflate(LayoutInflater.from(context),this, true)

    init {
        hide()
    }

    /**
     * Does nothing for a null offer, so the earlier texts, colors and icon stay. Otherwise it
     * chooses a green color with a check icon when applied, or a yellow color with an alert icon
     * when not.
     */
    private fun updateOffer(offerItem: OfferItem?, offerApplied: Boolean) {
        offerItem?.let {
            with(binding) {
                nameTextView.text = it.name
                if (offerApplied) {
                    rewardAppliedLogo.setBackgroundColor(ContextCompat.getColor(context, R.color.flame_green))
                    rewardAppliedLogo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_circle_check))
                    headingTextView.text = "Offer Applied:"
                    subheadingTextView.text = "Savings will be applied during checkout"
                } else {
                    rewardAppliedLogo.setBackgroundColor(ContextCompat.getColor(context, R.color.yellow_dollar))
                    rewardAppliedLogo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_circle_alert))
                    headingTextView.text = "Offer Selected:"
                    subheadingTextView.text = "Please verify your order meets the offer criteria"
                }
            }
        }
    }

    enum class BannerState {
        LOADING,
        CONTENT,
        HIDDEN
    }

    /**
     * Kotlin runs initializers in declaration order, so this line runs after the init block's
     * hide() and sets HIDDEN again, which gives the same result.
     */
    private var state: BannerState = BannerState.HIDDEN

    /**
     * Records the state and sets the visibility of the container, the loading view and the banner
     * itself to match it.
     */
    private fun updateUiForState(state: BannerState) {
        Log.d(TAG, "updateUiForState to $state")
        this.state = state
        when (state) {
            BannerState.CONTENT -> {
                with(binding) {
                    containerLayout.visibility = View.VISIBLE
                    loadingContainer.visibility = View.GONE
                    visibility = View.VISIBLE
                    // A new listener replaces the old one each time CONTENT is entered. It reads
                    // clippedOffer at tap time, so it uses the latest offer.
                    containerLayout.setOnClickListener {
                        clippedOffer?.let { offer ->
                            fragmentManager?.let { manager ->
                                val args = Bundle()
                                args.putInt("offer_id", offer.id)
                                args.putBoolean("from_ordering", true)
                                val offerDetailDialog = OfferDetailDialog(null)
                                offerDetailDialog.setArguments(args)
                                offerDetailDialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                                // The dialog can't be dismissed by back press or an outside tap.
                                offerDetailDialog.isCancelable = false
                                offerDetailDialog.show(manager, "offerDetailFragment")
                                offerDetailDialog.showsDialog = true
                            }
                        }
                    }
                }
            }
            // containerLayout's visibility is not touched here, so content shown before stays
            // visible next to the loading container.
            BannerState.LOADING -> {
                binding.loadingContainer.visibility = View.VISIBLE
                visibility = View.VISIBLE
            }
            BannerState.HIDDEN -> {
                with(binding) {
                    containerLayout.visibility = View.GONE
                    loadingContainer.visibility = View.GONE
                    visibility = View.GONE
                }
            }
        }
    }

    fun hide() {
        updateUiForState(BannerState.HIDDEN)
    }

    fun showContent() {
        Log.d(TAG, "showContent")
        updateUiForState(BannerState.CONTENT)
    }

    fun showLoading() {
        updateUiForState(OrderOfferBanner.BannerState.LOADING)
    }

    fun setHeading(text: String) {
        // Stored in upper case, unlike the headings written by updateOffer.
        binding.headingTextView.text = text.uppercase()
    }

    fun setLogo(resId: Int) {
        binding.rewardAppliedLogo.setImageResource(resId)
    }

    fun setOfferName(text: String) {
        binding.nameTextView.text = text
    }

    fun setSubheading(text: String) {
        binding.subheadingTextView.text = text
    }
}
