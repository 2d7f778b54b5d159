/*
 * Feeds Message items into a RecyclerView through the endless-list base adapter, inflating one row
 * layout per item. Each new holder gets the adapter's placeholder image and two click handlers:
 * the row itself reports an open through MessageActionListener.onMessageOpened, and the action
 * button asks for a dismissal with onDismissRequested. Removal by id is used once the server
 * confirms a dismissal.
 */
package app.messages;

import com.olo.pritavel.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.solvarix.messages.core.model.Message;
import com.solvarix.uikit.widget.list.EndlessAdapter;

import java.util.List;

import ui.resources.ResourceIdGroup;

public class MessageAdapter extends EndlessAdapter<Message, RecyclerView.ViewHolder> {
    private final MessageActionListener listener;

    public MessageAdapter(List<Message> messages, MessageActionListener listener) {
        super(messages);
        this.listener = listener;
        setCustomEmptyMessageResource(R.string.no_messages);
    }

    /**
     * Removes the first item whose id matches and returns it, or returns null when nothing matches
     * or the list is null. The loop returns right after the removal, so the list is never iterated
     * again once it has been modified. The whole list is redrawn rather than a single row.
     */
    public Message removeMessageById(int id) {
        List<Message> messages = getDataList();
        if (messages != null) {
            for (Message message : getDataList()) {
                if (message.getId() == id) {
                    messages.remove(message);
                    notifyDataSetChanged();
                    return message;
                }
            }
            return null;
        }
        return null;
    }

    @Override
    protected void bindNormalViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MessageViewHolder) {
            ((MessageViewHolder) holder).bind(getItemAt(position));
        }
    }

    @Override
    protected MessageViewHolder createNormalViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(ResourceIdGroup.messageListItem, parent, false);
        MessageViewHolder holder = new MessageViewHolder(itemView);
        holder.setPlaceholderRes(getPlaceHolderResource());
        setDismissClickListener(holder);
        setItemClickListener(holder);
        return holder;
    }
    
    private void setItemClickListener(final MessageViewHolder holder) {
        holder.itemView.setOnClickListener(new View.OnClickListener() { 
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than at bind time because rows shift
                // after removals. NO_POSITION means the holder is no longer bound, so the click is
                // ignored.
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                Message message = MessageAdapter.this.getItemAt(position);
                MessageAdapter.this.listener.onMessageOpened(message, holder.itemView, position);
            }
        });
    }
    
    private void setDismissClickListener(final MessageViewHolder holder) {
        holder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = holder.getAdapterPosition();
                // -1 is the value of RecyclerView.NO_POSITION. Only the id is passed on, so the
                // fragment can ask for confirmation before anything is removed.
                if (pos != -1) {
                    final Message message = MessageAdapter.this.getItemAt(pos);
                    MessageAdapter.this.listener.onDismissRequested(message.getId());
                }
            }
        });
    }
}
