/*
 * Lists upsell items under a header row at position 0 whose item name carries a badge count. Each
 * other row reports quantity changes through its UpsellViewHolder. updateQuantity records them by
 * item id, and refreshTotal rewrites the header name as remainingCount plus the sum of selected
 * quantities. setDataList derives remainingCount from the header's number minus quantities already
 * selected, and getSelectedItems turns the map into AddUpsellPostItem entries.
 */
package app.pritavel.upsell;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.nornelia.android.olo.core.basket.api.parameter.AddUpsellPostItem;
import com.nornelia.android.olo.core.basket.model.upsell.UpsellItem;
import com.nornelia.android.olo.ui.base.list.BaseListAdapter;
import com.nornelia.android.olo.ui.base.listener.OnListItemClickListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.olo.pritavel.R;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UpsellAdapter extends BaseListAdapter<UpsellItem, RecyclerView.ViewHolder>
{
  private final HashMap<BigInteger, Integer> selectedQuantities = new HashMap<>();
  /**
   * Changed only while hasSelection is true: an id is added when its quantity drops to zero and
   * removed when it is set above zero.
   */
  private final List<BigInteger> selectedIds = new ArrayList<>();
  private OnListItemClickListener<AddUpsellPostItem> listener;
  /**
   * Keyed by item id; onBindListViewHolder passes its values to each row as the image URL.
   */
  private final HashMap<BigInteger, String> names;
  /**
   * Part of the badge count not coming from selectedQuantities; set in setDataList and left
   * unchanged if parsing fails there.
   */
  private int remainingCount = 0;
  private boolean hasSelection = false;

  public UpsellAdapter(HashMap<BigInteger, String> names, OnListItemClickListener<AddUpsellPostItem> listener)
  {
    this.listener = listener;
    this.names = names;
  }

  private void updateQuantity(UpsellItem upsellItem, int quantity)
  {
    if (quantity == 0)
    {
      selectedQuantities.remove(upsellItem.getId());
      if (hasSelection)
        selectedIds.add(upsellItem.getId());
    }
    else
    {
      if (selectedQuantities.containsKey(upsellItem.getId()))
      {
        // HashMap.replace exists only from API 24; the remove-then-put branch gives the same
        // mapping on older versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
          selectedQuantities.replace(upsellItem.getId(), quantity);
        else
        {
          selectedQuantities.remove(upsellItem.getId());
          selectedQuantities.put(upsellItem.getId(), quantity);
        }
      }
      else
        selectedQuantities.put(upsellItem.getId(), quantity);
      if (hasSelection)
        selectedIds.remove(upsellItem.getId());
    }

    refreshTotal();
  }

  private void refreshTotal()
  {
    List<Map.Entry<BigInteger, Integer>> pairs = new ArrayList<>(selectedQuantities.entrySet());
    int quantity = 0;
    for (int i = 0; i < pairs.size(); i++)
    {
      quantity += pairs.get(i).getValue();
    }
    // For example, remainingCount 3 with selections of 2 and 1 sets the header name to 6.
    updateBadge(quantity + remainingCount);
  }

  public List<AddUpsellPostItem> getSelectedItems()
  {
    List<AddUpsellPostItem> addUpsellPostItems = new ArrayList<>();
    List<Map.Entry<BigInteger, Integer>> pairs = new ArrayList<>(selectedQuantities.entrySet());
    for (int i = 0; i < selectedQuantities.size(); i++)
    {
      Map.Entry<BigInteger, Integer> entry = pairs.get(i);
      AddUpsellPostItem upsellPostItem = new AddUpsellPostItem();
      upsellPostItem.setId(entry.getKey());
      upsellPostItem.setQuantity(entry.getValue());
      addUpsellPostItems.add(upsellPostItem);
    }

    return addUpsellPostItems;
  }

  public boolean hasSelection()
  {
    return hasSelection;
  }

  public void clear()
  {

  }

  public void setSelections(HashMap<BigInteger, Integer> selections)
  {
    selectedQuantities.clear();
    selectedQuantities.putAll(selections);
    // Does not recompute the badge. setDataList subtracts whatever selections exist when it runs,
    // so calling this first keeps them out of remainingCount.
    hasSelection = !selections.isEmpty();
  }


  @Override
  protected int getEmptyListMessage()
  {
    return R.string.upsell_empty_message;
  }

  @Override
  public int getItemViewType(int position)
  {
    // The layout ID doubles as view type: onCreateListViewHolder inflates it directly and picks
    // the holder class from it.
    if (position == 0)
      return R.layout.item_pritavel_upsell_header;
    else
      return R.layout.item_pritavel_upsell;
  }

  public void updateBadge(int quantity)
  {
    if (dataList.size() > 0)
    {
      UpsellItem item = dataList.get(0);
      // Overwrites the header item's name with the count and rebinds position 0, which reaches
      // BadgeViewHolder.bind; with an empty list nothing happens.
      item.setName(Integer.toString(quantity));
      notifyItemChanged(0);
    }
  }

  @Override
  protected void onBindListViewHolder(@NonNull RecyclerView.ViewHolder baseHolder, int i)
  {
    final UpsellItem item = dataList.get(i);
    if (baseHolder instanceof BadgeViewHolder)
    {
      BadgeViewHolder holder = (BadgeViewHolder) baseHolder;
      holder.bind(item.getName());
    }
    else
    {
      UpsellViewHolder holder = (UpsellViewHolder) baseHolder;
      String imageUrl = names.get(item.getId());
      boolean isLast = i + 1 == dataList.size();
      // Items missing from the map show zero; the lambda captures this item so the row's changes
      // reach updateQuantity.
      int quantity = selectedQuantities.containsKey(item.getId()) ? selectedQuantities.get(item.getId()) : 0;
      holder.bind(item, imageUrl, isLast, quantity, (modifiedQuantity) -> updateQuantity(item, modifiedQuantity));
    }
  }

  @Override
  protected RecyclerView.ViewHolder onCreateListViewHolder(final ViewGroup parent, int viewType)
  {
    View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
    if (viewType == R.layout.item_pritavel_upsell_header)
      return new BadgeViewHolder(view);
    else
      return new UpsellViewHolder(view);
  }

  @Override
  public void setDataList(List<UpsellItem> dataList)
  {
    super.setDataList(dataList);
    if (dataList != null)
    {
      // The header item's name carries the badge count; keep the part not from the current selections
      try
      {
        // Example: header name 5 and selected quantities 2 and 1 leave remainingCount 2. A
        // non-numeric name or an empty list throws here and is only reported to Crashlytics.
        int size = Integer.parseInt(dataList.get(0).getName());
        for (int i = 0; i < getSelectedItems().size(); i++)
          size -= getSelectedItems().get(i).getQuantity();
        remainingCount = size;
      }
      catch (Exception e)
      {
        FirebaseCrashlytics.getInstance().recordException(e);
      }
    }
  }
}
