/*
 * Keeps one shared MediaPlayer and the one AudioViewSimple that currently owns it, so that only
 * one audio row plays at a time. A view registers itself with setCurrentView. Before a new view
 * takes over, setCurrentViewExit resets the old view, stops its playback and releases
 * JCVideoPlayer videos. The destroy methods release the player and clear the singleton, so the
 * next getInstance call builds a new manager.
 */
package org.videolan.vlc.gui.audio;

import android.content.Context;
import android.media.MediaPlayer;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

public class AudioManager {
	private static AudioManager audioManager;
	/**
	 * Static, so it outlives the manager instance; it is null until getMediaPlayer or
	 * setMediaPlayer creates one.
	 */
	static MediaPlayer player = null;

	private AudioManager() {
	}

	public static AudioManager getInstance() {
		if (audioManager == null) {
			audioManager = new AudioManager();
		}
		return audioManager;
	}

	private AudioViewSimple audioView;

	/**
	 * Views compare their own path with this one to choose between toggling pause and starting
	 * fresh.
	 */
	public String getCurrentPath() {
		if (audioView != null) {
			return audioView.getAudioPath();
		}
		return null;
	}

	public void setCurrentViewExit() {
		setCurrentViewExitFromVideo();
		JCVideoPlayer.releaseAllVideos();
	}

	public void setCurrentViewExitFromVideo() {
		if (audioView != null) {
			audioView.exit();
			if (player != null && player.isPlaying()) {
				player.stop();
			}
		}

	}

	public void setCurrentView(AudioViewSimple currentView) {
		this.audioView = currentView;
	}

	/**
	 * Releases any previous player first, so only one player is held at a time.
	 */
	public void setMediaPlayer(Context context) {
		if (player != null) {
			player.release();
		}
		player = new MediaPlayer();
	}

	public void setMediaPlayer(MediaPlayer mPlayer) {
		if (player != null) {
			player.release();
			player = null;
		}
		player = mPlayer;
	}

	public MediaPlayer getMediaPlayer() {
		if (player == null) {
			player = new MediaPlayer();
		}
		return player;
	}

	/**
	 * Differs from destroyVLC1 only in calling exit, which resets the icon and timer but leaves
	 * the seek bar and label.
	 */
	public void destroyVLC() {
		if (audioView != null) {
			audioView.exit();
		}
		if (player != null) {
			player.release();
			player = null;
			audioManager = null;
		}

		audioManager = null;
	}

	public void destroyVLC1() {
		if (audioView != null) {
			audioView.exit1();

		}
		if (player != null) {
			player.release();
			player = null;
			audioManager = null;
		}

		audioManager = null;
	}

}
