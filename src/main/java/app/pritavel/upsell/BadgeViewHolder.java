/*
 * Holds the header row's badge text view and shows the given text through
 * ViewUtils.setPlainTextOrHide; the adapter feeds it the header item's name.
 */
package app.pritavel.upsell;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util3.ViewUtils;

import com.olo.pritavel.R;

public class BadgeViewHolder extends RecyclerView.ViewHolder
{
  private final TextView badgeView;

  public BadgeViewHolder(View itemView)
  {
    super(itemView);
    badgeView = itemView.findViewById(R.id.badge_count);
  }

  public void bind(String displayName)
  {
    ViewUtils.setPlainTextOrHide(badgeView, displayName);
  }
}
