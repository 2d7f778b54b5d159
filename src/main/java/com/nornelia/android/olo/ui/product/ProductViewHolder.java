/*
 * Fills one product row with its name, a cost line shown only for positive costs, and an image
 * loaded with Glide. The image URL is imagePath followed by the file name of the product's first
 * image in the configured group; when either part is empty the image view is cleared instead. The
 * adapter passes both strings in at construction.
 */
package com.nornelia.android.olo.ui.product;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.nornelia.android.olo.core.Image;
import com.nornelia.android.olo.core.product.model.Product;
import com.nornelia.android.olo.ui.R;
import com.nornelia.android.olo.ui.helper.TextHelper;

import java.util.List;

public class ProductViewHolder extends RecyclerView.ViewHolder {

    private ImageView imageView;
    private TextView productName;
    private TextView productCost;
    private String imagePath;
    private String imageGroupName;

    public ProductViewHolder(View itemView, String imagePath, String imageGroupName) {
        super(itemView);
        this.imageView = itemView.findViewById(R.id.product_image);
        this.productName = itemView.findViewById(R.id.product_name);
        this.productCost = itemView.findViewById(R.id.product_cost);
        this.imagePath = imagePath;
        this.imageGroupName = imageGroupName;
    }

    /**
     * Returns the file name of the first image whose group equals imageGroupName, or null when the
     * group is empty, the list is null or nothing matches; with group "mobile-webapp-menu" and
     * images in groups "x" then "mobile-webapp-menu", the second image's file is used.
     */
    private String getFileName(List<Image> images) {
        String fileName = null;
        if (!TextUtils.isEmpty(imageGroupName) && images != null) {
            for(Image image: images) {
                if (imageGroupName.equals(image.getGroupName())) {
                    fileName = image.getFileName();
                    break;
                }
            }
        }
        return fileName;
    }

    /**
     * Rows are recycled, so every branch below sets both states of the views it touches; otherwise
     * a previous product's cost or image would show.
     */
    public void bind(Product product) {
        productName.setText(product.getName());
        if (product.getCost() > 0) {
            String formattedCost = TextHelper.formatDecimal(product.getCost());
            String costText = itemView.getContext().getString(R.string.product_cost, formattedCost);
            productCost.setText(costText);
            productCost.setVisibility(View.VISIBLE);
        } else {
            productCost.setVisibility(View.GONE);
        }

        String fileName = getFileName(product.getImages());
        if (!TextUtils.isEmpty(imagePath) && !TextUtils.isEmpty(fileName)) {
            Glide.with(itemView.getContext()).load(imagePath + fileName).placeholder(R.drawable.image_placeholder).into(imageView);
        } else {
            // Clearing cancels any load still pending from an earlier bind so it cannot land in
            // this row later.
            Glide.with(itemView.getContext()).clear(imageView);
            imageView.setImageDrawable(null);
        }
    }
}
