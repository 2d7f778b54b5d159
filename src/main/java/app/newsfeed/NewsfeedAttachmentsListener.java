/*
 * Callback for receiving multipart attachments to upload and for asking for a refresh.
 */
package app.newsfeed;

import okhttp3.MultipartBody;

import java.util.ArrayList;

public interface NewsfeedAttachmentsListener {
    void setAttachments (ArrayList<MultipartBody.Part> attachments);

    void onRefresh ();
}
