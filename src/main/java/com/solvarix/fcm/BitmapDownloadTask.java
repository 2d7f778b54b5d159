/*
 * Downloads an image from one URL on a background thread and passes the decoded Bitmap to a
 * callback on the main thread. The callback gets null when the connection or read fails.
 */
package com.solvarix.fcm;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class BitmapDownloadTask extends AsyncTask<String, Void, Bitmap> {

    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }

    private final String url;
    private final BitmapCallback callback;

    public BitmapDownloadTask(String url, BitmapCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        try {
            // The URL comes from the constructor, and any params given to execute are ignored.
            URL urlConnection = new URL(url);
            URLConnection connection = urlConnection.openConnection();
            try (InputStream input = connection.getInputStream()) {
                // decodeStream returns null when the bytes are not a decodable image, so the
                // callback can receive null on this path as well.
                return BitmapFactory.decodeStream(input);
            }
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        callback.onBitmapLoaded(bitmap);
    }
}
