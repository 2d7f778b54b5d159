package app.newsfeed;

import attachments.Attachments.Attachment;

import java.util.ArrayList;

/**
 * Implementers receive attachments as an ArrayList, plus refresh requests.
 */
public interface NewsfeedAttachmentsListener {
    void setAttachments (ArrayList<Attachment> attachments);

    void onRefresh ();
}
