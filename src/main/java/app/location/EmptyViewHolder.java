/*
 * Row holder for the empty-list placeholder: it shows a string resource in its text view and
 * passes taps on that text to an optional listener.
 */
package app.location;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.olo.pritavel.R;

public class EmptyViewHolder extends RecyclerView.ViewHolder {

    public interface EmptyClickListener {
        void onEmptyClick();
    }

    private final TextView emptyText;

    public EmptyViewHolder(final View layoutView, final EmptyViewHolder.EmptyClickListener listener) {
        super(layoutView);
        emptyText = layoutView.findViewById(R.id.empty_text);
        emptyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener, taps on the message do nothing.
                if (listener != null) {
                    listener.onEmptyClick();
                }
            }
        });
    }

    public void bind(int stringId) {
        emptyText.setText(stringId);
    }
}
