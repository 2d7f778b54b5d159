/*
 * Binds Punch items to grid cells. Each cell is inflated from item_punch and wrapped in a
 * PunchViewHolder, which receives its Punch when it is bound. The list storage, clear and addAll
 * come from BaseListAdapter2.
 */
package com.solvarix.zallavex.ui.details;

import com.olo.pritavel.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solvarix.zallavex.core.model.Punch;
import com.solvarix.uikit.widget.list.BaseListAdapter2;

import java.util.List;


import punchcard.ui.PunchClickListener;
import punchcard.ui.PunchViewHolder;

public class PunchcardDetailsAdapter extends BaseListAdapter2<Punch, PunchViewHolder> {

  /**
   * This is the constructor the details activity uses, and it passes no click listener.
   */
  PunchcardDetailsAdapter(List<Punch> punches) {
    this(punches, null);
  }

  public PunchcardDetailsAdapter(List<Punch> punches, PunchClickListener clickListener) {
    super(punches);
  }

  @Override protected void bindNormalViewHolder(PunchViewHolder holder, int position) {
    Punch punch = getItemAt(position);
    holder.bindPunch(punch);
  }

  @Override protected PunchViewHolder createNormalViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_punch, parent, false);
    PunchViewHolder holder = new PunchViewHolder(view);
    // Sets the image size from the adapter's placeholder resource when the holder is created,
    // before any punch is bound.
    holder.setImageSize(getPlaceHolderResource());
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The click listener passed to the constructor is not kept, so clicks do nothing.
      }
    });
    return holder;
  }
}
