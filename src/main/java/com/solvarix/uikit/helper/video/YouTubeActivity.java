/*
 * Plays one YouTube video, named by the video_id intent extra, in a player view that follows the
 * activity lifecycle. A player listener records the current playback second and, once the player
 * is ready, loads the video from that second; the fullscreen flag and the second are saved across
 * recreation. Entering or leaving fullscreen also requests landscape or portrait orientation, and
 * back or up leaves fullscreen before leaving the activity.
 */
package com.solvarix.uikit.helper.video;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import app.dialog.DialogContract;
import app.resids.IdResources;
import app.resids.LayoutIds;
import app.resids.StringResources;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;

/**
 * An activity to play a YouTube video
 */
public class YouTubeActivity extends AppCompatActivity implements DialogContract.DialogListener {
    
    /**
     * The YouTube player view
     */
    protected YouTubePlayerView playerView;

    /**
     * Bundle key under which the fullscreen flag is saved and restored.
     */
    private final String orientationKey = "youtube_orientation";
    /**
     * Bundle key for the last playback second.
     */
    private final String timestampKey = "youtube_timestamp";
    
    private String videoId;
    /**
     * Last playback position in seconds, kept current by onCurrentSecond and used as the start
     * point in onReady.
     */
    private float timestamp;
    private boolean fullscreen;

    @Override
    public int getScreenName() {
        return StringResources.youtubeScreenName;
    }
    
    @Override
    public void onBackPressed() {
        // While fullscreen, back calls playerView.exitFullScreen() instead of leaving the activity.
        if (fullscreen) {
            playerView.exitFullScreen();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityYoutube);
        videoId = getIntent().getStringExtra("video_id");

        Toolbar toolbar = (Toolbar) findViewById(IdResources.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        playerView = (YouTubePlayerView) findViewById(IdResources.youTubePlayerView);
        // Registering the view as an observer lets the player view receive the activity's
        // lifecycle events.
        getLifecycle().addObserver(playerView);
        playerView.addYouTubePlayerListener(new YouTubePlayerListener() {
            @Override
            public void onVideoDuration(YouTubePlayer youTubePlayer, float second) {
                // not used
            }

            @Override
            public void onApiChange(YouTubePlayer youTubePlayer) {
                // not used
            }

            @Override
            public void onVideoLoadedFraction(YouTubePlayer youTubePlayer, float seconds) {
                // not used
            }

            @Override
            public void onError(YouTubePlayer youTubePlayer, PlayerConstants.PlayerError error) {
                // not used
            }

            @Override
            public void onPlaybackQualityChange(YouTubePlayer youTubePlayer, PlayerConstants.PlaybackQuality playbackQuality) {
                // not used
            }

            @Override
            public void onCurrentSecond(YouTubePlayer youTubePlayer, float second) {
                // Updated as playback advances, so a saved instance state holds the position
                // reached.
                timestamp = second;
            }

            @Override
            public void onReady(YouTubePlayer youTubePlayer) {
                // Starts at the remembered second: 0 on a fresh start, or the position restored in
                // onRestoreInstanceState after recreation.
                youTubePlayer.loadVideo(videoId, timestamp);
            }

            @Override
            public void onStateChange(YouTubePlayer youTubePlayer, PlayerConstants.PlayerState state) {
                // not used
            }

            @Override
            public void onPlaybackRateChange(YouTubePlayer youTubePlayer, PlayerConstants.PlaybackRate playbackRate) {
                // not used
            }

            @Override
            public void onVideoId(YouTubePlayer youTubePlayer, String message) {
                // not used
            }
        });

        // Captured once at creation; the listener compares against this value, not the current
        // orientation, so landscape is requested only if the activity started in portrait, and
        // portrait only if it started in landscape.
        final int orientation = getResources().getConfiguration().orientation;
        playerView.addFullScreenListener(new YouTubePlayerFullScreenListener() {
            @Override
            public void onYouTubePlayerExitFullScreen() {
                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                fullscreen = false;
            }

            @Override
            public void onYouTubePlayerEnterFullScreen() {
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                fullscreen = true;
            }
        });

        if (savedInstanceState != null) {
            // Read here as well as in onRestoreInstanceState because the choice below between
            // entering and leaving fullscreen is made during onCreate, before that callback runs.
            fullscreen = savedInstanceState.getBoolean(orientationKey);
        }

        // Applies the flag in both directions, so the player view matches the restored state or
        // the default non-fullscreen state.
        if (fullscreen) {
            playerView.enterFullScreen();
        } else {
            playerView.exitFullScreen();
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player view's resources when the activity goes away.
        if (playerView != null) {
            playerView.release();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // Up behaves like back, so in fullscreen it only exits fullscreen.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
            fullscreen = savedInstanceState.getBoolean(orientationKey);
            // Restores the playback second, which onReady uses as the start position when it fires
            // afterwards.
            timestamp = savedInstanceState.getFloat(timestampKey);
        }
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean(orientationKey, fullscreen);
        outState.putFloat(timestampKey, timestamp);
    }
}
