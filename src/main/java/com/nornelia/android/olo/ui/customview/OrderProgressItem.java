/*
 * One step of a horizontal progress row: an image above a label, with lines reaching toward the
 * neighbouring steps. The first step has no left line and the last step has no right line. The
 * nested Builder writes fields straight into a new item, and build() then creates, adds and
 * constrains the child views, so every setting must be made before build. After that, setCompleted
 * and setSelected swap the image and the line colour, and setSelected also turns clicking on or
 * off. A click tags the view with its position and passes it to the listener.
 */
package com.nornelia.android.olo.ui.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.core.view.ViewCompat;

import com.nornelia.android.olo.ui.R;

class OrderProgressItem extends ConstraintLayout implements View.OnClickListener {

    private ImageView progressImage;
    private TextView labelText;

    private View leftLine;
    private View rightLine;

    /**
     * Bitmaps for the three states, converted from drawables by the Builder.
     */
    private Bitmap completedImg;
    private Bitmap selectedImg;
    private Bitmap incompleteImg;
    /**
     * The lines start in incompleteTint and switch to selectedTint while the item is selected.
     */
    private int incompleteTint;
    private int completedTint;
    private int selectedTint;

    private String label;
    /**
     * Label text size in px; 0 keeps the TextView default.
     */
    private int itemTextSize;
    /**
     * Width and height of the image in px.
     */
    private int imageSize;
    // Thickness of the connecting lines in px.
    private int connectingLineWidth;

    private boolean completed;

    private int position;
    /**
     * leftLine exists only when isFirstItem is false and rightLine only when isLastItem is false;
     * every use of a line checks its flag first.
     */
    private boolean isFirstItem;
    private boolean isLastItem;

    private View.OnClickListener clickListener;

    /**
     * Apply relative constraints.
     */
    private void applyConstraintSet() {
        ConstraintSet constraintSet = new ConstraintSet();

        // clone reads the children already added, so init must add them before this runs. Side
        // constants: 6 START, 7 END, 3 TOP, 4 BOTTOM, and 0 as the target is PARENT_ID.
        constraintSet.clone(this);

        constraintSet.connect(progressImage.getId(), 6, 0, 6);
        constraintSet.connect(progressImage.getId(), 7, 0, 7);
        constraintSet.connect(progressImage.getId(), 3, 0, 3);
        // Image bottom to label top and label top to image bottom link the two vertically, with
        // the image above the label and both centred across the width.
        constraintSet.connect(progressImage.getId(), 4, labelText.getId(), 3);

        constraintSet.connect(labelText.getId(), 6, 0, 6);
        constraintSet.connect(labelText.getId(), 7, 0, 7);
        constraintSet.connect(labelText.getId(), 3, progressImage.getId(), 4);
        constraintSet.connect(labelText.getId(), 4, 0, 4);

        if (!isFirstItem) {
            // The left line runs from the item's start to the image's start, in the same band
            // above the label as the image.
            constraintSet.connect(leftLine.getId(), 6, 0, 6);
            constraintSet.connect(leftLine.getId(), 7, progressImage.getId(), 6);
            constraintSet.connect(leftLine.getId(), 3, 0, 3);
            constraintSet.connect(leftLine.getId(), 4, labelText.getId(), 3);
        }

        if (!isLastItem) {
            // The right line mirrors the left one, from the image's end to the item's end.
            constraintSet.connect(rightLine.getId(), 6, progressImage.getId(), 7);
            constraintSet.connect(rightLine.getId(), 7, 0, 7);
            constraintSet.connect(rightLine.getId(), 3, 0, 3);
            constraintSet.connect(rightLine.getId(), 4, labelText.getId(), 3);
        }

        constraintSet.applyTo(this);
    }

    /**
     * Order matters: views must exist before addView, and they must be added before
     * applyConstraintSet clones the layout.
     */
    private void init() {
        initViews();

        addView(progressImage);
        addView(labelText);

        if (!isFirstItem) {
            addView(leftLine);
        }

        if (!isLastItem) {
            addView(rightLine);
        }

        applyConstraintSet();
    }

