/*
 * Attaches one throwable to another as suppressed through reflection, so the call compiles without
 * addSuppressed and does nothing when the runtime lacks it. The methods are looked up once, when
 * SuppressMethodCache is first accessed.
 */
package app.throwable

import java.lang.reflect.Method
import kh.DefaultSuppressionStrategy
import kh.SuppressionStrategy

internal open class SuppressionHelper {
    open fun addSuppressed(cause: Throwable, exception: Throwable) {
        // The safe call makes this a no-op when the method was not found.
        SuppressMethodCache.addSuppressedMethod?.invoke(cause, exception)
    }

    open fun createStrategy(): SuppressionStrategy = DefaultSuppressionStrategy()

    // Resolved reflectively; null when the runtime does not provide them
    private object SuppressMethodCache {
        val getSuppressedMethod: Method?
        val addSuppressedMethod: Method?

        init {
            val throwableMethods = Throwable::class.java.methods
            addSuppressedMethod =
                throwableMethods.firstOrNull {
                    it.name == "addSuppressed" &&
                        it.parameterTypes.single() == Throwable::class.java
                }
            getSuppressedMethod = throwableMethods.firstOrNull { it.name == "getSuppressed" }
        }
    }
}
