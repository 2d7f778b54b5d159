package base

/**
 * A one-off result carried in a screen state (an error, a loaded item, a check-in). [data] hands
 * the value out once, so a state rendered again does not repeat the effect; [value] reads it
 * without using it up.
 */
class Resource<out T>(val value: T?) {

    private var handled = false

    val data: T?
        get() = if (handled) {
            null
        } else {
            handled = true
            value
        }
}
