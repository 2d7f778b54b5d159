/*
 * A contract that asks for several runtime permissions through an intent carrying their names in
 * EXTRA_PERMISSIONS. Before anything is launched, tryGetSynchronousResult answers directly when
 * the input is empty or every permission is already granted. Otherwise it returns null, and the
 * caller launches the intent. parseResult pairs the returned names with their grant codes.
 * RequestPermission also uses the companion createIntent.
 */
package app.result.contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/**
 * Requests a set of permissions. Returns a map of the permissions that results were
 * received for and whether each of them was granted.
 */
class RequestMultiplePermissions : ResultContract<Array<String>, Map<String, Boolean>>() {

    override fun createIntent(
        context: Context,
        input: Array<String>
    ): Intent = RequestMultiplePermissions.createIntent(input)

    override fun tryGetSynchronousResult(
        context: Context,
        input: Array<String>
    ): SynchronousResult<Map<String, Boolean>>? {
        // An empty request needs no activity, so it returns an empty map at once.
        if (input.isEmpty()) {
            return SynchronousResult(emptyMap())
        }
        input.forEach {
            if (ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED) {
                // A single permission that has not been granted means the whole set has to be
                // requested.
                return null
            }
        }
        // At this point every permission is granted, so each one maps to true.
        return SynchronousResult(input.associateWith { true })
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Map<String, Boolean> {
        // A cancelled or failed result gives an empty map, not a map of false values.
        if (resultCode != Activity.RESULT_OK) {
            return emptyMap()
        }
        if (intent == null) {
            return emptyMap()
        }
        val permissions = intent.getStringArrayExtra(EXTRA_PERMISSIONS)
        val grantResults = intent.getIntArrayExtra(EXTRA_PERMISSION_GRANT_RESULTS)
        return if (grantResults == null || permissions == null) {
            emptyMap()
        } else {
            // zip stops at the shorter array, so unmatched names or codes are dropped. If a name
            // repeats, toMap keeps the last value. For example, ["a","b"] with [GRANTED, DENIED]
            // gives {a=true, b=false}.
            permissions.toList().zip(grantResults.map {
                it == PackageManager.PERMISSION_GRANTED
            }).toMap()
        }
    }

    companion object {
        /**
         * Intent action for requesting permissions.
         */
        const val ACTION_REQUEST_PERMISSIONS = "androidx.activity.result.contract.action.REQUEST_PERMISSIONS"

        /**
         * Extra holding the names of the requested permissions.
         */
        const val EXTRA_PERMISSIONS = "androidx.activity.result.contract.extra.PERMISSIONS"

        /**
         * [Array] with grant results for all requested permissions.
         */
        const val EXTRA_PERMISSION_GRANT_RESULTS = "androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS"

        fun createIntent(input: Array<String>): Intent = Intent(ACTION_REQUEST_PERMISSIONS)
            .putExtra(EXTRA_PERMISSIONS, input)
    }
}
