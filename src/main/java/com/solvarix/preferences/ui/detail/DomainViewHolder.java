/*
 * Row view for one domain value. It shows the value as checkable text and can show an image loaded
 * by URL. Call setPlaceHolder before showImage, because the placeholder is read at load time and
 * is 0 until set.
 */
package com.solvarix.preferences.ui.detail;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.resourceids2.ResourceIds;
import resourceids.ViewIds;
import app.util3.ImageLoader;

import com.solvarix.uikit.widget.SDKCheckedTextView;

public class DomainViewHolder extends RecyclerView.ViewHolder {

    public SDKCheckedTextView mName;

    public ImageView mImageView;

    private int mPlaceholder;

    public DomainViewHolder(View itemView) {
        super(itemView);
        mName = (SDKCheckedTextView) itemView.findViewById(ViewIds.domain_name);
        mImageView = (ImageView) itemView.findViewById(ViewIds.domain_image);
    }

    /**
     * Each call sets every visual state, including clearing the indicator. A recycled row
     * therefore never keeps the check state or the indicator from the item it showed before.
     */
    public void bind(String domainName, boolean isActive, boolean isUserSelected) {
        mName.setText(domainName);
        mName.setChecked(isActive);
        if (isUserSelected) {
            // The user indicator resource is passed as the third of the four drawable arguments.
            // All four are 0 when the value was not user-added.
            mName.setCompoundDrawables(0, 0, ResourceIds.user_domain_indicator, 0);
        } else {
            mName.setCompoundDrawables(0, 0, 0, 0);
        }
    }

    public void setPlaceHolder(int placeholder) {
        this.mPlaceholder = placeholder;
    }

    /**
     * Makes the image view visible before loading. The view is never hidden again here, so a row
     * reused for an item without an image keeps it visible.
     */
    public void showImage(String imageUrl) {
        mImageView.setVisibility(ImageView.VISIBLE);
        ImageLoader.createBuilder(mImageView.getContext())
                .load(imageUrl)
                .placeholder(mPlaceholder)
                .fit()
                .into(mImageView);
    }
}
