/*
 * Sends messages under REMOTE_LOCAL_TAG so LocalApiCallsTree records them.
 */
package com.tormelor.api.common.utils.log

import timber.log.Timber

class LogHelper {
    fun logMessage(fullMethodName: String, message: String) {
        // Timber's tag applies only to the next log call on this thread.
        Timber.tag(LocalApiCallsTree.REMOTE_LOCAL_TAG)
        Timber.d("%s message: %s", fullMethodName, message)
    }

    fun logError(e: Throwable?, fullMethodName: String, message: String?) {
        Timber.tag(LocalApiCallsTree.REMOTE_LOCAL_TAG)
        Timber.e(e, "%s", fullMethodName)
    }
}
