/*
 * Lists Award items in an endless adapter, inflating reward_list_item rows that each get the
 * adapter's placeholder image. A tap goes to the RewardActionHandler given at construction. When
 * that handler is null, the tap starts a reward details intent built from the award.
 */
package rewards2;

import com.olo.pritavel.R;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.referral.AppKeys;
import app.reward.RewardActionHandler;

import com.solvarix.rewards.core.model.Award;
import com.solvarix.uikit.widget.list.EndlessAdapter;

import java.util.List;

public class RewardAdapter extends EndlessAdapter<Award, RecyclerView.ViewHolder> {

    private final RewardActionHandler<Award> clickListener;

    public RewardAdapter(List<Award> items, RewardActionHandler<Award> clickListener) {
        super(items);
        this.clickListener = clickListener;
    }

    @Override
    protected void bindNormalViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((RewardViewHolder) holder).bind(getItemAt(position));
    }

    @Override
    protected RecyclerView.ViewHolder createNormalViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.reward_list_item, parent, false);
        final RewardViewHolder holder = new RewardViewHolder(itemView);
        // The placeholder is read once when the holder is created, not on each bind.
        holder.setPlaceholderResource(getPlaceHolderResource());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A holder that has been removed or not yet laid out has no adapter position, so
                // taps on it are dropped.
                if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
                Award data = getItemAt(holder.getAdapterPosition());
               if (clickListener != null){
                   clickListener.bind(data,view, holder.getAdapterPosition());
               }
               else {
                   Intent intent = new Intent();
                   intent.setAction(AppKeys.qualifiedKey(view.getContext(), "REWARD_DETAILS"));
                   // The award's JSON object must carry an integer id field, which goes out as
                   // primary_id. The award's own id goes out as secondary_id, and both are sent as
                   // strings.
                   intent.putExtra("primary_id", Integer.toString(data.getObject().getAsJsonObject().get("id").getAsInt()));
                   intent.putExtra("secondary_id", Integer.toString(data.getId()));
                   intent.putExtra("award_status", data.getStatus());
                   view.getContext().startActivity(intent);
               }
            }
        });

        return holder;
    }
}
