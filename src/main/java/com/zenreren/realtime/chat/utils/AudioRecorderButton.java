/*
 * Turns a button into a press-and-hold voice recorder driven only by its touch events: a press
 * starts a MediaRecorder writing a new AMR file, moving sets or clears a cancel wish, and a
 * release or cancelled gesture stops it. On finish the file is deleted when the gesture was
 * cancelled, stopping failed or the take lasted under one second; otherwise the listener receives
 * the rounded length and the file path. The recording flag makes a move or release without a
 * running recorder do nothing but reset the label.
 */
package com.zenreren.realtime.chat.utils;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.Toast;

import com.zenreren.realtime.R;
import com.zenreren.realtime.utils.ChatManager;

import java.io.File;
import java.util.UUID;

/**
 * Hold to record a voice message (AMR into the chat voice folder), release to send it, slide
 * up to cancel. Recordings shorter than a second are dropped.
 */
public class AudioRecorderButton extends Button {

    /**
     * In pixels above the button's top edge, since MotionEvent.getY is relative to the view.
     */
    private static final int DISTANCE_Y_CANCEL = 50;

    /**
     * Built once from ChatManager.BASICPATH; each recording gets its own randomly named file here.
     */
    private static final String VOICE_DIR = ChatManager.BASICPATH + "voice" + File.separator;

    private AudioFinishRecorderListener listener;

    private MediaRecorder recorder;

    private String filePath;

    private long startTime;

    /**
     * True only between a successful recorder start and the next finish; guards every stop.
     */
    private boolean recording;

    private boolean wantCancel;

    public AudioRecorderButton(Context context) {
        this(context, null);
    }

    public AudioRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.real_voice_normal);
    }

    public interface AudioFinishRecorderListener {
        void onFinish(float seconds, String filePath);
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startRecording();
                break;
            case MotionEvent.ACTION_MOVE:
                if (recording) {
                    // getY is negative above the view, so the finger must be more than 50 pixels
                    // above the top edge to mark a cancel; sliding back down clears it.
                    wantCancel = event.getY() < -DISTANCE_Y_CANCEL;
                    setText(wantCancel ? R.string.real_voice_want_cancel : R.string.real_voice_recording);
                }
                break;
            case MotionEvent.ACTION_UP:
                finishRecording(wantCancel);
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture, for example the parent taking over the touch, always
                // discards the take.
                finishRecording(true);
                break;
            default:
                break;
        }
        // Consuming every event, ACTION_DOWN included, keeps the rest of the gesture coming to
        // this view.
        return true;
    }

    private void startRecording() {
        File dir = new File(VOICE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        filePath = VOICE_DIR + UUID.randomUUID().toString() + ".amr";
        // A cancel wish from an earlier gesture must not carry over.
        wantCancel = false;
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(filePath);
            recorder.prepare();
            recorder.start();
            startTime = System.currentTimeMillis();
            recording = true;
            setText(R.string.real_voice_recording);
        } catch (Exception e) {
            e.printStackTrace();
            releaseRecorder();
            recording = false;
            Toast.makeText(getContext(), R.string.real_voice_fail, Toast.LENGTH_SHORT).show();
        }
    }

    private void finishRecording(boolean cancel) {
        setText(R.string.real_voice_normal);
        if (!recording) {
            return;
        }
        recording = false;
        // Measured from the moment start returned; 1.4 s passes, 0.8 s is dropped.
        float seconds = (System.currentTimeMillis() - startTime) / 1000f;
        boolean stopped = true;
        try {
            // stop throws a RuntimeException when no valid audio was captured; the file is then
            // discarded like a too-short take.
            recorder.stop();
        } catch (RuntimeException e) {
            stopped = false;
        }
        releaseRecorder();
        File file = new File(filePath);
        if (cancel || !stopped || seconds < 1) {
            file.delete();
            if (!cancel) {
                // A failed stop also shows this too-short message; a deliberate cancel shows
                // nothing.
                Toast.makeText(getContext(), R.string.real_voice_too_short, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        if (listener != null) {
            // Rounds to whole seconds: 1.4 s is reported as 1.0 and 2.5 s as 3.0.
            listener.onFinish(Math.round(seconds), filePath);
        }
    }

    private void releaseRecorder() {
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }
}
