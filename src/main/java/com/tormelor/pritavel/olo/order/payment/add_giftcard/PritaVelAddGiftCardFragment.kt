/*
 * Runs a screen where the user either picks saved gift cards with a positive balance or enters a
 * new card number and PIN to check its balance before it is applied to the order. Billing schemes
 * arrive through billingViewModel, their gift card accounts are merged into orderViewModel's
 * payment method list, and updatePaymentList turns that list into rows for savedCardsAdapter. The
 * add button either records the selected saved cards or sends a balance request, whose LiveData
 * answer is handled only while balanceRequested is set. View fields are filled in initViews, so it
 * must run before the observers and the text watcher touch them.
 */
package com.tormelor.pritavel.olo.order.payment.add_giftcard

import android.content.Context
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nornelia.android.olo.core.basket.api.parameter.GetCardBalancePost
import com.nornelia.android.olo.core.basket.model.billing.BillingSchemes
import com.nornelia.android.olo.core.user.model.billing.BillingAccount
import com.nornelia.android.olo.core.user.model.billing.BillingBalance
import com.nornelia.android.olo.ui.helper.TextHelper
import com.nornelia.android.olo.ui.order.BillingViewModel
import com.nornelia.android.olo.ui.payment.PaymentMethodListItem
import com.google.android.material.textfield.TextInputLayout
import com.olo.pritavel.R
import giftcard.CardItemUI
import giftcard.GiftCardListAdapter
import java.math.BigInteger
import java.util.Comparator
import orderbase.OrderBaseFragment
import ordermodel.DelTacoOrderViewModel
import ordermodel.OrderViewModelProvider

class PritaVelAddGiftCardFragment : OrderBaseFragment() {

    private lateinit var orderViewModel: DelTacoOrderViewModel
    private lateinit var billingViewModel: BillingViewModel
    private var editing = false
    private var billingSchemeId: BigInteger? = null
    override fun getLayoutId(): Int {
        return com.olo.pritavel.R.layout.fragment_pritavel_add_gift_card
    }

    /**
     * orderViewModel comes from the activity-level provider, while billingViewModel is stored in
     * the owner returned by navController.n for the nav graph id, falling back to this fragment
     * when navController is null or that call returns null; the owner decides which instances
     * share it.
     */
    override fun createViewModels() {
        super.createViewModels()
        val backStackOwner: ViewModelStoreOwner? = if (navController != null) {
            navController.n(com.olo.pritavel.R.id.pritavel_order_nav_graph)
        } else {
            null
        }
        val viewModelOwner: ViewModelStoreOwner = backStackOwner ?: this
        orderViewModel = OrderViewModelProvider.get(requireActivity())
        billingViewModel = ViewModelProvider(viewModelOwner).get(BillingViewModel::class.java)
    }

