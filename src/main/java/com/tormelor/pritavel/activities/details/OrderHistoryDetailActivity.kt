/*
 * Shows the detail screen for one past order and lets the user check in or cancel it while the
 * order is pending manual fire. onCreate binds the views, subscribes to the view model's state,
 * then picks a load path from the intent extras: a JSON order status string if one is present,
 * otherwise an order id and preference. Every state change goes through renderState. It toggles
 * the loading indicator, fills in the order fields, shows or hides the action buttons, and reacts
 * to error, check-in, cancel and place results. Check-in runs through OrderSuccessDialog fragments
 * whose button clicks come back through a fragment result listener; the dialogs are told apart by
 * their int tags, 9647 and 12623.
 */
package com.tormelor.pritavel.activities.details

import android.app.Activity
import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.pritavel.util.DateUtils2
import app.helpers.DialogHelper
import app.order.OrderSuccessDialog
import loading.LoadingIndicator
import com.olo.pritavel.R
import order.detail.OrderDetailAdapter
import order.detail.OrderDetailsState
import order.detail.OrderDetailsViewModel

class OrderHistoryDetailActivity: AppCompatActivity() {
    private lateinit var textViewOrderDate: TextView
    private lateinit var textViewOrderStatus: TextView
    private lateinit var textViewOrderLocation: TextView
    private lateinit var textViewOrderNumber: TextView
    private lateinit var textViewOrderPreference: TextView
    private lateinit var actionsLayout: View
    private lateinit var recyclerViewOrderItems: RecyclerView
    private lateinit var orderToolbar: Toolbar
    private lateinit var imageViewBack: ImageView
    private lateinit var buttonContinue: Button
    private lateinit var buttonCancel: Button
    private lateinit var toolbarTitle: AppCompatTextView

