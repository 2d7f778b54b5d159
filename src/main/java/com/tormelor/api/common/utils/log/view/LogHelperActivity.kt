/*
 * Screen listing the in-memory API call logs. onCreate reads a snapshot from the application's
 * LocalApiCallsTree, shows it through LogCallAdapter, and lets a swipe-to-refresh gesture clear
 * both the displayed list and the stored logs.
 */
package com.tormelor.api.common.utils.log.view

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.tormelor.api.R
import com.tormelor.api.common.utils.log.LogHelperApplication

class LogHelperActivity : AppCompatActivity() {

    private fun getLogs(): List<String> {
        // Throws a ClassCastException if the application does not implement LogHelperApplication.
        return (applicationContext as LogHelperApplication).localCallsTree.getLogs()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_log_helper)
        // The snapshot is taken once. Logs added later appear only after the screen is recreated.
        val adapter = LogCallAdapter(getLogs().toMutableList())
        val swipeRefresh = findViewById<SwipeRefreshLayout>(R.id.swipe_retrofitCalls)
        swipeRefresh.setOnRefreshListener {
            // Both the adapter's copy and the tree must be cleared, because they are separate
            // lists.
            adapter.clearLogs()
            (applicationContext as LogHelperApplication).localCallsTree.clearLogs()
            // Nothing loads asynchronously, so the spinner is stopped right away.
            swipeRefresh.isRefreshing = false
        }
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView_retrofitCalls)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
    }
}
