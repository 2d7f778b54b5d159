/*
 * Immutable state for the order detail screen, which the view model replaces with copy() on each
 * change. Every field has a default, so OrderDetailsState() is an idle, empty state.
 */
package order.detail

import app.badges.ViewState
import com.nornelia.android.olo.core.order.model.OrderStatus
import com.nornelia.android.olo.core.order.model.manualfire.ManualFireResult
import com.nornelia.android.olo.ui.base.data.OloData
import com.tormelor.api.places.models.CheetahPlace
import base.Resource

/**
 * Each Resource field is null until its load or action first reports, and a load can also report a
 * Resource wrapping null.
 */
data class OrderDetailsState(
    val isLoading: Boolean = false,
    val isOloActivity: Boolean = false,
    val orderView: Resource<OrderDetailsView>? = null,
    val onError: Resource<String>? = null,
    val onOrderCheckedIn: Resource<OloData<ManualFireResult>>? = null,
    val onOrderCancelled: Resource<OrderStatus>? = null,
    val place: Resource<CheetahPlace>? = null
) : ViewState
