/*
 * Keeps one static MediaPlayer for the whole app, so starting a new voice message stops whatever
 * was playing. playSound creates the player on first use and resets it on later calls; pause and
 * resume act only through the isPause flag; release frees the player so the next playSound builds
 * a fresh one.
 */
package com.zenreren.realtime.chat.utils;

import android.media.AudioManager;
import android.media.MediaPlayer;

/**
 * Plays one voice message at a time.
 */
public class MediaManager {

    private static MediaPlayer mMediaPlayer;

    /**
     * True only after pause actually paused a playing sound; resume checks it so it never restarts
     * a finished or never-started player.
     */
    private static boolean isPause;

    public static void playSound(String filePath, MediaPlayer.OnCompletionListener onCompletionListener) {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Resetting returns the player to the idle state so the next playSound can set
                    // a new source; returning false lets MediaPlayer call the completion listener
                    // as well.
                    mMediaPlayer.reset();
                    return false;
                }
            });
        } else {
            // A reused player must be reset first, because setDataSource is only valid in the idle
            // state.
            mMediaPlayer.reset();
        }
        try {
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setOnCompletionListener(onCompletionListener);
            mMediaPlayer.setDataSource(filePath);
            // prepare is synchronous, so the calling thread waits here until the file is ready.
            mMediaPlayer.prepare();
            mMediaPlayer.start();
            isPause = false;
        } catch (Exception e) {
            e.printStackTrace();
            // A failed start is reported as a completion so the caller's playing state still ends.
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(mMediaPlayer);
            }
        }
    }

    public static void pause() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            isPause = true;
        }
    }

    public static void resume() {
        if (mMediaPlayer != null && isPause) {
            mMediaPlayer.start();
            isPause = false;
        }
    }

    public static void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            // Cleared after release so no call touches a released player; pause and resume do
            // nothing until the next playSound.
            mMediaPlayer = null;
        }
    }
}
