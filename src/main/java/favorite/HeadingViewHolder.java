/*
 * Turns the order-detail location layout into a plain text heading for the favorite detail list.
 * The constructor hides the time, preference, chevron, heading text and order number parts,
 * leaving only the location text, which bind fills with the heading string.
 */
package favorite;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.olo.pritavel.R;

/**
 * Heading ViewHolder. Reuse the same location layout
 */
public class HeadingViewHolder extends RecyclerView.ViewHolder {

    private final TextView locationText;

    public HeadingViewHolder(@NonNull View itemView) {
        super(itemView);
        itemView.findViewById(R.id.order_time_container).setVisibility(View.GONE);
        itemView.findViewById(R.id.order_time_divider).setVisibility(View.GONE);
        itemView.findViewById(R.id.order_pref_container).setVisibility(View.GONE);
        itemView.findViewById(R.id.order_pref_divider).setVisibility(View.GONE);
        itemView.findViewById(R.id.location_chevron).setVisibility(View.GONE);
        itemView.findViewById(R.id.heading_text).setVisibility(View.GONE);
        itemView.findViewById(R.id.order_number_container).setVisibility(View.GONE);

        // setMargins takes left, top, right, bottom, so this dimension becomes the container's top
        // margin and its other margins are set to zero.
        int bottomMargin = itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.fave_heading_margin);
        // The cast requires location_container's layout params to be LinearLayout params; any
        // other kind throws ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) itemView.findViewById(R.id.location_container).getLayoutParams();
        layoutParams.setMargins(0, bottomMargin, 0, 0);
        locationText = itemView.findViewById(R.id.selected_location);
    }

    public void bind(String heading) {
        locationText.setText(heading);
    }
}
