/*
 * Shows an audio clip as a play/pause button, a seek bar and a time label, and plays audioPath
 * through the MediaPlayer shared by AudioManager. A click pauses or resumes if this view's path is
 * the manager's current path. Otherwise, with network, it calls firstPlay, which resets the
 * previous view, registers this one, replaces the player and prepares it asynchronously. Once the
 * player is prepared, startTimer sets the seek bar maximum to the duration and ticks every second
 * through setTvTime. When the position passes the duration, playback stops or the timer ends,
 * destroyVLC1 releases the player and exit1 resets this view.
 */
package org.videolan.vlc.gui.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zx.vlclib17.R;

import java.io.IOException;

import org.videolan.vlc.gui.video.VideoPlayerActivity;
import org.videolan.vlc.util.Strings;
import org.videolan.vlc.util.Util;

public class AudioViewSimple extends LinearLayout {

	PowerManager pManager;
	/** The wake lock for CPU. */
	PowerManager.WakeLock mWakeLock;

	/**
	 * Tick interval in milliseconds for the countdown that refreshes the seek bar and label.
	 */
	private final int PLAY_DIVIER = 1000;// 播放进度条的刷新间隔
	private final int AUDIO_PLAY = 0;

	private int progress, audioCurrentTime, audioTmeLength;

	public static String timeString;

	private SeekBar seekBar;
	Context mContext;

	private String audioPath;

	private TextView tvTotal, tvCurrent;
	ImageView ivPlay;

	/**
	 * For AUDIO_PLAY it shows the remaining time; for example, a length of 90000 and a position of
	 * 30000 display 60000 ms formatted.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case AUDIO_PLAY:
				int time = audioTmeLength - audioCurrentTime;
				tvTotal.setText(Strings.millisToString(time));
				break;
			default:
				break;
			}
		}
	};

	public AudioViewSimple(Context context) {
		super(context);
		mContext = context;
		// The layout must be inflated into this view before the findViewById lookups below.
		inflate(context, R.layout.audio_simple, this);
		ivPlay = (ImageView) findViewById(R.id.ivPlay);
		ivPlay.setOnClickListener(audioClick);
		tvTotal = (TextView) findViewById(R.id.tvTotalTime);
		tvCurrent = (TextView) findViewById(R.id.tvCurrentTime);
		seekBar = (SeekBar) findViewById(R.id.seekBar);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Seeks only on a user drag while this view's clip is the one playing, so dragging
				// an inactive row never moves another row's audio.
				if (fromUser && getMediaPlayer() != null
						&& getMediaPlayer().isPlaying() && !TextUtils.isEmpty(audioPath) && audioPath.equals(AudioManager.getInstance().getCurrentPath())) {
					getMediaPlayer().seekTo(progress);
				}
				// Hitting the maximum, whether at the end of the track or when setTvTime pins the
				// bar there, turns the icon back to play.
				if (progress == seekBar.getMax()) {
					ivPlay.setImageResource(R.drawable.audio_player);
				}
			}
		});
	}

	public void LogI(String str) {
		Log.i("xxx", str);
	}

	/**
	 * Cancels and nulls the timer, so repeated calls are harmless and startTimer never leaves two
	 * timers running.
	 */
	private void stopTimer() {
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}

	/**
	 * Always goes through the singleton, so after destroyVLC1 this returns a newly created player
	 * that has not been prepared.
	 */
	public MediaPlayer getMediaPlayer() {
		return AudioManager.getInstance().getMediaPlayer();
	}

	CountDownTimer countDownTimer;

