/*
 * Holds the row view for adding a card and looks up its add_card_button TextView once, for the
 * adapter to use.
 */
package app.payment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.olo.pritavel.R;

public class AddCardViewHolder extends RecyclerView.ViewHolder {
    final TextView addCardButton;

    public AddCardViewHolder(View itemView) {
        super(itemView);
        addCardButton = itemView.findViewById(R.id.add_card_button);
    }
}
