/*
 * Extras that can be filled after creation: the constructor copies the given extras' entries into
 * its own map, and set overwrites a key.
 */
package app.viewmodel.init

class MutableViewModelExtras(
    initialExtras: ViewModelExtras = ViewModelExtras.EmptyExtras
) : ViewModelExtras() {

    init {
        extras.putAll(initialExtras.extras)
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T> get(key: ExtrasKey<T>): T? {
        return extras[key] as? T
    }

    operator fun <T> set(key: ExtrasKey<T>, value: T?) {
        extras[key] = value
    }
}
