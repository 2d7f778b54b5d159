/*
 * Outcome of the latest offer API call, with an optional error message.
 */
package app.list

sealed class OffersResult {
    object Success : OffersResult()
    data class Error(val message: String?) : OffersResult()
}
