/*
 * Holds one row and writes a log string into its TextView.
 */
package com.tormelor.api.common.utils.log.view

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tormelor.api.R

class LogCallViewHolder(val itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bind(log: String) {
        // The lookup runs on every bind.
        itemView.findViewById<TextView>(R.id.textView_logCall).text = log
    }
}
