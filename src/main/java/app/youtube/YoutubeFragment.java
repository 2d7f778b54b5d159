/*
 * Challenge screen that plays a YouTube video and reports completion to ChallengePresenter when
 * playback ends. showImage receives the video URL and attaches a player listener that loads the
 * extracted video id at playbackTime once the player is ready; it also sets up fullscreen
 * handling. The player view follows the activity lifecycle from onViewCreated until onDestroyView,
 * which also releases it. The fullscreen flag and playbackTime survive recreation through the
 * saved instance state.
 */
package app.youtube;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerFullScreenListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener;
import com.olo.pritavel.R;

import app.challenge2.ChallengeFragment;
import app.challenge2.ChallengePresenter;

import app.util3.VideoUrlHelper;


public class YoutubeFragment extends ChallengeFragment {
	/**
	 * Argument key; when true, entering or leaving fullscreen also rotates the activity.
	 */
	public static String fullscreenArgKey = "CHALLENGE_YOUTUBE_FULLSCREEN";
	/**
	 * Despite its name, this key stores the fullscreen flag.
	 */
	private final String orientationKey = "youtube_orientation";
	private final String timestampKey = "youtube_timestamp";
	
	private String videoId;
	private boolean isFullscreen = false;
	private boolean fullscreenRequested;
	/**
	 * Last state seen by onStateChange; null until the first change.
	 */
	private PlayerConstants.PlayerState playerState;
	private float playbackTime;
	
	private YouTubePlayerView playerView;
	
	@Override
	protected int getContentLayoutId() {
		return R.layout.fragment_youtube;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			fullscreenRequested = getArguments().getBoolean(fullscreenArgKey, false);
		}
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// showImage uses playerView without a null check, so it depends on this lookup having run.
		playerView = (YouTubePlayerView) view.findViewById(R.id.youTubePlayerView);
		if (getActivity() != null) {
			getActivity().getLifecycle().addObserver(playerView);
		}
		
		// The restored values are applied later in showImage: playbackTime as the start second and
		// isFullscreen as the initial mode.
		if (savedInstanceState != null) {
			this.isFullscreen = savedInstanceState.getBoolean(orientationKey);
			this.playbackTime = savedInstanceState.getFloat(timestampKey);
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (playerView != null) {
			if (getActivity() != null) {
				getActivity().getLifecycle().removeObserver(playerView);
			}
			// The player is released together with the view, so the next onViewCreated looks up a
			// new one.
			playerView.release();
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		outState.putBoolean(orientationKey, isFullscreen);
		outState.putFloat(timestampKey, playbackTime);
	}
	
	@Override
	public void showImage(String url) {
		videoId = url;
		playerView.addYouTubePlayerListener(new YouTubePlayerListener() {
			
			@Override
			public void onCurrentSecond(YouTubePlayer youTubePlayer, float v) {
			
			}
			
			@Override
			public void onReady(YouTubePlayer youTubePlayer) {
				// The URL is converted to a bare video id only here, and playbackTime gives the
				// start position in seconds.
				youTubePlayer.loadVideo(VideoUrlHelper.extractYouTubeId(videoId), playbackTime);
			}
			
			@Override
			public void onVideoDuration(YouTubePlayer youTubePlayer, float v) {
			
			}
			
			@Override
			public void onApiChange(YouTubePlayer youTubePlayer) {
			
			}
			
			@Override
			public void onVideoLoadedFraction(YouTubePlayer youTubePlayer, float v) {
			
			}
			
			@Override
			public void onVideoId(YouTubePlayer youTubePlayer, String videoId) {
			
			}
			
			@Override
			public void onError(YouTubePlayer youTubePlayer, PlayerConstants.PlayerError playerError) {
			
			}
			
			@Override
			public void onPlaybackQualityChange(YouTubePlayer youTubePlayer, PlayerConstants.PlaybackQuality playbackQuality) {
			
			}
			
			@Override
			public void onStateChange(YouTubePlayer youTubePlayer, PlayerConstants.PlayerState state) {
				// Completion fires when ENDED follows any state other than BUFFERING. PLAYING then
				// ENDED marks the survey completed and routes on, while BUFFERING then ENDED does
				// not. The first ENDED also counts, since playerState starts as null.
				if (PlayerConstants.PlayerState.ENDED == state && PlayerConstants.PlayerState.BUFFERING != playerState) {
					((ChallengePresenter) getPresenter()).markSurveyCompleted();
					((ChallengePresenter) getPresenter()).routeCompletion();
				}
				playerState = state;
			}
			
			@Override
			public void onPlaybackRateChange(YouTubePlayer youTubePlayer, PlayerConstants.PlaybackRate playbackRate) {
			
			}
		});
		
		// Captured once here, so both fullscreen listeners compare against the orientation at the
		// time showImage ran, not the current one. For example, a screen started in portrait asks
		// for landscape on entering fullscreen, and one started in landscape asks for portrait on
		// exiting it.
		final int orientation = getResources().getConfiguration().orientation;
		playerView.addFullScreenListener(new YouTubePlayerFullScreenListener() {
			@Override
			public void onYouTubePlayerExitFullScreen() {
				if (getActivity() != null && fullscreenRequested && orientation == Configuration.ORIENTATION_LANDSCAPE) {
					getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
				isFullscreen = false;
			}
			
			@Override
			public void onYouTubePlayerEnterFullScreen() {
				if (getActivity() != null && fullscreenRequested && orientation == Configuration.ORIENTATION_PORTRAIT) {
					getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
				isFullscreen = true;
			}
		});
		// Puts the player into the mode restored from saved state, or into windowed mode on first
		// start.
		if (this.isFullscreen) {
			playerView.enterFullScreen();
		} else {
			playerView.exitFullScreen();
		}
	}
}
