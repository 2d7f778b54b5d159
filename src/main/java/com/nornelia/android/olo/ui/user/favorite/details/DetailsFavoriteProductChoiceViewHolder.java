/*
 * Renders one product of a favourite order: its quantity, its name and its chosen options joined
 * into one line. Each option is formatted with a string resource from that choice's quantity and
 * name. Recipient and special-instruction lines are shown only when they have text. Each optional
 * view's visibility is set on every bind, so state from a recycled row does not carry over.
 */
package com.nornelia.android.olo.ui.user.favorite.details;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornelia.android.olo.core.user.model.favorites.FavoriteProduct;
import com.nornelia.android.olo.core.user.model.favorites.FavoriteProductChoice;
import com.nornelia.android.olo.ui.R;

import java.util.List;

public class DetailsFavoriteProductChoiceViewHolder extends RecyclerView.ViewHolder {
    private TextView productNameTextView;
    private TextView productQuantityTextView;
    private TextView productChoicesTextView;
    private TextView recipientTextView;
    private TextView specialInstructionsTextView;

    public DetailsFavoriteProductChoiceViewHolder(View root) {
        super(root);
        // The name goes into order_product_quantity_name and the quantity into
        // order_product_total; keep these pairings if the layout's ids change.
        productNameTextView = root.findViewById(R.id.order_product_quantity_name);
        productQuantityTextView = root.findViewById(R.id.order_product_total);
        productChoicesTextView = root.findViewById(R.id.order_product_options);
        recipientTextView = root.findViewById(R.id.order_product_recipient);
        specialInstructionsTextView = root.findViewById(R.id.order_product_special_instruction);
    }

    public void bind(FavoriteProduct favoriteProduct) {
        // The quantity is shown as the number followed by " x ", so 2 becomes "2 x ". getQuantity
        // must not return null, since toString is called on it.
        productQuantityTextView.setText(favoriteProduct.getQuantity().toString() + " x ");
        productNameTextView.setText(favoriteProduct.getName());
        List<FavoriteProductChoice> choices = favoriteProduct.getChoices();
        // A comma and space go between entries, with none before the first. For example, three
        // choices give f0, f1, f2 joined by ", ", where each f is favorite_order_quantity_name
        // formatted with that choice's quantity and name.
        StringBuilder choicesBuilder = new StringBuilder();
        if(choices != null) {
            for(int i = 0; i < choices.size(); i++) {
                if(i != 0) {
                    choicesBuilder.append(", ");
                }
                choicesBuilder.append(itemView.getResources().getString(
                        R.string.favorite_order_quantity_name,
                        choices.get(i).getQuantity(),
                        choices.get(i).getName()));
            }
            // Only a null choice list hides the view; an empty list shows it with empty text.
            productChoicesTextView.setVisibility(View.VISIBLE);
            String choicesList = choicesBuilder.toString();
            productChoicesTextView.setText(choicesList);
        }else {
            productChoicesTextView.setVisibility(View.GONE);
        }

        String recipient = favoriteProduct.getRecipient();
        String specialInstructions = favoriteProduct.getSpecialInstructions();

        // TextUtils.isEmpty treats null and "" alike, so either one hides the line.
        if(TextUtils.isEmpty(recipient)) {
            recipientTextView.setVisibility(View.GONE);
        } else {
            recipientTextView.setVisibility(View.VISIBLE);
            recipientTextView.setText(recipient);
        }

        if(TextUtils.isEmpty(specialInstructions)) {
            specialInstructionsTextView.setVisibility(View.GONE);
        } else {
            specialInstructionsTextView.setVisibility(View.VISIBLE);
            specialInstructionsTextView.setText(favoriteProduct.getSpecialInstructions());
        }
    }
}