    private void initViews() {
        // Each view gets an id from ViewCompat.generateViewId() so the constraint calls can refer to it by id.
        setId(ViewCompat.generateViewId());
        // Width 0 with weight 1 lets a horizontal LinearLayout parent give each step an equal
        // share of the width.
        setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        setOnClickListener(this);

        TypedValue outValue = new TypedValue();

        // Resolves the theme's selectableItemBackground for standard touch feedback; passing true
        // follows references through to the final resource id.
        getContext().getTheme().resolveAttribute(
                android.R.attr.selectableItemBackground,
                outValue,
                true
        );

        setBackgroundResource(outValue.resourceId);

        ConstraintLayout.LayoutParams progressImageParams = new ConstraintLayout.LayoutParams(imageSize, imageSize);

        // The 6 is a bottom margin in px, not dp.
        progressImageParams.setMargins(0, 0, 0, 6);

        progressImage = new ImageView(getContext());
        progressImage.setId(ViewCompat.generateViewId());
        progressImage.setLayoutParams(progressImageParams);
        // The incomplete image shows until a state setter runs.
        progressImage.setImageBitmap(incompleteImg);

        labelText = new TextView(getContext());
        labelText.setId(ViewCompat.generateViewId());
        labelText.setText(label);
        labelText.setMinHeight(getResources().getDimensionPixelOffset(R.dimen.order_item_default_text_height));
        labelText.setGravity(Gravity.CENTER);

        if (itemTextSize != 0) {
            labelText.setTextSize(TypedValue.COMPLEX_UNIT_PX, itemTextSize);
        }

        if (!isFirstItem) {
            ConstraintLayout.LayoutParams leftLineParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, connectingLineWidth);

            // constrainedWidth makes the WRAP_CONTENT line keep to its start and end constraints,
            // so it is held to the gap between the edge and the image.
            leftLineParams.constrainedWidth = true;

            leftLine = new View(getContext());
            leftLine.setId(ViewCompat.generateViewId());
            leftLine.setLayoutParams(leftLineParams);
            leftLine.setBackgroundColor(incompleteTint);
        }

        if (!isLastItem) {
            ConstraintLayout.LayoutParams rightLineParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, connectingLineWidth);

            rightLineParams.constrainedWidth = true;

