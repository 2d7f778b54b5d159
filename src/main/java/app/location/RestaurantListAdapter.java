/*
 * Drives a RecyclerView of restaurants and tracks two row positions: a selected row and a
 * highlighted row. The selected row is set by tapping a row, by tapping its radio button or by
 * setSelectedRestaurant; the highlighted row is set by highlightRestaurant. Both positions are
 * passed into every RestaurantViewHolder.bind, and only the old and new rows are notified when
 * either changes. The Restaurant objects behind both positions are kept, so setDataList can find
 * their indices again by id in a replacement list. Row taps go to the listener's
 * onItemClickListener, radio taps to onRestaurantChosen, and the empty-list action to onRetry.
 */
package app.location;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.nornelia.android.olo.core.restaurant.model.Restaurant;
import com.olo.pritavel.R;

import java.util.List;

import app.pritavel.util.AppUtil;

public class RestaurantListAdapter extends EmptyListAdapter<Restaurant, RestaurantViewHolder> {
    /**
     * The radio button last checked through a radio tap; it is unchecked directly on the next
     * radio tap, alongside the rebinds from notifyItemChanged.
     */
    private RadioButton checkedRadio = null;
    /**
     * Index into dataList, or -1 when nothing is selected in the current list.
     */
    private int selectedPosition = -1;
    private int highlightPosition = -1;
    /**
     * Read only in onCreateListViewHolder, so a change through setHeartEnabled affects only
     * holders created afterwards.
     */
    private boolean heartEnabled = true;
    /**
     * Kept as objects rather than indices so setDataList can recompute both positions by id when
     * the list is replaced.
     */
    private Restaurant selectedRestaurant, pendingRestaurant;

    /**
     * Passed to each holder as its useHeartStyle flag.
     */
    private boolean showRadioButtons = false;
    private final SelectionListener<Restaurant> listener;

    public RestaurantListAdapter(SelectionListener<Restaurant> listener) {
        this.listener = listener;
    }

    public RestaurantListAdapter(SelectionListener<Restaurant> listener, boolean showRadioButtons) {
        this.listener = listener;
        this.showRadioButtons = showRadioButtons;
    }

    /**
     * Linear scan comparing ids with intValue(), so two distinct Integer objects with equal values
     * still match. The first match wins, and a null list or no match gives -1. Example: ids [7,
     * 12, 3] searched for id 12 returns 1. The restaurant passed in and its id must be non-null.
     */
    private int getSelectedRestaurantPosition(List<Restaurant> list, Restaurant selectedRestaurant){
        if(list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getId().intValue() == selectedRestaurant.getId().intValue()) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    protected int getEmptyListMessage() {
        return R.string.empty_restaurant_message_title;
    }

    @Override
    protected void onBindListViewHolder(RestaurantViewHolder holder, int position) {
        // The holder compares both positions with its own adapter position to decide the checked
        // and heart state.
        holder.bind(dataList.get(position), selectedPosition, highlightPosition);
    }

    @Override
    protected RestaurantViewHolder onCreateListViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_restaurant_list, parent, false);
        RestaurantViewHolder restaurantViewHolder = new RestaurantViewHolder(v, showRadioButtons);
        restaurantViewHolder.setSelectionVisible(heartEnabled);
        // The holder's position is read at click time rather than captured here, so it stays
        // correct after rows move.
        v.setOnClickListener(clickedView -> onItemClick(restaurantViewHolder, clickedView));
        // setClickable(false) must come after setOnClickListener, which makes the view clickable
        // again; with a stored account, row taps are disabled.
        if (AppUtil.hasStoredAccount()) {
            v.setClickable(false);
        }
        restaurantViewHolder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same bookkeeping as onItemClick: tapping the already selected row notifies
                // nothing, and tapping a new row rebinds both the old and the new rows. Example:
                // selection 2, tap on 5 gives notifyItemChanged(2) and notifyItemChanged(5).
                int prevSelection = selectedPosition;
                int position = restaurantViewHolder.getAdapterPosition();
                selectedRestaurant = dataList.get(position);
                selectedPosition = position;