	/**
	 * The duration is only valid once the player is prepared. The countdown always spans the full
	 * duration plus one second, even when resuming mid-track; a 90000 ms clip runs a 91000 ms
	 * timer with a tick every 1000 ms.
	 */
	private void startTimer(final MediaPlayer mediaPlayer) {
		try {
			stopTimer();
			final int tmpMaxTime = mediaPlayer.getDuration();
			seekBar.setMax(tmpMaxTime);
			LogI(tmpMaxTime + " ");
			if (mediaPlayer != null) {
				countDownTimer = new CountDownTimer(tmpMaxTime + 1000, PLAY_DIVIER) {

					@Override
					public void onTick(long millisUntilFinished) {
						setTvTime();
						if (mediaPlayer != null) {
							// A position past the duration is treated as the end: the bar is
							// pinned to its maximum and the player is torn down.
							if (getMediaPlayer().getCurrentPosition() <= getMediaPlayer()
									.getDuration()) {
								seekBar.setProgress(getMediaPlayer()
										.getCurrentPosition());
							}else {
								seekBar.setProgress(seekBar.getMax());
								AudioManager.getInstance().destroyVLC1();
							}
						}
					}

					@Override
					public void onFinish() {
						// Runs once the duration plus one second has elapsed, resetting the icon
						// and releasing the shared player.
						if (getMediaPlayer() != null) {
							final String totalTime = Strings
									.millisToString(getMediaPlayer()
											.getDuration());
							ivPlay.setImageResource(R.drawable.audio_player);
							AudioManager.getInstance().destroyVLC1();
						}
					}
				};
				countDownTimer.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes the formatted position and duration joined by a slash. It ends playback early if the
	 * position passes the duration or the player has stopped.
	 */
	private void setTvTime() {
		if (getMediaPlayer() != null) {
			final String currentTime = Strings.millisToString(getMediaPlayer()
					.getCurrentPosition());
			final String totaleTime = Strings.millisToString(getMediaPlayer()
					.getDuration());
			if (getMediaPlayer().getCurrentPosition() > getMediaPlayer()
					.getDuration()) {
				LogI(getMediaPlayer().getCurrentPosition() + " > " + getMediaPlayer()
				.getDuration());
				ivPlay.setImageResource(R.drawable.audio_player);
				seekBar.setProgress(seekBar.getMax());
				AudioManager.getInstance().destroyVLC1();
			} else {
				tvTotal.setText(currentTime + "/" + totaleTime);
				// Equal formatted strings mean the display has reached the end, so the icon
				// returns to play.
				if (currentTime.equals(totaleTime)) {
					ivPlay.setImageResource(R.drawable.audio_player);
				}
				// Pausing cancels the timer right after pause, so during ticks a player that is
				// not playing has finished and is torn down.
				if (getMediaPlayer() != null && !getMediaPlayer().isPlaying()){
					seekBar.setProgress(seekBar.getMax());
					AudioManager.getInstance().destroyVLC1();
				}
			}
		}
	}

	/**
	 * Starts the countdown and then the shared player once preparation completes; the stored
	 * position is not read in onPrepared.
	 */
	private final class PreparedListener implements MediaPlayer.OnPreparedListener {
		private int positon;

		public PreparedListener(int positon) {
			this.positon = positon;
		}

		public PreparedListener() {
		}

		@Override
		public void onPrepared(MediaPlayer mp) {
			startTimer(mp);
			AudioManager.getInstance().getMediaPlayer().start();

		}
	}

	/**
	 * Prepares synchronously on the given player, or on a local player that AudioManager never
	 * sees. IOException from setDataSource or prepare propagates to the caller.
	 */
	private void playMusic(MediaPlayer mediaPlayer) throws IOException {
		try {
			if (mediaPlayer == null) {
				mediaPlayer = new MediaPlayer();
			}
			Uri path = Uri.parse(getAudioPath());
			mediaPlayer.setDataSource(mContext, path);
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Called when another row takes over: it resets only the icon and the timer and keeps the seek
	 * bar position.
	 */
	public void exit() {
		ivPlay.setImageResource(R.drawable.audio_player);
		stopTimer();
	}

	/**
	 * Full reset: the bar goes to 0 and the label shows zero over the duration.
	 */
	public void exit1() {
		ivPlay.setImageResource(R.drawable.audio_player);
		seekBar.setProgress(0);
		if (getMediaPlayer() != null) {
			final String totaleTime = Strings.millisToString(getMediaPlayer()
					.getDuration());
			tvTotal.setText(0 + "/" + totaleTime);
		} else {
			tvTotal.setText("0:00");
		}
		stopTimer();
	}

	public void setAudioPath(String audioPath) {
		this.audioPath = audioPath;
	}

	public String getAudioPath() {
		return audioPath;
	}

	/**
	 * Order matters: the old owner is reset and stopped before this view registers, so the next
	 * click finds a matching current path and toggles instead of restarting.
	 */
	private void firstPlay() {
		try {
			AudioManager.getInstance().setCurrentViewExit();
			AudioManager.getInstance().setCurrentView(this);
			LogI("playe1");
			Uri path = Uri.parse(audioPath);
			AudioManager.getInstance().setMediaPlayer(mContext);
			AudioManager.getInstance().getMediaPlayer()
					.setDataSource(mContext, path);
			AudioManager.getInstance().getMediaPlayer()
					.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
						@Override
						public void onPrepared(MediaPlayer mp) {
							// not resuming from pause
							if (!mp.isPlaying()) {
								// do not start timer if not notified track is
								// ready
								startTimer(mp);
								mp.start();
								// Restores the progress held before preparation. After exit1 it is
								// 0, so play starts from the beginning; after exit, the bar keeps
								// its old value and play resumes there.
								if (seekBar.getProgress() > 0)
									mp.seekTo(seekBar.getProgress());

							}
						}
					});
			getMediaPlayer().setOnSeekCompleteListener(
					new MediaPlayer.OnSeekCompleteListener() {
						@Override
						public void onSeekComplete(MediaPlayer mp) {
							setTvTime();
						}
					});
			getMediaPlayer().setOnBufferingUpdateListener(
					new MediaPlayer.OnBufferingUpdateListener() {
						
						@Override
						public void onBufferingUpdate(MediaPlayer mp, int percent) {
						}
					});
			getMediaPlayer().prepareAsync();
		} catch (Exception e) {
			// Any failure while setting up or preparing hands the path to VideoPlayerActivity
			// instead.
			if(!TextUtils.isEmpty(audioPath)){
				VideoPlayerActivity.start(getContext(), audioPath);	
			}
			
			e.printStackTrace();
		}
	}

	private OnClickListener audioClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			try {
				LogI(audioPath + " "+AudioManager.getInstance().getCurrentPath());
				// 播放
				if (!TextUtils.isEmpty(audioPath) && audioPath.equals(AudioManager.getInstance().getCurrentPath())) {
					// This view owns the player, so the click toggles between pause and resume.
					if (AudioManager.getInstance().getMediaPlayer().isPlaying()) {
						AudioManager.getInstance().getMediaPlayer()
								.pause();
						stopTimer();
						ivPlay.setImageResource(R.drawable.audio_player);
						LogI("stop");
					} else {
						// Restarts the timer before resuming, because pausing cancelled it.
						startTimer(getMediaPlayer());
						AudioManager.getInstance().getMediaPlayer()
								.start();
						ivPlay.setImageResource(R.drawable.audio_pause);
						LogI("playe2");
					}
				} else {
					// A fresh start needs network; otherwise only a toast is shown.
					if (Util.hasNetwork(getContext())) {
						firstPlay();
						// The icon switches to pause immediately, although playback begins only
						// after the asynchronous preparation.
						ivPlay.setImageResource(R.drawable.audio_pause);
					} else {
						Toast.makeText(getContext(),
								R.string.video_nowork, Toast.LENGTH_SHORT)
								.show();

					}
				}
			} catch (Exception e) {
				Toast.makeText(getContext(), R.string.error, Toast.LENGTH_SHORT).show();
				e.printStackTrace();
				LogI(e.toString());
			}

		}
	};

}
