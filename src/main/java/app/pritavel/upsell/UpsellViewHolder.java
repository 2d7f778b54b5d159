/*
 * Shows one upsell row with name, image and a quantity counter, keeping its own copy of the count
 * between binds. bind loads the adapter's quantity and rewires both buttons each time, because
 * holders are reused. Add stops at the item's maximum and remove at zero. Each accepted change
 * updates the text and calls the QuantityListener, which in UpsellAdapter is updateQuantity.
 */
package app.pritavel.upsell;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.nornelia.android.olo.core.basket.model.upsell.UpsellItem;
import com.olo.pritavel.R;

import app.util3.ViewUtils;

public class UpsellViewHolder extends RecyclerView.ViewHolder
{
  private int quantity = 0;
  private final TextView nameView;
  private final TextView quantityView;
  Button addButton, removeButton;
  private final ImageView imageView;
  private final ViewGroup.LayoutParams defaultParams;

  public UpsellViewHolder(View itemView)
  {
    super(itemView);

    nameView = itemView.findViewById(R.id.upsell_name);
    addButton = itemView.findViewById(R.id.add_button);
    imageView = itemView.findViewById(R.id.upsell_image);
    quantityView = itemView.findViewById(R.id.upsell_quantity);
    removeButton = itemView.findViewById(R.id.remove_button);
    // Captured once at construction, so a row that was last can get its normal layout back when
    // reused.
    defaultParams = itemView.getLayoutParams();
  }

  private void onAddClicked(UpsellItem upsellItem, QuantityListener quantityListener, View view)
  {
    if (quantity < upsellItem.getMaxQuantity())
    {
      quantity++;
      quantityView.setText(String.valueOf(quantity));
      quantityListener.onQuantityChanged(quantity);
    }
  }

  private void onRemoveClicked(QuantityListener quantityListener, View view)
  {
    if (quantity > 0)
    {
      quantity--;
      quantityView.setText(String.valueOf(quantity));
      quantityListener.onQuantityChanged(quantity);
    }
  }

  public void bind(UpsellItem upsellItem, String imageUrl, boolean isLast, int quantity, final QuantityListener quantityListener)
  {
    ViewUtils.setPlainTextOrHide(nameView, upsellItem.getName());

    this.quantity = quantity;
    quantityView.setText(String.valueOf(quantity));

    addButton.setOnClickListener((v) -> onAddClicked(upsellItem, quantityListener, v));
    removeButton.setOnClickListener((v) -> onRemoveClicked(quantityListener, v));

    if (!TextUtils.isEmpty(imageUrl))
    {
      Glide.with(itemView.getContext())
        .load(imageUrl)
        .placeholder(R.drawable.image_placeholder)
        .into(imageView);
    }
    else
    {
      // Clearing cancels any load still pending for this view, so a reused row shows no earlier
      // item's image.
      Glide.with(itemView.getContext()).clear(imageView);
      imageView.setImageDrawable(null);
    }

    if (isLast)
    {
      RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
      );

      Resources resources = Resources.getSystem();
      float dp = resources.getDisplayMetrics().density;

      // Margins are converted from dp with the system density: at density 2.0 this gives 24 px on
      // each side and 160 px below.
      params.setMargins((int) (12 * dp), 0, (int) (12 * dp), (int) (80 * dp));
      itemView.setLayoutParams(params);
    }
    else if (defaultParams != null && itemView.getLayoutParams() != defaultParams)
    {
      itemView.setLayoutParams(defaultParams);
    }
  }

  interface QuantityListener
  {
    void onQuantityChanged(int quantity);
  }
}
