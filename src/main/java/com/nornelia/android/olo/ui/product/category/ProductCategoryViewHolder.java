/*
 * Fills one category row with its name, a count of its products, and an image loaded with Glide
 * from imagePath plus the file name of the category's first image in the configured group,
 * clearing the image when no URL can be built.
 */
package com.nornelia.android.olo.ui.product.category;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.nornelia.android.olo.core.Image;
import com.nornelia.android.olo.core.product.model.ProductCategory;
import com.nornelia.android.olo.ui.R;

import java.util.List;

public class ProductCategoryViewHolder extends RecyclerView.ViewHolder {

    private ImageView imageView;
    private TextView categoryText;
    private TextView itemCount;
    private String imagePath;
    private String imageGroupName;

    public ProductCategoryViewHolder(View itemView, String imagePath, String imageGroupName) {
        super(itemView);
        this.imageView = itemView.findViewById(R.id.category_image);
        this.categoryText = itemView.findViewById(R.id.product_category);
        this.itemCount = itemView.findViewById(R.id.total_items);
        this.imagePath = imagePath;
        this.imageGroupName = imageGroupName;
    }

    /**
     * First matching group wins; null when imageGroupName is empty, images is null or no group
     * matches.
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

    public void bind(ProductCategory productCategory) {
        categoryText.setText(productCategory.getName());
        // The count is the size of the category's product list, which must be non-null; three
        // products fill the resource's format argument with 3.
        String totalItems = itemView.getContext().getString(R.string.product_category_total_items, productCategory.getProducts().size());
        itemCount.setText(totalItems);

        String fileName = getFileName(productCategory.getImages());
        // Both halves must be non-empty; otherwise any pending load is cancelled and the view
        // blanked so a recycled row does not keep an older image.
        if (!TextUtils.isEmpty(imagePath) && !TextUtils.isEmpty(fileName)) {
            Glide.with(itemView.getContext()).load(imagePath + fileName).placeholder(R.drawable.image_placeholder).into(imageView);
        } else {
            Glide.with(itemView.getContext()).clear(imageView);
            imageView.setImageDrawable(null);
        }
    }
}
