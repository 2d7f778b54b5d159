/*
 * Renders the product header row: image, name, a combined cost and calories line, description, and
 * a quantity stepper. bind loads the product's quantity limits into fields, and onClick uses them
 * to step the number in quantityTextView. That text view is the only place the current quantity is
 * held. Other code learns of changes through watchers added with addQuantityTextWatcher, and bind
 * must run before clicks so the limits belong to the shown product.
 */
package app.product.options;

import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.nornelia.android.olo.core.Image;
import com.nornelia.android.olo.core.product.model.Product;
import com.olo.pritavel.R;

import java.util.List;
import java.util.Locale;

import app.util3.ViewUtils;

public class ProductViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * A maximum of 0 means no upper limit. These are reset on each bind and overwritten when the
     * product supplies a value.
     */
    private int minQuantity = 0, maxQuantity = 0, quantityIncrement = 1;

    private final ImageView imageView;
    private final TextView nameView;
    private final TextView costAndCaloriesView;
    private final TextView descriptionView;
    private final TextView quantityTextView;

    public ProductViewHolder(View itemView) {
        super(itemView);
        imageView = itemView.findViewById(R.id.product_image);
        nameView = itemView.findViewById(R.id.product_name);
        costAndCaloriesView = itemView.findViewById(R.id.product_cost_and_calories);
        descriptionView = itemView.findViewById(R.id.product_description);
        quantityTextView = itemView.findViewById(R.id.quantity_text);

        // Both buttons share onClick, which tells them apart by view id.
        itemView.findViewById(R.id.subtract_quantity_button).setOnClickListener(this);
        itemView.findViewById(R.id.add_quantity_button).setOnClickListener(this);

    }

    /**
     * Returns the file name of the first image in the "mobile-app-large" group, or null when the
     * list is null or no image matches.
     */
    private String getFileName(List<Image> images) {
        if (images == null)
            return null;

        for (Image image : images) {
            // With the constant on the left, an image whose group name is null simply does not
            // match.
            if ("mobile-app-large".equals(image.getGroupName())) {
                return image.getFileName();
            }
        }

        return null;
    }

    public void bind(Product product, int selectedQuantity, boolean showCalories, String imageBaseUrl) {

        // Resetting first keeps a recycled holder from carrying the previous product's limits.
        minQuantity = 0;
        maxQuantity = 0;
        quantityIncrement = 1;

        // The quantity fields are strings; any non-empty value must parse as an int.
        if(!TextUtils.isEmpty(product.getMinimumQuantity()))
            minQuantity = Integer.parseInt(product.getMinimumQuantity());

        if(!TextUtils.isEmpty(product.getMaximumQuantity()))
            maxQuantity = Integer.parseInt(product.getMaximumQuantity());

        if(!TextUtils.isEmpty(product.getQuantityIncrement()))
            quantityIncrement = Integer.parseInt(product.getQuantityIncrement());

        String fileName = getFileName(product.getImages());
        // The image is loaded only when both the base URL and the file name are non-empty.
        // Otherwise the view is cleared.
        if (!TextUtils.isEmpty(imageBaseUrl) && !TextUtils.isEmpty(fileName)) {
            // No separator is inserted between the two parts: a base of "img/" and a file of
            // "a.png" load "img/a.png".
            Glide.with(itemView.getContext())
                    .load(imageBaseUrl + fileName)
                    .placeholder(R.drawable.image_placeholder)
                    .into(imageView);
        } else {
            // Clearing through Glide cancels any pending load into this view, so an earlier
            // product's image cannot arrive in a reused holder.
            Glide.with(itemView.getContext()).clear(imageView);
            imageView.setImageDrawable(null);
        }

        String formattedCost = "";
        // A null or zero cost leaves the text empty; any other value, negative included, is
        // formatted.
        if (product.getCost() != null && product.getCost() != 0) {
            formattedCost = String.format(Locale.getDefault(), "%.2f", product.getCost());
            formattedCost = itemView.getResources().getString(R.string.currency_text, formattedCost);
        }

        // The calories part is built only when calories are enabled and at least one calorie value
        // is present.
        if (showCalories && (product.getBaseCalories() != null || product.getMaxCalories() != null)) {
            StringBuilder caloriesBuilder = new StringBuilder();

            // With base 200 and max 450 and no separator this gives "200-450"; equal values give
            // one number; a single present value is used alone.
            if (product.getMaxCalories() != null) {
                if (product.getBaseCalories() == null) {
                    caloriesBuilder.append(product.getMaxCalories());
                } else if (product.getBaseCalories().equals(product.getMaxCalories())) {
                    caloriesBuilder.append(product.getBaseCalories());
                } else {
                    caloriesBuilder.append(product.getBaseCalories());
                    if (!TextUtils.isEmpty(product.getCaloriesSeparator())) {
                        caloriesBuilder.append(product.getCaloriesSeparator());
                    } else {
                        caloriesBuilder.append("-");
                    }
                    caloriesBuilder.append(product.getMaxCalories());
                }
            } else {
                caloriesBuilder.append(product.getBaseCalories());
            }

            // The calories label follows after one space, for example "200-450 " plus the label.
            caloriesBuilder.append(" ");
            caloriesBuilder.append(itemView.getContext().getString(R.string.product_option_calories_label));

            // With both parts present the result is the cost text, then "   |   ", then the
            // calories text.
            if (formattedCost.isEmpty()) {
                formattedCost = caloriesBuilder.toString();
            } else {
                formattedCost += "   |   " + caloriesBuilder.toString();
            }
        }

        ViewUtils.setPlainTextOrHide(nameView, product.getName());
        ViewUtils.setPlainTextOrHide(costAndCaloriesView, formattedCost);
        ViewUtils.setPlainTextOrHide(descriptionView, product.getDescription());

        // Initial quantity: a positive selectedQuantity wins, then a nonzero minimum, then the
        // increment. For example, 0 selected with minimum 2 shows "2". Setting the text also fires
        // any watchers already added.
        if(selectedQuantity > 0)
            quantityTextView.setText(Integer.toString(selectedQuantity));
        else if(minQuantity != 0)
            quantityTextView.setText(Integer.toString(minQuantity));
        else
            quantityTextView.setText(Integer.toString(quantityIncrement));

    }

    /**
     * Watchers accumulate: each call adds one more, and none are removed here.
     */
    public void addQuantityTextWatcher(TextWatcher watcher){
        quantityTextView.addTextChangedListener(watcher);
    }

    @Override
    public void onClick(View v) {
        // Empty text counts as 0; any other text must parse as an int.
        String quantityText = quantityTextView.getText().toString();
        int quantityValue = 0;
        if(!TextUtils.isEmpty(quantityText))
            quantityValue = Integer.parseInt(quantityText);

        if(v.getId() == R.id.subtract_quantity_button){
            // Subtracting only happens if the result stays at or above the minimum: 2 with
            // increment 1 and minimum 1 gives 1, but 1 stays 1.
            if(quantityValue-quantityIncrement >= minQuantity){
                quantityTextView.setText(Integer.toString(quantityValue-quantityIncrement));
            }
        } else if(v.getId() == R.id.add_quantity_button){
            // A maximum of 0 skips the limit; otherwise 5 with increment 2 and maximum 6 would
            // reach 7, so it stays 5.
            if(maxQuantity == 0 || quantityValue + quantityIncrement <= maxQuantity){
                quantityTextView.setText(Integer.toString(quantityValue+quantityIncrement));
            }
        }
    }
}
