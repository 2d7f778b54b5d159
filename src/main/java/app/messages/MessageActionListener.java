/*
 * Callbacks a message row uses to report an open or a dismiss request.
 */
package app.messages;

import android.view.View;

import com.solvarix.messages.core.model.Message;

public interface MessageActionListener {
    void onDismissRequested(int messageId);

    void onMessageOpened(Message message, final View itemView, final int position);
}
