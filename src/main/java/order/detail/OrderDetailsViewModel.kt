/*
 * Builds OrderDetailsState for the order detail screen from one of two sources: an Olo order
 * status passed in as JSON, handled synchronously, or an order fetched by id through
 * ActivityService, handled asynchronously. Both paths reduce the data to an OrderDetailsView
 * stored in orderView, and isOloActivity records which path ran. submitManualFire and cancelOrder
 * read orderReference and orderOloId back from that view, and only the JSON path fills those two
 * fields. Rx subscriptions are collected in disposables and released in onCleared.
 */
package order.detail

import activities.model.ActivityLabels
import app.pritavel.util.DateUtils2
import com.nornelia.android.olo.core.order.api.OrderAPI
import com.nornelia.android.olo.core.order.model.OrderStatus
import com.nornelia.android.olo.core.order.model.manualfire.ManualFireResult
import com.nornelia.android.olo.ui.base.data.OloData
import com.tormelor.api.activity.ActivityService
import com.tormelor.api.activity.model.CheetahOrderDetail
import com.tormelor.api.places.PlacesService
import com.tormelor.api.places.models.CheetahPlaces
import com.google.gson.Gson
import base.BaseViewModel
import base.Resource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber
import java.util.Locale

class OrderDetailsViewModel : BaseViewModel<OrderDetailsState>() {

    private val disposables = CompositeDisposable()
    /**
     * The getter calls OrderAPI.getInstance() on every access instead of keeping a reference.
     */
    private val orderAPI: OrderAPI
        get() = OrderAPI.getInstance()

    override fun createInitialState(): OrderDetailsState = OrderDetailsState()

    override fun onCleared() {
        // Disposing the subscriptions stops their callbacks from calling setState after the view
        // model is cleared.
        disposables.dispose()
        super.onCleared()
    }

    fun loadOrderStatusFromJson(oloJson: String) {

        // Gson throws on malformed JSON here, before any state is changed.
        val detail: OrderStatus = Gson().fromJson<OrderStatus>(oloJson, OrderStatus::class.java)
        val previousState = currentState
        val status = detail.status
        val orderDate = detail.timePlaced
        val location = detail.vendorName
        val orderNumber = detail.oloId
        // "dispatch" orders are shown as delivery
        val orderPreference = detail.deliveryMode.let {
            if (it == "dispatch") {
                "delivery"
            } else {
                it
            }
        }
        val products = mutableListOf<ActivityLabels>()
        detail.products.forEach {
            products.add(
                ActivityLabels().apply {
                    firstValue = it.quantity.toString()
                    secondValue=it.name
                    thirdValue=thirdValue
                }
            )
        }
        // Only this path fills orderReference, orderOloId, orderDeliveryMode and
        // orderVendorExtRef. orderDeliveryMode keeps the raw value, so a "dispatch" order shows
        // "delivery" as its preference but keeps "dispatch" here.
        val view = OrderDetailsView(
            status = status,
            orderDate = orderDate,
            orderLocation = location,
            orderNumber = orderNumber,
            orderPreference = orderPreference,
            orderItems = products,
            orderReference = detail.orderRef,
            orderOloId = detail.id,
            orderDeliveryMode = detail.deliveryMode,
            orderVendorExtRef = detail.vendorExtRef
        )
        // isLoading is left untouched because this path does no asynchronous work.
        setState(
            previousState.copy(
                isOloActivity = true,
                orderView = Resource(view),
            )
        )
    }

