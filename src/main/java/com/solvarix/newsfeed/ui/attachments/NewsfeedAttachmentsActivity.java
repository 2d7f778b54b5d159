/*
 * Shows one image attachment from the URL in the key_attachment_single_url extra, with a loading
 * view that is hidden once the load ends either way. A failed load also shows a message dialog and
 * the platform error icon in the image view.
 */
package com.solvarix.newsfeed.ui.attachments;

import com.olo.pritavel.R;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.helpers.DialogHelper;

import app.dialog.DialogContract;


import app.util3.ImageLoader;

public class NewsfeedAttachmentsActivity extends Activity implements DialogContract.DialogListener {

    /**
     * Reports the string resource id that names this screen.
     */
    @Override
    public int getScreenName() {

        return R.string.newsfeed_attachments_screen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.newsfeed_attachments);

        // Final so the load callbacks below can hide it.
        final View loadingView = findViewById(R.id.loading_view);

        String url = getIntent().getStringExtra("key_attachment_single_url");
        ImageLoader.createBuilder(this)
                .loadString(url)
                .listener(new ImageLoader.ImageLoadListener() {

                    @Override
                    public void onLoadFailed() {
                        loadingView.setVisibility(View.GONE);
                        // The dialog gets an empty title and only the failure text.
                        DialogHelper.showMessage(NewsfeedAttachmentsActivity.this, "", getString(R.string.attachment_load_failed));
                    }

                    @Override
                    public void onResourceReady(Bitmap bitmap) {
                        loadingView.setVisibility(View.GONE);
                    }
                })
                .error(android.R.drawable.stat_notify_error)
                .into((ImageView) findViewById(R.id.attachment_image));
    }
}