            rightLine = new View(getContext());
            rightLine.setId(ViewCompat.generateViewId());
            rightLine.setLayoutParams(rightLineParams);
            rightLine.setBackgroundColor(incompleteTint);
        }
    }

    private void updateCompletedViews() {
        // A completed item shows the completed image and leaves the lines alone; otherwise the
        // image follows the selected state and updateSelectedViews recolours the lines.
        if (completed) {
            progressImage.setImageBitmap(completedImg);
        } else {
            if (isSelected()) {
                progressImage.setImageBitmap(selectedImg);
            } else {
                progressImage.setImageBitmap(incompleteImg);
            }

            updateSelectedViews();
        }
    }

    private void updateSelectedViews() {
        // Image and lines follow isSelected() alone, since completed is not checked here;
        // setSelected therefore also sets the image of a completed item.
        if (isSelected()) {
            progressImage.setImageBitmap(selectedImg);

            if (!isFirstItem) {
                leftLine.setBackgroundColor(selectedTint);
            }

            if (!isLastItem) {
                rightLine.setBackgroundColor(selectedTint);
            }
        } else {
            progressImage.setImageBitmap(incompleteImg);

            if (!isFirstItem) {
                leftLine.setBackgroundColor(incompleteTint);
            }

            if (!isLastItem) {
                rightLine.setBackgroundColor(incompleteTint);
            }
        }
    }

    /**
     * Call when you want to enable or disable click on progress item.
     *
     * @param enable whether the item is clickable.
     */
    void enableClick(boolean enable) {
        // Long clicks are switched too; setOnClickListener in initViews already made the item
        // clickable, so it stays clickable until setSelected runs.
        setClickable(enable);
        setLongClickable(enable);
    }

    boolean isCompleted() {
        return completed;
    }

    @Override
    public void onClick(View v) {
        // The clicked view is this item, so the listener can read the step index back with
        // getTag().
        v.setTag(position);

        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    void setCompleted(boolean completed) {
        this.completed = completed;

        updateCompletedViews();
    }

    void setOrderProgressClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void setSelected(boolean selected) {
        // super runs first so that isSelected() already returns the new value inside
        // updateSelectedViews.
        super.setSelected(selected);

        updateSelectedViews();

        enableClick(selected);
    }

    /**
     * Private, so items are made only through the Builder.
     */
    private OrderProgressItem(Context context) {
        super(context);
    }

    static class Builder {

        private OrderProgressItem orderProgressItem;

        Builder(Context context) {
            orderProgressItem = new OrderProgressItem(context);
        }

        /**
         * Convert Drawable to Bitmap.
         *
         * @param drawable the drawable to convert.
         * @return the resulting bitmap.
         */
        private Bitmap drawableToBitmap(Drawable drawable) {
            // A BitmapDrawable that already holds a bitmap returns that same bitmap, with no copy.
            if (drawable instanceof BitmapDrawable) {
                BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;

                if (bitmapDrawable.getBitmap() != null) {
                    return bitmapDrawable.getBitmap();
                }
            }

            Bitmap bitmap;

            // Drawables with no intrinsic size, such as a plain colour, report -1 and get a 1x1
            // bitmap; for example, a 48x48 px drawable gives a 48x48 ARGB_8888 bitmap.
            if (drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
                // Single color bitmap will be create of 1x1 pixel
                bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(bitmap);

            // setBounds changes the passed drawable's own bounds to fill the bitmap before it is
            // drawn.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);

            return bitmap;
        }

        /**
         * init reads every field set so far, so all setters must be called before build.
         */
        OrderProgressItem build() {
            orderProgressItem.init();

            return orderProgressItem;
        }

        Builder setCompletedImageDrawable(Drawable completedImg) {
            orderProgressItem.completedImg = drawableToBitmap(completedImg);

            return this;
        }

        Builder setCompletedTint(int completedTint) {
            orderProgressItem.completedTint = completedTint;

            return this;
        }

        Builder setConnectingLineWidth(int connectingLineWidth) {
            orderProgressItem.connectingLineWidth = connectingLineWidth;

            return this;
        }

        Builder setImageSize(int imageSize) {
            orderProgressItem.imageSize = imageSize;

            return this;
        }

        Builder setIncompleteImageDrawable(Drawable incompleteImg) {
            orderProgressItem.incompleteImg = drawableToBitmap(incompleteImg);

            return this;
        }

        Builder setIncompleteTint(int incompleteTint) {
            orderProgressItem.incompleteTint = incompleteTint;

            return this;
        }

        Builder setIsLastItem(boolean isLastItem) {
            orderProgressItem.isLastItem = isLastItem;

            return this;
        }

        Builder setItemTextSize(int itemTextSize) {
            orderProgressItem.itemTextSize = itemTextSize;

            return this;
        }

        Builder setLabel(String label) {
            orderProgressItem.label = label;

            return this;
        }

        Builder setPosition(int position) {
            orderProgressItem.position = position;
            // Only position 0 counts as the first step; isLastItem must be set separately with
            // setIsLastItem.
            orderProgressItem.isFirstItem = (position == 0);

            return this;
        }

        Builder setSelectedImageDrawable(Drawable selectedImg) {
            orderProgressItem.selectedImg = drawableToBitmap(selectedImg);

            return this;
        }

        Builder setSelectedTint(int selectedTint) {
            orderProgressItem.selectedTint = selectedTint;

            return this;
        }
    }
}
