package app.youtube;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import qf.c_2;
import qf.d_2;
import qf.f_2;

import app.challenge2.ChallengeFragment;
import app.challenge2.ChallengePresenter;

import app.util3.VideoUrlHelper;

import challengeresources.LayoutIds;
import ui.resources.ViewIds;

/**
 * Challenge screen that plays a YouTube video. An ENDED state completes the challenge through the
 * presenter.
 */
public class YoutubeFragment extends ChallengeFragment {
	public static String fullscreenArgKey = "CHALLENGE_YOUTUBE_FULLSCREEN";
	private final String orientationKey = "youtube_orientation";
	private final String timestampKey = "youtube_timestamp";
	
	private String videoId;
	private boolean isFullscreen = false;
	private boolean fullscreenRequested;
	private d_2 playerState;
	private float playbackTime;
	
	private YouTubePlayerView playerView;
	
	@Override
	protected int getContentLayoutId() {
		return LayoutIds.youtubeFragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Orientation is forced only when this argument is true. If there are no arguments, it
		// stays false.
		if (getArguments() != null) {
			fullscreenRequested = getArguments().getBoolean(fullscreenArgKey, false);
		}
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		playerView = (YouTubePlayerView) view.findViewById(ViewIds.youtubePlayerView);
		if (getActivity() != null) {
			getActivity().getLifecycle().a(playerView);
		}
		
		// Restores the fullscreen flag and resume position that onSaveInstanceState kept across
		// recreation.
		if (savedInstanceState != null) {
			this.isFullscreen = savedInstanceState.getBoolean(orientationKey);
			this.playbackTime = savedInstanceState.getFloat(timestampKey);
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (playerView != null) {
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
	public void B1(String url) {
		// url may be a full link; only the extracted id is handed to the player.
		videoId = url;
		playerView.d(new rf.d_2() {
			
			@Override
			public void a(f_2 youTubePlayer, float v) {
			
			}
			
			@Override
			public void b(f_2 youTubePlayer) {
				// Starts from playbackTime, so a recreated fragment resumes at the saved position.
				youTubePlayer.e(VideoUrlHelper.extractYouTubeId(videoId), playbackTime);
			}
			
			@Override
			public void c(f_2 youTubePlayer, float v) {
			
			}
			
			@Override
			public void d(f_2 youTubePlayer) {
			
			}
			
			@Override
			public void e(f_2 youTubePlayer, float v) {
			
			}
			
			@Override
			public void f(f_2 youTubePlayer, String videoId) {
			
			}
			
			@Override
			public void g(f_2 youTubePlayer, c_2 playerError) {
			
			}
			
			@Override
			public void h(f_2 youTubePlayer, qf.a_2 playbackQuality) {
			
			}
			
			@Override
			public void i(f_2 youTubePlayer, d_2 state) {
				// ENDED right after BUFFERING does not count as completion. playerState holds the
				// previous state for this test.
				if (d_2.ENDED == state && d_2.BUFFERING != playerState) {
					((ChallengePresenter) getPresenter()).markSurveyCompleted();
					((ChallengePresenter) getPresenter()).routeCompletion();
				}
				playerState = state;
			}
			
			@Override
			public void j(f_2 youTubePlayer, qf.b_2 playbackRate) {
			
			}
		});
		
		// Captured once here, so both callbacks below compare against the orientation at setup
		// time.
		final int orientation = getResources().getConfiguration().orientation;
		playerView.b(new rf.c_2() {
			@Override
			public void a() {
				if (getActivity() != null && fullscreenRequested && orientation == Configuration.ORIENTATION_LANDSCAPE) {
					getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
				isFullscreen = false;
			}
			
			@Override
			public void b() {
				if (getActivity() != null && fullscreenRequested && orientation == Configuration.ORIENTATION_PORTRAIT) {
					getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}
				isFullscreen = true;
			}
		});
		// Reapplies the restored fullscreen flag once the listeners are attached.
		if (this.isFullscreen) {
			playerView.e();
		} else {
			playerView.f();
		}
	}
}
