/*
 * Picks a SuppressionStrategy by platform level: ModernStrategy when SDK_INT reads 24 or higher or
 * cannot be read, otherwise the parent's strategy.
 */
package app.sdk

import app.compat.SuppressingThrowableHelper
import app.strategy.SuppressionStrategy
import app.strategy.modern.ModernStrategy

open class SdkGuardedFactory : SuppressingThrowableHelper() {

    private val isApi24Plus: Boolean
        get() {
            val sdk = SdkVersion.get()
            // A null level counts as modern; for example, a read of 0 becomes null and so selects
            // ModernStrategy.
            return sdk == null || sdk >= 24
        }

    // Reads Build.VERSION.SDK_INT reflectively; null when unavailable or not positive
    private object SdkVersion {
        /**
         * Read once, on first use; any Throwable gives null.
         */
        private val SDK_INT: Int? = try {
            val versionCompatClass = Class.forName("android.os.Build\$VERSION")
            versionCompatClass.getField("SDK_INT").get(null) as? Int
        } catch (e: Throwable) {
            null
        }

        fun get(): Int? = SDK_INT.takeIf { it != null && it > 0 }
    }

    override fun createStrategy(): SuppressionStrategy {
        return if (isApi24Plus) ModernStrategy() else super.createStrategy()
    }
}
