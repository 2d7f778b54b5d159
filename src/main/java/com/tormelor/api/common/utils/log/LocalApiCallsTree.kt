/*
 * Timber tree that keeps, in memory, only messages tagged REMOTE_LOCAL_TAG. Access to the list is
 * synchronized so logging threads and readers do not collide.
 */
package com.tormelor.api.common.utils.log

import timber.log.Timber

class LocalApiCallsTree : Timber.Tree() {

    private val logs = mutableListOf<String>()

    @Synchronized
    private fun addMessage(message: String) {
        // The list is wiped rather than trimmed. With 11 entries, the next message clears it and
        // leaves 1, so at most 11 are ever held.
        if (logs.size > MAX_IN_MEMORY_LOGS) {
            logs.clear()
        }
        logs.add(message)
    }

    @Synchronized
    fun clearLogs() {
        logs.clear()
    }

    @Synchronized
    fun getLogs(): List<String> {
        // Returns a copy, so callers never see later changes.
        return logs.toList()
    }

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (tag == REMOTE_LOCAL_TAG) {
            addMessage(message)
        }
    }

    companion object {
        const val REMOTE_LOCAL_TAG = "remote_local_call"
        private const val MAX_IN_MEMORY_LOGS = 10
    }
}
