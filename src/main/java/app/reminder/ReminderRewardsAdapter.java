/*
 * Adapts the shared reward list adapter for the reminder screen by replacing its header and footer
 * rows with reminder layouts and texts, while every other view type falls through to the parent.
 * The footer's show-more button is kept so the owner can toggle it after the row exists. The
 * wanted visibility is also stored, so a toggle made before the footer is built still takes effect
 * once it is.
 */
package app.reminder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.reward.RewardActionHandler;
import app.rewards.ui.RewardListAdapter;
import com.solvarix.rewards.core.model.Reward;
import com.olo.pritavel.R;

import java.util.List;

public class ReminderRewardsAdapter extends RewardListAdapter {
    /**
     * Wanted show-more state; it is read when the footer row is created, so a call to
     * setShowMoreVisible made before that is not lost.
     */
    private boolean showMoreVisible;
    /**
     * Button of the most recently created footer row; null until a footer has been built.
     */
    private TextView showMoreButton;
    private View.OnClickListener footerClickListener;

    /**
     * Plain holder with no binding; the header and footer content is set once, when the row is
     * created.
     */
    private class ReminderViewHolder extends RecyclerView.ViewHolder {
        public ReminderViewHolder(View view) {
            super(view);
        }
    }

    public ReminderRewardsAdapter(List<Reward> dataList,
                                  RewardActionHandler<Reward> onItemSelect,
                                  RewardActionHandler<Reward> onRedeemSelect,
                                  View.OnClickListener footerClickListener) {
        super(dataList, onItemSelect, onRedeemSelect);
        this.footerClickListener = footerClickListener;
    }

    /**
     * INVISIBLE rather than GONE keeps the button's space in the footer layout while it is hidden.
     */
    public void setShowMoreVisible(boolean visible) {
        showMoreVisible = visible;
        if (showMoreButton != null) {
            showMoreButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    protected RecyclerView.ViewHolder createNormalViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // View types are layout ids here; only the header and footer ids are remapped to reminder
        // layouts.
        if (viewType == R.layout.item_reward_list_header) {
            final View view = inflater.inflate(R.layout.item_reminder_reward_header, parent, false);
            final TextView title = view.findViewById(R.id.header_text_view);
            title.setText(R.string.reminder_header_reward);
            return new ReminderViewHolder(view);
        }

        if (viewType == R.layout.item_reward_list_footer) {
            final View view = inflater.inflate(R.layout.item_reminder_reward_footer, parent, false);
            ReminderViewHolder viewHolder = new ReminderViewHolder(view);

            showMoreButton = view.findViewById(R.id.show_more_button);
            showMoreButton.setText(R.string.reminder_show_more_reward);
            showMoreButton.setOnClickListener(footerClickListener);
            showMoreButton.setVisibility(showMoreVisible ? View.VISIBLE : View.INVISIBLE);

            return viewHolder;
        }

        return super.createNormalViewHolder(parent, viewType);
    }
}
