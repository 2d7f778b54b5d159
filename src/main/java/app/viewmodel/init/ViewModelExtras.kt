/*
 * Typed key-value extras that are handed to view model initializers; EmptyExtras returns null for
 * every key, whatever its map holds.
 */
package app.viewmodel.init

abstract class ViewModelExtras {


    val extras = mutableMapOf<ExtrasKey<*>, Any?>()


    abstract operator fun <T> get(key: ExtrasKey<T>): T?


    interface ExtrasKey<T>


    object EmptyExtras : ViewModelExtras() {
        override fun <T> get(key: ExtrasKey<T>): T? {
            return null
        }
    }

}
