/*
 * Shows a confirmation dialog for one reward, built from a bundle that FACTORY fills with the
 * reward as Gson JSON, its id and a redeemed flag. onViewCreated reads the bundle, then
 * showContent fills the texts, image and buttons, whose labels and actions depend on the redeemed
 * flag. For an unredeemed reward, confirm asks the view model to redeem and shows loading. The
 * outcome comes back through the redeemResponse LiveData and either dismisses the dialog or shows
 * the error view. showContent, showLoading and showError each make one of the three views visible
 * and hide the other two.
 */
package rewards

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.nornelia.android.olo.ui.base.data.OloData
import com.solvarix.rewards.core.model.Response
import com.solvarix.rewards.core.model.Reward
import com.google.gson.Gson
import com.olo.pritavel.R
import app.ui.binding.FragmentRedemptionConfirmationBinding
import app.offers.rewards.RewardsOffersViewModel
import timber.log.Timber
import app.pritavel.util.AppUtil
import app.util3.ViewUtils

/**
 * The listener gets the reward when a redeemed reward is confirmed, and null after a successful
 * redeem or save-for-later. Cancelling an unredeemed reward and closing never call it. A dialog
 * that the system recreates has an empty listener.
 */
internal class RewardDialogFragment internal constructor(private val onDismissListener:
                                                        (Reward?) -> Unit = {}) :
    DialogFragment() {

    // Set in onCreateView and cleared in onDestroyView, so each use goes through ?. and does
    // nothing once the view is gone.
    private var binding: FragmentRedemptionConfirmationBinding? = null
    // Stays null when the REWARD key is absent or parsing throws; showContent then never runs, so
    // neither button gets a listener.
    private var reward: com.solvarix.rewards.core.model.Reward? = null
    // False means confirm starts a redeem; true means confirm hands the reward to the listener.
    private var redeemed: Boolean = false
    // Scoped to this fragment through ViewModelProvider(this) and created on first access, which
    // is in observeRedeemResult.
    private val viewModel: RewardsOffersViewModel by lazy {
        ViewModelProvider(this)
            .get(RewardsOffersViewModel::class.java)
    }
    private var rewardId: Int = -1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentRedemptionConfirmationBinding.inflate(inflater, container, false)

        return binding?.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dialog?.window
            ?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // LiveData delivers a value only once the view lifecycle has started, so reward and the
        // views are already set up when a result arrives.
        observeRedeemResult()
        binding?.ivRedemptionBack?.setOnClickListener(::onCloseClick)
        arguments?.let { bundle ->
            if (bundle.containsKey("REWARD_ID")) rewardId = bundle.getInt("REWARD_ID")
            // OFFER_ID is read after REWARD_ID, so it wins when both keys are present; with
            // neither, rewardId stays -1.
            if (bundle.containsKey("OFFER_ID")) rewardId = bundle.getInt("OFFER_ID")
            if (bundle.containsKey("IS_REDEEMED")) redeemed = bundle.getBoolean("IS_REDEEMED")
            // A malformed REWARD string is only logged, and the dialog stays without its content
            // filled in.
            try {
                if (bundle.containsKey("REWARD")) {
                    reward = Gson().fromJson(bundle.getString("REWARD"),
                        com.solvarix.rewards.core.model.Reward::class.java)
                    showContent()
                }
            } catch (e: Exception) {
                Timber.e(e)
            }
        }
        AppUtil.applyWindowTheme(activity, R.string.screen_confirm_dialog)
    }

    private fun observeRedeemResult() {
        // Observed with this dialog's view as owner; onRedeemResult still ignores results unless
        // the dialog is added.
        viewModel.redeemResponse.observe(viewLifecycleOwner, ::onRedeemResult)
    }

    // A null response, or one whose data is null, counts as a failure and shows the error view.
    private fun onRedeemResult(response: OloData<com.solvarix.rewards.core.model.Response>?) {
        if (isAdded) {
            response?.let {
                if (response.data != null) {
                    // Clearing the stored value keeps this success from being handled again if the
                    // view is recreated and observes anew.
                    viewModel.redeemResponse.value = null
                    dialog?.dismiss()
                    // A successful redeem passes null to the listener, the same signal as
                    // save-for-later.
                    onDismissListener.invoke(null)
                    return
                }
            }
            showError()
        }
    }

    private fun onConfirmClick(@Suppress("UNUSED_PARAMETER") view: View) {
        // If reward is null, nothing happens and no loading view appears.
        if (!redeemed) {
            reward?.let { reward ->
                AppUtil.logAppsFlyerEvent("dt_save_reward",
                    null)
                showLoading()
                // Loading stays visible until onRedeemResult handles the outcome.
                viewModel.redeemReward(reward.id)
            }
        } else {
            // The listener gets the reward before the dialog is dismissed.
            onDismissListener.invoke(reward)
            dialog?.dismiss()
        }
    }

    // In redeemed mode this button means save-for-later and reports null; otherwise it is a plain
    // cancel with no callback.
    private fun onCancelClick(@Suppress("UNUSED_PARAMETER") view: View) {
        if (redeemed) {
            onDismissListener.invoke(null)
        }
        dialog?.dismiss()
    }

    // The back arrow closes the dialog in either mode without calling the listener.
    private fun onCloseClick(@Suppress("UNUSED_PARAMETER") view: View) {
        dialog?.dismiss()
    }

    private fun showContent() {
        binding?.let { fragmentBinding ->
            fragmentBinding.contentView.visibility = View.VISIBLE
            fragmentBinding.loadingView.visibility = View.INVISIBLE
            fragmentBinding.errorView.visibility = View.INVISIBLE
        }

        // Inside run, heading, body, imageUrl and points refer to the reward, and each when picks
        // the redeemed or unredeemed string.
        reward?.run {
            binding?.let { rewardBinding ->
                rewardBinding.tvRedemptionHeading.text = getString(
                    when (redeemed) {
                        true -> R.string.redemption_confirmation_title_redeemed
                        else -> R.string.redemption_confirmation_title
                    })

                rewardBinding.tvRedemptionItemName.text = heading
                rewardBinding.tvRedemptionItemDisclaimer.text = body
                Glide.with(requireContext())
                    .load(imageUrl)
                    .into(rewardBinding.ivRedemptionImage)

                ViewUtils.setHtmlTextOrHide(
                    rewardBinding.tvRedemptionSubheading,
                    when (redeemed) {
                        true -> getString(R.string.redemption_confirmation_subheading_redeemed)
                        else -> getString(R.string.redemption_confirmation_subheading,
                            points.toInt())
                    }
                )

                rewardBinding.btnRedemptionConfirm.text = getString(
                    when (redeemed) {
                        true -> R.string.order_now
                        else -> R.string.confirm
                    }
                )
                // Listeners are attached only here, so they exist only once a reward has been
                // decoded.
                rewardBinding.btnRedemptionConfirm.setOnClickListener(::onConfirmClick)

                rewardBinding.btnRedemptionSecondary.text = getString(
                    when (redeemed) {
                        true -> R.string.save_for_later
                        else -> R.string.cancel
                    }
                )
                rewardBinding.btnRedemptionSecondary.setOnClickListener(::onCancelClick)
            }
        }
    }

    private fun showError() {
        binding?.let { binding ->
            binding.contentView.visibility = View.INVISIBLE
            binding.loadingView.visibility = View.INVISIBLE
            binding.errorView.visibility = View.VISIBLE
        }
    }

    private fun showLoading() {
        binding?.let { binding ->
            binding.contentView.visibility = View.INVISIBLE
            binding.loadingView.visibility = View.VISIBLE
            binding.errorView.visibility = View.INVISIBLE
        }
    }

    companion object FACTORY {
        fun create(onDismissListener: (Reward?) -> Unit,
                        reward: Reward?,
                        redeemed: Boolean)
                : RewardDialogFragment {
            val fragment = RewardDialogFragment(onDismissListener)
            // When reward is null, only IS_REDEEMED is stored, so onViewCreated never fills the
            // content.
            Bundle().let { bundle ->
                reward?.let {
                    bundle.putString("REWARD",
                        Gson().toJson(it))
                    bundle.putInt("REWARD_ID",
                        it.id)
                }
                bundle.putBoolean("IS_REDEEMED",
                    redeemed)
                fragment.arguments = bundle
            }
            // Theme 0 keeps the default dialog theme, shown without a title bar.
            fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0)
            // Back presses and outside touches don't close the dialog, so the back arrow and the
            // two buttons are the only ways out.
            fragment.isCancelable = false

            return fragment
        }
    }
}
