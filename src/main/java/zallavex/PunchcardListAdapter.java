/*
 * Binds PunchcardInstance items from an EndlessGridAdapter into PunchcardViewHolder rows. A tap on
 * a row starts an activity for that punchcard. The intent's action comes from AppKeys, and the
 * card's name is passed as the "primary_id" extra.
 */
package zallavex;

import com.olo.pritavel.R;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solvarix.zallavex.core.model.PunchcardInstance;
import com.solvarix.uikit.widget.list.EndlessGridAdapter;

import app.referral.AppKeys;

import java.util.List;

public class PunchcardListAdapter
    extends EndlessGridAdapter<PunchcardInstance, PunchcardViewHolder> {

  @Override
  protected PunchcardViewHolder createNormalViewHolder(final ViewGroup parent, int viewType) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    View itemView = inflater.inflate(R.layout.punchcard_item, parent, false);
    final PunchcardViewHolder holder = new PunchcardViewHolder(itemView);
    // The listener is attached once per holder, not on every bind, and looks up the item at click
    // time because a holder is reused for different positions.
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // NO_POSITION means the row is no longer tied to an adapter item, for example while it is
        // being removed, so there is no item to open.
        if (holder.getAdapterPosition() == RecyclerView.NO_POSITION) return;
        PunchcardInstance punchcardInstance = getItemAt(holder.getAdapterPosition());

        Intent intent = new Intent();
        intent.putExtra("primary_id", punchcardInstance.getName());
        // The intent has only an action, so the system resolves which activity to start from that
        // action alone.
        intent.setAction(AppKeys.qualifiedKey(parent.getContext(), "PUNCHCARD_SIMPLE_DETAILS"));
        parent.getContext().startActivity(intent);
      }
    });

    return holder;
  }

  public PunchcardListAdapter(List<PunchcardInstance> items) {
    this(items, null);
  }

  public PunchcardListAdapter(List<PunchcardInstance> list, PunchcardSelectListener onIndexSelect) {
    super(list);
  }

  @Override
  protected void bindNormalViewHolder(PunchcardViewHolder viewHolder, int position) {
    viewHolder.bind(getItemAt(position));
  }

}
