/*
 * Puts an IntentSenderRequest into an intent under a fixed action and extra key, so the request
 * travels as a parcelable extra. The result comes back as a raw ActivityResult with no parsing.
 */
package app.result.contract

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest

/**
 * Launches the given [IntentSenderRequest] and returns the raw [ActivityResult].
 */
class StartIntentSenderForResult : ResultContract<IntentSenderRequest, ActivityResult>() {
    override fun createIntent(
        context: Context,
        input: IntentSenderRequest
    ): Intent = Intent(ACTION_INTENT_SENDER_REQUEST)
        .putExtra(EXTRA_INTENT_SENDER_REQUEST, input)

    override fun parseResult(resultCode: Int, intent: Intent?): ActivityResult {
        return ActivityResult(resultCode, intent)
    }

    companion object {
        /**
         * This action marks the intent as carrying an IntentSenderRequest rather than naming a
         * component to start.
         */
        const val ACTION_INTENT_SENDER_REQUEST = "androidx.activity.result.contract.action.INTENT_SENDER_REQUEST"
        const val EXTRA_INTENT_SENDER_REQUEST = "androidx.activity.result.contract.extra.INTENT_SENDER_REQUEST"
    }
}