    /**
     * The viewModels delegate scopes the view model to this activity, so loaded state survives
     * configuration changes such as rotation.
     */
    private val viewModel by viewModels<OrderDetailsViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_history_detail)

        textViewOrderDate = findViewById(R.id.textView_order_date)
        textViewOrderStatus = findViewById(R.id.textView_order_status)
        textViewOrderLocation = findViewById(R.id.textView_order_location)
        textViewOrderNumber = findViewById(R.id.textView_order_number)
        textViewOrderPreference = findViewById(R.id.textView_order_preference)
        actionsLayout = findViewById(R.id.constraintLayout_order_actions)
        recyclerViewOrderItems = findViewById(R.id.recyclerView_order_detail)
        orderToolbar = findViewById(R.id.toolbar_order)
        imageViewBack = findViewById(R.id.imageView_order_back)
        buttonCancel = findViewById(R.id.button_order_cancel)
        buttonContinue = findViewById(R.id.button_order_continue)
        toolbarTitle = findViewById(R.id.toolbar_textView_title)

        imageViewBack.setOnClickListener(::onBackClicked)

        val detailAdapter = OrderDetailAdapter()

        recyclerViewOrderItems.adapter = detailAdapter

        // The observer is registered before any load starts, so states produced by the load calls
        // below reach renderState.
        observeViewModel()

        //handle json order status
        intent.extras?.apply {
            // If the intent has no extras at all, neither load runs and the screen keeps the view
            // model's current state. The check needs the key to be present with a non-null value,
            // so the empty default on the next line is never used.
            if(getString("sl_olo") != null) {
                val json = getString("sl_olo", "")
                viewModel.loadOrderStatusFromJson(json)
            } else {
                //get orderId and activityPreference
                val orderId = getInt("sl_parent_id", -1)
                val activityPreference = getString("activity_preference", "")
                viewModel.loadOrderDetail(orderId, activityPreference)
            }
        }

        buttonContinue.setOnClickListener(::onContinueClicked)

        buttonCancel.setOnClickListener(::onCancelClicked)
        // The listener is tied to this activity's lifecycle, so dialog results are delivered only
        // while the activity is active.
        setupCheckInDialog()
    }

    private fun onErrorDialogDismissed(dialog: DialogInterface, which: Int) {
        //close detail activity
        finish()
    }

    /**
     * Any confirmation dialog already showing under the same tag is dismissed first. Tapping
     * Continue twice therefore replaces the dialog instead of stacking two copies.
     */
    private fun showCheckInConfirmation() {
        val dialog = supportFragmentManager.findFragmentByTag("checkin_confirmation")
                as OrderSuccessDialog?
        dialog?.dismiss()

        val checkinConfirmationDialog = OrderSuccessDialog()
        val bundle = Bundle()
        bundle.putInt("dialog_image", R.drawable.check_in)
        bundle.putInt("dialog_title", R.string.order_checkin_confirmation_title)
        bundle.putInt("dialog_message", R.string.order_checkin_confirmation_message)
        bundle.putInt("dialog_positive_button_text", R.string.order_checkin_confirmation_positive_button_text)
        bundle.putInt("dialog_negative_button_text", R.string.order_checkin_confirmation_negative_button_text)
        // onCheckInResult reads this tag back to know that the confirmation dialog, not the
        // success dialog, was clicked.
        bundle.putInt("dialog_int_tag", 9647)
        bundle.putInt("ANALYTIC_SCREEN_NAME", R.string.screen_order_confirmed_modal)
        checkinConfirmationDialog.arguments = bundle

        checkinConfirmationDialog.show(
            supportFragmentManager,
            "checkin_confirmation"
        )
    }

    private fun showCheckInSuccess() {
        val checkinSuccessDialog = OrderSuccessDialog()
        val bundle = Bundle()
        bundle.putInt("dialog_title", R.string.order_checkin_success_title)
        // The image, subheading and message depend on the delivery mode. For any mode other than
        // pickup or curbside, none of the three is set, and the dialog gets only a title and a
        // button.
        when (viewModel.currentState.orderView?.value?.orderDeliveryMode) {
            "pickup" -> {
                bundle.putInt("dialog_image", R.drawable.pick_up_checkin_success)
                bundle.putInt("dialog_subheading", R.string.order_pick_up_subheading)
                bundle.putInt("dialog_message", R.string.order_checkin_success_pick_up_message)
            }
            "curbside" -> {
                bundle.putInt("dialog_image", R.drawable.curbside_check_in_success)
                bundle.putInt("dialog_subheading", R.string.order_curbside_subheading)
                bundle.putInt("dialog_message", R.string.order_checkin_success_curbside_message)
            }
        }
        bundle.putInt("dialog_positive_button_text", R.string.order_checkin_success_positive_button)
        // The same tag 12623 is used by the place-based success dialog in renderState, so both
        // lead to the same finish path.
        bundle.putInt("dialog_int_tag", 12623)
        checkinSuccessDialog.arguments = bundle
        checkinSuccessDialog.show(
            supportFragmentManager,
            "checkin_success"
        )
    }

    private fun observeViewModel() {
        val observer = Observer<OrderDetailsState> {
            onStateChanged(it)
        }

        viewModel.stateLiveData.observe(this, observer)
        // Renders the current state at once, without waiting for LiveData to deliver it when the
        // activity starts. renderState may therefore see the same state more than once.
        observer.onChanged(viewModel.currentState)
    }

    private fun onStateChanged(orderDetailsState: OrderDetailsState) {
        renderState(orderDetailsState)
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun onContinueClicked(view: View) {
        showCheckInConfirmation()
    }

    /**
     * The dialog cannot be dismissed by tapping outside it. Only the Yes button calls cancelOrder;
     * No just closes the dialog.
     */
    private fun onCancelClicked(view: View) {
        AlertDialog.Builder(this)
            .setTitle(R.string.cancel_order)
            .setMessage(R.string.recent_order_cancel_order_message)
            .setPositiveButton(
                "Yes"
            ) { dialog, which -> onCancelConfirmed(dialog, which) }
            .setNegativeButton(R.string.no, null)
            .setCancelable(false)
            .show()
    }

    private fun onCancelConfirmed(dialog: DialogInterface, which: Int) {
        viewModel.cancelOrder()
    }

    /**
     * Only a click value of 13579 counts. With tag 9647 (the check-in confirmation) it submits the
     * manual fire. With tag 12623 (check-in success) it returns RESULT_OK and closes. Any other
     * click or tag is ignored.
     */
    private fun onCheckInResult(requestKey: String, result: Bundle) {
        if ("add_address_request_key" == requestKey) {
            //get button click
            val buttonClick = result.getInt("button_click", -1)
            //get dialog that has been clicked
            val dialogId = result.getInt("dialog_int_tag", -1)
            if (buttonClick == 13579 &&
                9647 == dialogId
            ) {
                viewModel.submitManualFire()
            } else if (buttonClick == 13579 &&
                12623 == dialogId
            ) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    private fun setupCheckInDialog() {
        supportFragmentManager.setFragmentResultListener(
            "add_address_request_key",
            this
        ) { requestKey: String?, result: Bundle ->
            onCheckInResult(
                requestKey!!,
                result
            )
        }
    }

    /**
     * Each part of the state is checked on its own, so one pass can fill the fields and also react
     * to an error or a check-in result.
     */
    private fun renderState(orderDetailsState: OrderDetailsState) {
        if (orderDetailsState.isLoading) {
            LoadingIndicator.show(this)
        } else {
            LoadingIndicator.hide(this)
        }

        // Fields and buttons are updated only when the order view holds data. Otherwise the views
        // keep whatever they showed before.
        orderDetailsState.orderView?.data?.let {
            textViewOrderStatus.text = String.format(
                getString(R.string.order_detail_status),
                it.getStatusLabel()
            )
            textViewOrderNumber.text = it.orderNumber
            textViewOrderLocation.text = it.orderLocation
            // Curbside and drivethru are shown as localized button text. Any other preference
            // value is shown as it is.
            textViewOrderPreference.text = when (it.orderPreference) {
                "curbside" -> getString(R.string.order_pref_default_curbside_button_text)
                "drivethru" -> getString(R.string.order_pref_default_drive_thru_button_text)
                else -> it.orderPreference
            }
            // With a null date, the date view is left unchanged. For example, a date on a March 5
            // afternoon would be shown as "March 05, 2024 at 03:30 PM".
            it.orderDate?.also {
                textViewOrderDate.text = DateUtils2.formatDate(it, "MMMM dd, yyyy 'at' hh:mm a")
            }

            // Actions appear only for an order pending manual fire. Pickup and curbside show both
            // buttons, drivethru shows only Cancel, and every other mode shows neither. Every
            // other status hides both buttons.
            if (it.status == "Pending Manual Fire") {
                when (it.orderDeliveryMode) {
                    "pickup", "curbside" -> {
                        buttonCancel.visibility = View.VISIBLE
                        buttonContinue.visibility = View.VISIBLE
                    }
                    "drivethru" -> {
                        buttonCancel.visibility = View.VISIBLE
                        buttonContinue.visibility = View.GONE
                    }
                    "dispatch", "delivery" -> {
                        buttonCancel.visibility = View.GONE
                        buttonContinue.visibility = View.GONE
                    }
                    else -> {
                        buttonCancel.visibility = View.GONE
                        buttonContinue.visibility = View.GONE
                    }
                }
            } else {
                buttonCancel.visibility = View.GONE
                buttonContinue.visibility = View.GONE
            }

            // The cast depends on the OrderDetailAdapter installed in onCreate.
            with(recyclerViewOrderItems.adapter as OrderDetailAdapter) {
                setItems(it.orderItems)
            }

        }

        // Dismissing the error dialog finishes the activity, so a load error closes this screen.
        orderDetailsState.onError?.data?.let {
            DialogHelper.showDialog(this,
                "Error",
                it,
                "Ok",
                {dialog, which ->
                    onErrorDialogDismissed(dialog, which)
                })
        }

        // Non-null data means the check-in succeeded. For pickup, the success dialog waits for the
        // place lookup by orderVendorExtRef, whose result comes back through the place branch
        // below. For other modes, the indicator is hidden and the success dialog is shown right
        // away.
        orderDetailsState.onOrderCheckedIn?.let { re ->
            re.data?.apply {
                if (data != null) {
                    if ("pickup" == orderDetailsState.orderView?.value?.orderDeliveryMode) {
                        viewModel.loadPlacesByIntegrationId(orderDetailsState.orderView!!.value!!.orderVendorExtRef)
                    } else {
                        LoadingIndicator.hide(this@OrderHistoryDetailActivity)
                        showCheckInSuccess()
                    }
                } else {
                    // TextUtils.isEmpty is true for both null and "", so either case falls back to
                    // the generic error text.
                    val message: String = if (TextUtils.isEmpty(errorMessage)) {
                        getString(R.string.olo_generic_error_message)
                    } else {
                        errorMessage
                    }
                    AlertDialog.Builder(this@OrderHistoryDetailActivity)
                        .setTitle(R.string.error_message_title)
                        .setMessage(message)
                        .setCancelable(false)
                        .setPositiveButton(R.string.ok, null)
                        .show()
                }
            }
        }

        // A successful cancel returns RESULT_OK to the caller and closes the screen.
        orderDetailsState.onOrderCancelled?.data?.let {
            setResult(Activity.RESULT_OK)
            finish()
        }

        // This shows the pickup success dialog using the place's own pickup texts where they
        // exist. The texts go in as strings under different keys from the resource ids used by
        // showCheckInSuccess. When the place result has no data, it falls back to
        // showCheckInSuccess.
        orderDetailsState.place?.let {
            val place = it.data
            if (place != null) {
                var pickupHeading = place.extraInfo.pickupHeading
                var pickupBody = place.extraInfo.pickupBody

                val checkinSuccessDialog = OrderSuccessDialog()
                val bundle = Bundle()
                bundle.putInt("dialog_title", R.string.order_checkin_success_title)
                bundle.putInt("dialog_image", R.drawable.pick_up_checkin_success)

                // A null or empty heading falls back to the default pickup subheading. The body
                // below is handled the same way with the default pickup message.
                if (pickupHeading != null && pickupHeading.isNotEmpty())
                    bundle.putString("dialog_subheading_message", pickupHeading)
                else
                    bundle.putString("dialog_subheading_message", getString(R.string.order_pick_up_subheading))

                if (pickupBody != null && pickupBody.isNotEmpty())
                    bundle.putString("dialog_message_message", pickupBody)
                else
                    bundle.putString("dialog_message_message", getString(R.string.order_checkin_success_pick_up_message))

                bundle.putInt("dialog_positive_button_text", R.string.order_checkin_success_positive_button)
                bundle.putInt("dialog_int_tag", 12623)
                checkinSuccessDialog.arguments = bundle
                checkinSuccessDialog.show(
                    supportFragmentManager,
                    "checkin_success"
                )
            } else showCheckInSuccess()        }
    }

    companion object
}
