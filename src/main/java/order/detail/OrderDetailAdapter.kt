/*
 * Shows a list of ActivityLabels as order lines in a RecyclerView, with one item_order_detail row
 * per entry. setItems swaps in a new list, onCreateViewHolder inflates a row, and onBindViewHolder
 * passes the entry at that position to the holder, which copies the three values into three
 * TextViews.
 */
package order.detail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import activities.model.ActivityLabels
import androidx.recyclerview.widget.RecyclerView
import com.olo.pritavel.R

class OrderDetailAdapter : RecyclerView.Adapter<OrderDetailAdapter.OrderItemViewHolder>() {
    /**
     * Empty until setItems is called, so getItemCount returns 0 and no rows are bound.
     */
    private var items: List<ActivityLabels> = emptyList()

    class OrderItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val quantityView: TextView = itemView.findViewById(R.id.textView_orderDetail_quantity)
        private val titleView: TextView = itemView.findViewById(R.id.textView_orderDetail_title)
        private val notesView: TextView = itemView.findViewById(R.id.textView_orderDetail_notes)

        fun bind(item: ActivityLabels) {
            quantityView.text = item.firstValue.toString()
            titleView.text = item.secondValue
            notesView.text = item.thirdValue
        }
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderItemViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_order_detail, parent, false)
        return OrderItemViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: OrderItemViewHolder, position: Int) {
        holder.bind(item = items[position])
    }

    override fun getItemCount(): Int = items.size

    fun setItems(items: List<ActivityLabels>) {
        this.items = items
        // The list reference is replaced without diffing, so every visible row is rebound.
        notifyDataSetChanged()
    }
}
