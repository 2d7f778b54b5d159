/*
 * Keeps its own copy of the card list, which updateCards fills, and renders one row per card
 * through CardViewHolder. CardViewHolder looks up the three text views once for each inflated row.
 * A row click passes the card bound to that row to the constructor's callback.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.olo.pritavel.R
import com.tormelor.api.giftcards.model.CheetahGiftCard

/**
 * The wallet's card rows (name, number, balance); a tap hands the card to the click callback.
 */
class GiftCardsAdapter(private val click: (CheetahGiftCard) -> Unit) :
    RecyclerView.Adapter<GiftCardsAdapter.CardViewHolder>() {

    private val cards = mutableListOf<CheetahGiftCard>()

    /**
     * Replaces the whole list. With notify false the caller has to refresh the adapter itself, or
     * the rows shown can lag behind the new data.
     */
    fun updateCards(newCards: List<CheetahGiftCard>, notify: Boolean) {
        cards.clear()
        cards.addAll(newCards)
        if (notify) {
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardViewHolder =
        CardViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_gift_card, parent, false))

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) {
        val card = cards[position]
        // A card without its own name is labelled with the label of its gift-card class.
        holder.name.text = card.name ?: card.gcClass.label
        holder.number.text = card.cardNumber
        // The balance is the single argument to the format string resource, so that resource
        // decides how the amount reads.
        holder.balance.text = String.format(holder.itemView.context.getString(R.string.giftCard_detail_balance), card.balance)
        // The listener captures this row's card. Rebinding a recycled holder replaces it with the
        // card at the new position.
        holder.itemView.setOnClickListener { click(card) }
    }

    override fun getItemCount(): Int = cards.size

    class CardViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.textView_giftCardItem_name)
        val number: TextView = view.findViewById(R.id.textView_giftCardItem_number)
        val balance: TextView = view.findViewById(R.id.textView_giftCardItem_balance)
    }
}