    /**
     * A null placesId throws at the !! before any request is made.
     */
    fun loadPlacesByIntegrationId(placesId:String?){
        disposables.add(
            PlacesService.getPlacesFromIntegrationId(placesId!!)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPlacesLoaded, this::onPlacesError)
        )
    }

    private fun onPlacesLoaded(places: CheetahPlaces) {
        // component3() is the third component of CheetahPlaces and is used as the list of places.
        // Only the first place is kept, and an empty list leaves place unchanged.
        val placeList = places.component3()
        if(placeList.isNotEmpty()){
            setState(currentState.copy(place = Resource(placeList[0])))
        }
    }

    private fun onPlacesError(e: Throwable) {
        Timber.e(e)
        // A failure publishes Resource(null), which observers can tell apart from the initial null
        // meaning no result yet.
        setState(currentState.copy(place = Resource(null)))
    }
    fun loadOrderDetail(orderId: Int, preference: String) {
        // isLoading is set before the request, and both the success and error callbacks clear it.
        setState(currentState.copy(isLoading = true))
        disposables.add(
            ActivityService.getOrderById(orderId.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { detail -> onOrderDetailLoaded(preference, detail) },
                    this::onOrderDetailError
                )
        )
    }

    private fun onOrderDetailLoaded(
        preference: String,
        detail: CheetahOrderDetail
    ) {
        val previousState = currentState
        val status = detail.orderStatus
            .replaceFirstChar {
                if (it.isLowerCase()) {
                    it.titlecase(Locale.getDefault())
                } else {
                    it.toString()
                }
            }
        val orderDate = DateUtils2.parseDate(detail.orderedAt)
        val location = detail.place.label
        val orderNumber = detail.transactionId.toString()
        // "dispatch" orders are shown as delivery
        val orderPreference = preference.let {
            if (it == "dispatch") {
                "delivery"
            } else {
                it
            }
        }

        val products = detail.items.map { cheetahProductItem ->
            ActivityLabels().apply {
                // Goes through Float so a quantity such as 2.0 becomes "2"; any fractional part is
                // dropped toward zero.
                firstValue = cheetahProductItem.quantity.toFloat().toInt().toString()
                secondValue = cheetahProductItem.name
                thirdValue = this.thirdValue
            }
        }
        // Only display fields are set, so orderReference and orderOloId stay "". submitManualFire
        // and cancelOrder would then read empty strings.
        val view = OrderDetailsView(
            status = status,
            orderDate = orderDate,
            orderLocation = location,
            orderNumber = orderNumber,
            orderPreference = orderPreference,
            orderItems = products
        )
        setState(
            previousState.copy(
                isLoading = false,
                isOloActivity =false,
                orderView = Resource(view)
            )
        )
    }


    private fun onOrderDetailError(e: Throwable?) {
        Timber.e(e)
        // Signals failure through onError with no message, unlike cancelOrder's failure, which
        // carries one.
        setState(currentState.copy(isLoading = false, onError = Resource(null)))
    }

    fun submitManualFire() {
        setState(currentState.copy(isLoading = true))
        // orderReference is null if no view has been loaded yet and is passed on unchanged.
        orderAPI.submitManualFireOrderByRef(
            currentState.orderView?.value?.orderReference,
            null,
            object :
                com.nornelia.android.olo.core.sdk.rest.Listener<com.nornelia.android.olo.core.order.model.manualfire.ManualFireResult>() {
                // The failure message is wrapped in OloData and reported through onOrderCheckedIn,
                // not onError.
                override fun onFailure(errorMessage: String?) {
                    setState(
                        currentState.copy(
                            isLoading = false,
                            onOrderCheckedIn = Resource(OloData(errorMessage))
                        )
                    )
                }

                override fun onSuccess(success: ManualFireResult?) {
                    // Only a result that carries an order is published; anything else just clears
                    // isLoading.
                    if (success != null && success.order != null) {
                        setState(
                            currentState.copy(
                                isLoading = false,
                                isOloActivity = true,
                                onOrderCheckedIn = Resource(OloData(success))
                            )
                        )
                    } else {
                        setState(currentState.copy(isLoading = false))
                    }
                }

            }
        )
    }

    fun cancelOrder() {
        setState(currentState.copy(isLoading = true))
        // Uses orderOloId, which only loadOrderStatusFromJson fills.
        orderAPI.cancelOrder(
            currentState.orderView?.value?.orderOloId, object :
                com.nornelia.android.olo.core.sdk.rest.Listener<OrderStatus>() {
                override fun onFailure(error: String?) {
                    setState(
                        currentState.copy(
                            isLoading = false,
                            onError = Resource(error)
                        )
                    )
                }

                override fun onSuccess(success: OrderStatus?) {
                    // A non-null status is published through onOrderCancelled and marks the state
                    // as Olo.
                    success?.let { status ->
                        setState(
                            currentState.copy(
                                isLoading = false,
                                isOloActivity = true,
                                onOrderCancelled = Resource(status)
                            )
                        )
                    }
                }

            }
        )
    }

}
