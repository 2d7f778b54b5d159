/*
 * Keeps the badge list behind a RecyclerView and merges later submissions into it. The first
 * non-empty submission fills the list and redraws every row. After that, only badges whose id is
 * not already held are added, inserted before the last existing item, and only that range is
 * announced. Each row is built by BadgeViewHolder and reports its badge to the click callback.
 */
package badges

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.badges.BadgeView

internal class BadgeAdapter(private val onItemClick: (BadgeView) -> Unit) :
    RecyclerView.Adapter<BadgeViewHolder>() {
    private val items = mutableListOf<BadgeView>()

    fun submitBadges(list: List<BadgeView>) {

        if (items.isEmpty()) {
            items.addAll(list)
            notifyDataSetChanged()
        } else {
            val newBadges = mutableListOf<BadgeView>()
            list.forEach { listItem ->
                if (items.none { it.id == listItem.id }) {
                    newBadges.add(listItem)
                }
            }
            // New badges go in before the last item
            val insertPosition = items.size - 1
            // With three items held, insertPosition is 2, so new badges land before the third
            // item; badges missing from the new list stay in place.
            items.addAll(insertPosition, newBadges)
            notifyItemRangeInserted(insertPosition, newBadges.size)
        }

    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: BadgeViewHolder, position: Int) {
        holder.bind(items[position],
            onItemClick)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BadgeViewHolder {
        return BadgeViewHolder.FACTORY.create(parent)
    }
}
