/*
 * Adapter for reward rows, built on EndlessAdapter. createNormalViewHolder inflates
 * reward_list_item, gives each holder the adapter's placeholder, and attaches one click listener.
 * bindNormalViewHolder hands the item at that position to RewardViewHolder.bind. A click goes to
 * the RewardActionHandler if one was supplied. Otherwise it fires an implicit intent whose action
 * is REWARD_DETAILS, qualified through AppKeys, with the reward id under "primary_id".
 */
package app.rewards2;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.referral.AppKeys;
import app.reward.RewardActionHandler;
import com.olo.pritavel.R;

import com.solvarix.rewards.core.model.Reward;
import com.solvarix.uikit.widget.list.EndlessAdapter;

import java.util.List;

/**
 * Adapter which is used to populate the Rewards module list.
 */
public class RewardAdapter extends EndlessAdapter<Reward, RecyclerView.ViewHolder> {
    /**
     * Null when the single-argument constructor is used, which selects the intent path on click.
     */
    private final RewardActionHandler<Reward> clickListener;

    public RewardAdapter(List<Reward> items) {
        this(items, null);
    }

    public RewardAdapter(List<Reward> items, RewardActionHandler<Reward> clickListener) {
        super(items);
        this.clickListener = clickListener;
    }

    /**
     * The cast holds because createNormalViewHolder always builds a RewardViewHolder for normal
     * rows.
     */
    @Override
    protected void bindNormalViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((RewardViewHolder)holder).bind(getItemAt(position));
    }

    @Override
    protected RecyclerView.ViewHolder createNormalViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.reward_list_item, parent, false);
        final RewardViewHolder holder = new RewardViewHolder(view);
        holder.setPlaceholderRes(getPlaceHolderResource());

        // The listener is attached once when the holder is created and reads the holder's position
        // at click time, because the same holder is rebound to other items as the list scrolls.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is NO_POSITION while the row is being removed or laid out, and such
                // a click is dropped rather than reading an invalid index.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                Reward reward = getItemAt(holder.getAdapterPosition());
                if (clickListener != null) {
                    clickListener.bind(reward, v, holder.getAdapterPosition());
                } else {
                    Intent intent = new Intent();
                    intent.setAction(AppKeys.qualifiedKey(v.getContext(), "REWARD_DETAILS"));
                    intent.putExtra("primary_id", reward.getId());
                    v.getContext().startActivity(intent);
                }
            }
        });
        return holder;
    }


}
