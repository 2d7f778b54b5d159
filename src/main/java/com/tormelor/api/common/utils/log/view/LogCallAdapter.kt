/*
 * Shows log strings in a RecyclerView, one inflated item_log_call row per string.
 */
package com.tormelor.api.common.utils.log.view

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tormelor.api.R

class LogCallAdapter(private val logs: MutableList<String>) : RecyclerView.Adapter<LogCallViewHolder>() {

    /**
     * Clears only this adapter's list, which is the caller's list. notifyDataSetChanged redraws
     * everything because every row is removed.
     */
    fun clearLogs() {
        logs.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = logs.count()

    override fun onBindViewHolder(holder: LogCallViewHolder, position: Int) {
        holder.bind(logs[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LogCallViewHolder {
        return LogCallViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_log_call, parent, false))
    }
}
