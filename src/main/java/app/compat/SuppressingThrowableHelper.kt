/*
 * Adds a suppressed exception to a cause, using Throwable.addSuppressed on KitKat and later and
 * falling back to SuppressionHelper's own version on older devices. SdkVersion reads the SDK level
 * once, through reflection.
 */
package app.compat

import android.os.Build

import app.throwable.SuppressionHelper

open class SuppressingThrowableHelper : SuppressionHelper() {
    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        if (SdkVersion.isAtLeast(Build.VERSION_CODES.KITKAT)) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressed(cause, exception)
        }
    }

    // SDK level read through reflection; null (treated as supported) when it can't be read.
    private object SdkVersion {
        val sdkInt = try {
            val cls = Class.forName("android.os.Build\$VERSION")
            cls.getField("SDK_INT").get(null) as Int
        } catch (e: Throwable) {
            // A level of zero or below is turned into null as well.
            null
        }?.takeIf { it > 0 }

        fun isAtLeast(apiLevel: Int): Boolean {
            val sdk = sdkInt
            return sdk == null || sdk >= apiLevel
        }
    }
}