                if (prevSelection != -1 && prevSelection != position) {
                    notifyItemChanged(prevSelection);
                }
                if (prevSelection != position) {
                    notifyItemChanged(selectedPosition);
                }

                // Unchecks the previous radio directly as well as through rebinding.
                if(checkedRadio != null) {
                    checkedRadio.setChecked(false);
                }

                restaurantViewHolder.radioButton.setChecked(true);
                checkedRadio = restaurantViewHolder.radioButton;
                if (listener != null) {
                    if(restaurantViewHolder.radioButton.isChecked()) {
                        listener.onRestaurantChosen(selectedRestaurant);
                    }
                }
            }
        });
        return restaurantViewHolder;
    }

    @Override
    public void onEmptyClick() {
        if (listener != null) {
            listener.onRetry();
        }
    }

    @Override
    protected RecyclerView.ViewHolder createEmptyViewHolder(ViewGroup parent) {
        View emptyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_location_empty_list, parent,
                false);
        View emptyAction = emptyView.findViewById(R.id.empty_text_action);
        if (emptyAction != null) {
            emptyAction.setOnClickListener(v -> onEmptyActionClick(v));
        }
        // No click callback is passed to EmptyViewHolder; the retry tap is wired to the
        // empty_text_action view above instead.
        return new EmptyViewHolder(emptyView, null);
    }

    private void onEmptyActionClick(View v) {
        onEmptyClick();
    }

    private void onItemClick(RestaurantViewHolder viewHolder, View view) {
        final int position = viewHolder.getAdapterPosition();
        selectedRestaurant = dataList.get(position);
        final int prevSelection = selectedPosition;
        selectedPosition = position;
        if (prevSelection != -1 && prevSelection != position) {
            notifyItemChanged(prevSelection);
        }
        if (prevSelection != position) {
            notifyItemChanged(selectedPosition);
        }

        if (listener != null) {
            listener.onItemClickListener(selectedRestaurant);
        }
    }

    /**
     * When the restaurant is not in the current list, highlightPosition becomes -1 and only the
     * previously highlighted row is refreshed.
     */
    public void highlightRestaurant(Restaurant restaurant){
        // Remembered even when the restaurant is not in the current list, so a later setDataList
        // can highlight it once it appears.
        pendingRestaurant = restaurant;
        int prevHighlight = highlightPosition;
        highlightPosition = getSelectedRestaurantPosition(dataList, restaurant);
        // Example: highlight was 4, the restaurant is found at 1, so rows 4 and 1 rebind; found at
        // 4 again, only row 4 rebinds.
        if (prevHighlight != -1 && prevHighlight != highlightPosition) {
            notifyItemChanged(prevHighlight);
        }
        if(highlightPosition != -1) {
            notifyItemChanged(highlightPosition);
        }
    }

    public void setHeartEnabled(boolean enabled) {
        this.heartEnabled = enabled;
    }


    public interface SelectionListener<D> {
        void onItemClickListener(D data);
        void onRestaurantChosen(D data);
        void onRetry();
    }

    @Override
    public void setDataList(List<Restaurant> dataList) {
            // Both positions are recomputed against the incoming list before it is handed to
            // super.setDataList, so they index the new list; a restaurant absent from it yields
            // -1.
            if(selectedRestaurant != null)
                selectedPosition = getSelectedRestaurantPosition(dataList, selectedRestaurant);
            else
                selectedPosition = -1;
            if(pendingRestaurant != null)
                highlightPosition = getSelectedRestaurantPosition(dataList, pendingRestaurant);
            else
                highlightPosition = -1;
        super.setDataList(dataList);
    }

    public void setSelectedRestaurant(Restaurant selectedRestaurant) {
        // The restaurant is stored even when it is not found, so setDataList can place it later.
        // When it is found, the old selected row (if any) and the new one are rebound; otherwise
        // selectedPosition is left unchanged.
        this.selectedRestaurant = selectedRestaurant;
        int selected = getSelectedRestaurantPosition(dataList, selectedRestaurant);
        if (selected != -1) {
            if (selectedPosition != -1)
                notifyItemChanged(selectedPosition);
            selectedPosition = selected;
            notifyItemChanged(selectedPosition);
        }
    }
}
