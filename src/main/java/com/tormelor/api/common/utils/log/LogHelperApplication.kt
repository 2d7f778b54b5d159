/*
 * Implemented by the Application so screens can reach the shared tree.
 */
package com.tormelor.api.common.utils.log

interface LogHelperApplication {
    var localCallsTree: LocalApiCallsTree
    fun showLogsInApp(): Boolean
    fun initTimber()
}
