package org.videolan.vlc.gui.video;

/**
 * VLC Delay Controller to manage audio/subtitle track delay
 */
public interface IDelayController {

    /**
     * Which track delay, audio or subtitle, is being adjusted, or OFF.
     */
    enum DelayState {
        OFF, AUDIO, SUBS
    }

    void endDelaySetting();

    void showAudioDelaySetting();

    void showSubsDelaySetting();
}
