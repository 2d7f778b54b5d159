/*
 * A single-permission contract that reuses the multi-permission intent with a one-element array.
 * It returns true at once when the permission is already granted. Otherwise the caller launches
 * the request.
 */
package app.result.contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import app.result.contract.RequestMultiplePermissions.Companion.EXTRA_PERMISSION_GRANT_RESULTS

/**
 * Requests a single permission and returns whether it was granted.
 */
class RequestPermission : ResultContract<String, Boolean>() {

    override fun createIntent(
        context: Context,
        input: String
    ): Intent = RequestMultiplePermissions.createIntent(
        arrayOf(input)
    )

    override fun tryGetSynchronousResult(
        context: Context,
        input: String
    ): SynchronousResult<Boolean>? {
        if (ContextCompat.checkSelfPermission(context, input) == PackageManager.PERMISSION_GRANTED) {
            return SynchronousResult(true)
        }
        return null
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Boolean {
        if (intent == null || resultCode != Activity.RESULT_OK) {
            return false
        }
        val grantResults = intent.getIntArrayExtra(EXTRA_PERMISSION_GRANT_RESULTS)
        // The result is true if any returned code is GRANTED, which for a one-element request is
        // that permission's own result. A missing extra gives false.
        return grantResults?.any { it == PackageManager.PERMISSION_GRANTED } ?: false
    }
}
