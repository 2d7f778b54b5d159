/*
 * Load phases the offer list view model exposes through its state.
 */
package app.list

internal enum class OffersLoadState {
    INIT, LOADING, APPENDING_LOADING, CLIPPING_LOADING, CONTENT, ERROR
}
