/*
 * Display model for one order, built either from an Olo order status or from a fetched order
 * detail; fields a source does not supply stay at empty defaults.
 */
package order.detail

import activities.model.ActivityLabels
import java.util.Date
import java.util.Locale

data class OrderDetailsView(
    val status: String = "",
    val orderDate: Date? = null,
    val orderLocation: String = "",
    val orderPreference: String = "",
    val orderNumber: String = "",
    val orderItems: List<ActivityLabels> = emptyList(),
    val orderReference: String = "",
    val orderOloId: String = "",
    val orderDeliveryMode: String = "",
    val orderVendorExtRef: String = "",
) {
    /**
     * Maps "Canceled" to "Cancelled" and both "Pending Manual Fire" and "In Progress" to
     * "Pending"; any other status gets its first letter title-cased, e.g. "ready" becomes "Ready".
     */
    fun getStatusLabel() = when (status) {
        "Canceled" -> "Cancelled"
        "Pending Manual Fire", "In Progress" -> "Pending"
        else -> status.replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
    }
}
