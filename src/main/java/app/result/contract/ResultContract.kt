package app.result.contract

import android.content.Context
import android.content.Intent

/**
 * Describes how to start an activity for a result and how to read that result back.
 *
 * @param I type of input accepted by [createIntent]
 * @param O type of output returned by [parseResult]
 */
abstract class ResultContract<I : Any?, O : Any?> {

    /**
     * Creates the intent that starts the activity for the given [input].
     */
    abstract fun createIntent(context: Context, input: I): Intent

    /**
     * Converts the result code and the returned intent into the output.
     */
    abstract fun parseResult(resultCode: Int, intent: Intent?): O

    /**
     * Returns a result that is available without launching an activity, or `null`
     * when the activity has to be launched. The default always returns `null`.
     */
    open fun tryGetSynchronousResult(context: Context, input: I): SynchronousResult<O>? {
        // Returning null means the caller has to launch the intent from createIntent and wait for
        // parseResult to get a value.
        return null
    }

    /**
     * A result that is available synchronously.
     */
    class SynchronousResult<T>(val value: T)
}
