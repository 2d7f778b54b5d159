/*
 * Plays the video whose address comes in the args_content intent extra, in a VideoView with
 * on-screen controls. Playback stops when the screen is hidden and is loaded again from that extra
 * when the user returns.
 */
package com.solvarix.newsfeed.ui.attachments;

import com.olo.pritavel.R;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.widget.MediaController;
import android.widget.VideoView;

import app.dialog.DialogContract;


public class NewsVideoActivity extends Activity implements SurfaceHolder.Callback, MediaPlayer.OnPreparedListener, DialogContract.DialogListener {

    private VideoView videoView;

    /**
     * Reports the string resource id that names this screen.
     */
    @Override
    public int getScreenName() {

        return R.string.news_video_screen;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.news_video);

        videoView = (VideoView) findViewById(R.id.video_view);
        final MediaController mediaController = new MediaController(NewsVideoActivity.this);
        // A timeout of 0 keeps the controls shown until hide is called.
        mediaController.show(0);
        videoView.setMediaController(mediaController);
        // Uri.parse throws on null, so the extra must be present.
        Uri videoUri = Uri.parse(getIntent().getStringExtra("args_content"));
        videoView.setVideoURI(videoUri);
        videoView.requestFocus();
        // VideoView defers this start until the player is prepared.
        videoView.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases the player; onRestart prepares it again when the user returns here.
        videoView.stopPlayback();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Setting the URI again reloads the video, so it plays from the start rather than from
        // where it stopped.
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("args_content")));
        videoView.start();
    }
}
