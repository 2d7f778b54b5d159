package com.solvarix.newsfeed.ui.attachments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.helpers.DialogHelper;

import tracking.ScreenTracking;

import resources.Ids;
import resources.Layouts;
import resources.Strings;

import app.util3.ImageLoader;

/**
 * Shows one attachment image, whose URL comes from the "key_attachment_single_url" extra.
 */
public class NewsfeedAttachmentsActivity extends Activity implements ScreenTracking.ScreenNameProvider {

    @Override
    public int getScreenName() {

        return Strings.newsfeedAttachmentsScreen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(Layouts.newsfeedAttachments);

        // The loading view is hidden on success and on failure alike.
        final View loadingView = findViewById(Ids.loadingView);

        String url = getIntent().getStringExtra("key_attachment_single_url");
        // On failure the error drawable fills the image view and a message dialog with an empty
        // title is shown.
        ImageLoader.createBuilder(this)
                .load(url)
                .listener(new ImageLoader.LoadListener() {

                    @Override
                    public void onLoadFailed() {
                        loadingView.setVisibility(View.GONE);
                        DialogHelper.showMessage(NewsfeedAttachmentsActivity.this, "", getString(Strings.attachmentLoadFailed));
                    }

                    @Override
                    public void onResourceReady(Bitmap bitmap) {
                        loadingView.setVisibility(View.GONE);
                    }
                })
                .error(android.R.drawable.stat_notify_error)
                .into((ImageView) findViewById(Ids.attachmentImage));
    }
}
