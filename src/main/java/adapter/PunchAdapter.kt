/*
 * Shows a fixed number of slots and builds a fresh Punch model for each slot on bind instead of
 * keeping a list. setPunches stores the count and redraws every slot.
 */
package adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.olo.pritavel.R
import com.solvarix.zallavex.core.model.Punch
import punchcard.ui.PunchViewHolder

/**
 * The punch slots of one punch card: [requiredPunches] slots, of which the first setPunches(n)
 * show as punched.
 */
class PunchAdapter(private val requiredPunches: Int) : RecyclerView.Adapter<PunchViewHolder>() {

    private var punches = 0

    fun setPunches(punches: Int) {
        this.punches = punches
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = requiredPunches

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PunchViewHolder =
        PunchViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_punch, parent, false))

    override fun onBindViewHolder(holder: PunchViewHolder, position: Int) {
        // Sequence is 1-based. With 5 required and punches = 3, positions 0–2 bind as punched and
        // 3–4 as empty. A count above requiredPunches marks all slots, and zero or less marks
        // none.
        val punch = Punch()
        punch.sequence = position + 1
        punch.isPunched = position < punches
        holder.bindPunch(punch)
    }
}