    override fun initViews(view: View?) {

        // The callback is tied to viewLifecycleOwner so it is removed with the view; after the
        // first back press it disables itself, so later presses go to the dispatcher's other
        // handlers.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner, object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    confirmDiscardAndExit()
                    if (isEnabled) {
                        isEnabled = false
                    }
                }
            })

        if (view != null) {
            savedCardsList = view.findViewById(R.id.recyclerview_gc_saved)
            savedCardsList?.layoutManager = LinearLayoutManager(requireContext())
            savedCardsList?.adapter = savedCardsAdapter
            savedCardsView = view.findViewById(R.id.view_saved_gcs)
            addNewCardView = view.findViewById(R.id.view_add_new_gc)
            cardNumberLayout = view.findViewById(R.id.gift_card_number_input_layout)
            pinLayout = view.findViewById(R.id.gift_card_pin_input_layout)
            cardNumberEdit = view.findViewById(R.id.gift_card_number_edit_text)
            pinEdit = view.findViewById(R.id.gift_card_pin_edit_text)
            // The PIN field starts hidden and the add button disabled; the shared text watcher
            // changes both once a 16-character card number and a PIN are entered.
            pinLayout?.visibility = View.INVISIBLE
            cardNumberEdit?.addTextChangedListener(textWatcher)
            pinEdit?.addTextChangedListener(textWatcher)
            addButton = view.findViewById(R.id.add_card_button)
            addButton?.isEnabled = false
            // The used amount is stored before either branch. With the new-card form visible,
            // nothing happens until billingSchemeId has been set by the schemes observer;
            // otherwise the suffixes of the selected saved cards are recorded and
            // navController.u() is called.
            addButton?.setOnClickListener {
                TextHelper.hideKeyboard(activity)
                val billingUsed: Double = savedCardsAdapter.getUsedAmount()?.toDouble() ?: 0.0
                orderViewModel.setUsedAmount(billingUsed)
                if (addNewCardView?.visibility == View.VISIBLE) {
                    if (billingSchemeId != null) {
                        submitGiftCardBalanceRequest()
                    }
                } else {
                    val savedCardsUsed = savedCardsAdapter.getSelectedItems().map { it.cardSuffix }
                    orderViewModel.setSavedCardsUsed(savedCardsUsed)
                    navController.u()
                }
            }
            saveRadioButton = view.findViewById(R.id.save_radio_button)
            val v = view.findViewById<View>(R.id.save_card_container)
            if (v != null) {
                v.visibility = View.VISIBLE
                // The whole container toggles the radio button because tapping a checked
                // RadioButton does not uncheck it, so this is how the user can undo the choice to
                // save the card.
                v.setOnClickListener {
                    if (saveRadioButton != null) {
                        saveRadioButton?.setChecked(
                            !saveRadioButton?.isChecked()!!
                        )
                    }
                }
            }
            view.findViewById<AppCompatButton>(R.id.btn_cancel_button)
                .setOnClickListener { navController.u() }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // When the id matches and editing is set, the item goes through the same discard path as
        // the back callback; any other item goes to the superclass.
        if (item.itemId == 16908332 && editing) {
            confirmDiscardAndExit()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * With editing set and changes reported, the user must confirm in a dialog before
     * navController.u() is called; cancel or an outside tap leaves the screen as it is. Otherwise
     * the keyboard is hidden and navController.u() is called at once.
     */
    private fun confirmDiscardAndExit() {
        if (editing && hasChanges()) {
            val context: Context? = getContext()
            if (context != null) {
                AlertDialog.Builder(context)
                    .setMessage(R.string.edit_discard_message)
                    .setCancelable(true)
                    .setPositiveButton(R.string.yes) { _, _ -> navController.u() }
                    .setNegativeButton(R.string.cancel) { dialog, which -> }.show()
            }
        } else {
            TextHelper.hideKeyboard(requireActivity())
            navController.u()
        }
    }

    private fun hasChanges(): Boolean {
        return true
    }

    override fun setLiveDataObservers() {
        // The adapter gets the basket total before any rows arrive, using the basket last
        // retrieved by basketViewModel.
        savedCardsAdapter.setOrderTotal(basketViewModel.lastRetrievedBasket.total)
        // Gift card accounts from every scheme of type "giftcard" are appended to orderViewModel's
        // payment list unless an equal BillingAccount is already there as a "billingaccount"
        // entry. billingSchemeId takes the first matching scheme's id. The list is redrawn on
        // every delivery.
        billingViewModel.billingSchemes.observe(
            viewLifecycleOwner,
            Observer { data ->
                val data1: BillingSchemes? =
                    data?.data as BillingSchemes?
                var schemesReceived = false
                if (data1 != null) {
                    val billingSchemes = data1.billingSchemes
                    if (billingSchemes != null) {
                        val list = billingSchemes.filter { it.type == "giftcard" }
                        if (!list.isEmpty()) {
                            billingSchemeId = list.first().id
                            val savedAdded: List<BillingAccount> =
                                orderViewModel.paymentMethodList
                                    .filter { it.billingMethod == "billingaccount" }
                                    .map { it.billingAccount }
                            for (billingScheme in list) {
                                for (account in billingScheme.accounts) {
                                    if (!savedAdded.contains(account)) {
                                        val paymentMethod = PaymentMethodListItem(account)
                                        orderViewModel.getPaymentMethodList().add(paymentMethod)
                                    }
                                }
                            }
                        }
                        // A non-null scheme list counts as received even when no scheme is of type
                        // "giftcard", so no error is shown in that case; the error message only
                        // appears while the fragment is resumed.
                        schemesReceived = true
                    }
                }
                if (!schemesReceived && isResumed) {
                    displayErrorMessage(data.errorMessage)
                }
                updatePaymentList()
            })
        billingViewModel.billingBalance.observe(viewLifecycleOwner, Observer(
            { data ->
                showProgressDialog(false)
                val data1: BillingBalance? =
                    data?.data as BillingBalance?
                if (balanceRequested) {
                    balanceRequested = false
                    if (data1 != null) {
                        val balance: Double? = data1.balance
                        // Only a successful response with a balance above zero adds the card; a
                        // failed response, a null or zero balance, or missing data all fall
                        // through to the declined dialog. For example, a balance of 0.0 shows that
                        // dialog and adds nothing.
                        if (data1.success && balance != null) {
                            if (balance > 0.0) {
                                val cardNumber: String = cardNumberEdit?.text.toString()
                                val pin: String = pinEdit?.text.toString()
                                val saveCard: Boolean = saveRadioButton?.isChecked() == true
                                orderViewModel.addNewOrderCard(
                                    cardNumber,
                                    pin,
                                    saveCard,
                                    billingSchemeId,
                                    balance
                                )
                                // Selected saved cards with a non-empty number are kept alongside
                                // the newly entered number, so earlier selections stay recorded
                                // with the new card.
                                val savedCardsUsed: MutableList<String> =
                                    savedCardsAdapter.getSelectedItems()
                                        .filter { it.cardNumber.length > 0 }
                                        .map { it.cardNumber }.toMutableList()
                                savedCardsUsed.add(cardNumberEdit?.text.toString())
                                orderViewModel.setSavedCardsUsed(savedCardsUsed)
                                navController.u()
                                return@Observer
                            }
                        }
                    }
                    val title =
                        getString(R.string.gift_card_declined)
                    val message =
                        getString(R.string.gift_card_declined_message)
                    showErrorDialog(title, message)
                }
            })
        )
    }

    private var balanceRequested = false
    /**
     * The PIN is sent only when its field is visible and not empty, which under the text watcher
     * means a 16-character card number. A card number that orderViewModel reports as a duplicate
     * shows a dialog instead of sending a request.
     */
    private fun submitGiftCardBalanceRequest() {
        balanceRequested = true
        val getCardBalancePost = GetCardBalancePost()
        getCardBalancePost.cardNumber = cardNumberEdit?.text.toString()
        if (pinLayout?.visibility == View.VISIBLE) {
            if (!TextUtils.isEmpty(pinEdit?.text.toString())) {
                getCardBalancePost.pin = pinEdit?.text.toString()
            }
        }
        val isDuplicate: Boolean =
            orderViewModel.checkSavedCardsDuplicate(getCardBalancePost.cardNumber)
        if (isDuplicate == true) {
            AlertDialog.Builder(requireContext())
                .setMessage(R.string.gift_card_duplicate_error_message)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, null)
                .show()
        } else {
            // The progress dialog stays up until the billingBalance observer receives a result.
            showProgressDialog(true)
            billingViewModel.getGiftCardBalance(
                basketViewModel.basketId,
                billingSchemeId,
                getCardBalancePost
            )
        }
    }

    /**
     * A null or empty title or message falls back to the generic strings; the message passes
     * through Html.fromHtml, so any markup in it is rendered rather than shown as text.
     */
    private fun showErrorDialog(title: String?, message: String?) {
        val dialogMessage =
            if (TextUtils.isEmpty(message)) getString(R.string.olo_generic_error_message) else message!!
        val dialogTitle =
            if (TextUtils.isEmpty(title)) getString(R.string.error_message_title) else title!!
        AlertDialog.Builder(requireContext())
            .setTitle(dialogTitle)
            .setMessage(Html.fromHtml(dialogMessage))
            .setCancelable(false)
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    private var savedCardsList: RecyclerView? = null
    private var cardNumberEdit: EditText? = null
    private var pinEdit: EditText? = null
    private var cardNumberLayout: TextInputLayout? = null
    private var pinLayout: TextInputLayout? = null
    private var addButton: Button? = null
    private var savedCardsView: View? = null
    private var addNewCardView: View? = null
    private var saveRadioButton: RadioButton? = null
    /**
     * Created with the fragment so initViews can attach it and setLiveDataObservers can give it
     * the order total before any data arrives.
     */
    private val savedCardsAdapter = GiftCardListAdapter()
    /**
     * Both fields share this watcher, so editing either one re-evaluates the PIN field and the add
     * button.
     */
    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // The PIN field is shown only once a full 16-digit card number is entered
            val cardNumberLength: Int? = cardNumberEdit?.getEditableText()?.length
            if (cardNumberLength == 16) {
                pinLayout?.setVisibility(View.VISIBLE)
            } else {
                // A card number that is not exactly 16 characters clears and hides the PIN, so no
                // PIN entered for an earlier number stays behind. Example: 16 characters plus PIN
                // "1" enables the button; deleting one digit clears the PIN and disables it.
                pinEdit?.getEditableText()?.clear()
                pinLayout?.setVisibility(View.INVISIBLE)
            }
            addButton?.setEnabled(
                pinLayout?.getVisibility() == View.VISIBLE && (pinEdit?.getEditableText()?.length ?: 0) > 0
            )
        }

        override fun afterTextChanged(s: Editable?) {}
    }

    /**
     * Every payment entry except "creditcard" becomes a row. When there is at least one, the saved
     * list is shown and the new-card form hidden until the adapter's toggle shows it again.
     */
    private fun updatePaymentList() {
        val orderPayments = orderViewModel.paymentMethodList
            .filterNot { it.billingMethod == "creditcard" }
        if (orderPayments.isNotEmpty()) {
            savedCardsView?.setVisibility(View.VISIBLE)
            addNewCardView?.setVisibility(View.GONE)
            val savedCardList = orderPayments.map { orderPaymentItem: PaymentMethodListItem ->
                val cardItemUI: CardItemUI
                // For "billingaccount" entries, the row's used flag is true when the usage map has
                // a key with an equal billingAccount; a null balance counts as 0.0.
                if (orderPaymentItem.billingMethod == "billingaccount") {
                    val birthNumber: String =
                        orderPaymentItem.billingAccount.accountId.toString()
                    val cardSuffix: String = orderPaymentItem.billingAccount.cardSuffix
                    val balance: Double = orderPaymentItem.billingAccount.balance.balance ?: 0.0
                    val savedCardsUsage =
                        orderViewModel.getSavedCardsUsageMap().keys.firstOrNull { it ->
                            it?.billingAccount == orderPaymentItem.billingAccount
                        }
                    cardItemUI = CardItemUI(
                        birthNumber,
                        cardSuffix,
                        balance,
                        savedCardsUsage != null
                    )
                } else {
                    val birthNumber: String = orderPaymentItem.basketSubmitPost.cardNumber
                    val cardSuffix: String = orderPaymentItem.basketSubmitPost.cardNumber
                    // Other entries take the card number for both text fields and parse the
                    // balance from basketSubmitPost.cvv, using 0.0 when the text is not a number,
                    // so such a row is dropped by the balance filter below.
                    val balance: Double = orderPaymentItem.basketSubmitPost.cvv.toDoubleOrNull()
                        ?: 0.0
                    val savedCardsUsage =
                        orderViewModel.getSavedCardsUsageMap().keys.firstOrNull {
                            it?.basketSubmitPost == orderPaymentItem.basketSubmitPost }
                    cardItemUI = CardItemUI(
                        birthNumber,
                        cardSuffix,
                        balance,
                        savedCardsUsage != null
                    )
                }
                cardItemUI
            }.filter { cardItemUI: CardItemUI -> cardItemUI.balance > 0 }
                .sortedWith(AmountComparator()).toMutableList()
            // Empty placeholder item at the end of the list
            savedCardList.add(
                CardItemUI("", "", 0.0, false)
            )
            val savedCardsList = savedCardList
            savedCardsAdapter.setDataList(savedCardsList)
            // The count given to the adapter is the size of the usage map, not the number of rows
            // marked as used.
            savedCardsAdapter.setUsedCardsCount(orderViewModel.getSavedCardsUsageMap().size)

            // The listener is set again on every refresh, replacing the earlier one.
            savedCardsAdapter.setListener(object : GiftCardListAdapter.Listener {
                override fun onItemSelected(cardItemUI: CardItemUI, position: Int, selected: Boolean) {
                    // Selecting or deselecting a saved card enables the add button only while at
                    // least one card is selected, overriding whatever the text watcher last set.
                    addButton?.setEnabled(!savedCardsAdapter.getSelectedItems().isEmpty())
                }

                override fun onAddNewCardToggled() {
                    addNewCardView?.setVisibility(if (addNewCardView?.getVisibility() == View.VISIBLE) View.GONE else View.VISIBLE)
                }
            })
        } else {
            // With no entries other than credit cards there is nothing to pick, so only the
            // new-card form is shown.
            savedCardsView?.setVisibility(View.GONE)
            addNewCardView?.setVisibility(View.VISIBLE)
        }
    }

    /**
     * Orders rows by ascending balance; through compareValues a null row or null balance sorts
     * before any number.
     */
    class AmountComparator : Comparator<CardItemUI> {

        override fun compare(o1: CardItemUI?, o2: CardItemUI?): Int {
            val obj1 = o1?.balance
            val obj2 = o2?.balance
            val lhsType = obj1
            val rhsType = obj2
            return compareValues(lhsType, rhsType)
        }

    }

    companion object
}
