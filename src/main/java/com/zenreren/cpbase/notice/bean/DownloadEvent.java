package com.zenreren.cpbase.notice.bean;

/**
 * EventBus event of an attachment download: which notice (or mail) it belongs to, the
 * attachment's position in the grid and the progress in percent.
 */
public class DownloadEvent {

    private String id;
    private int pos;
    private int progress;

    public DownloadEvent(String id, int pos, int progress) {
        this.id = id;
        this.pos = pos;
        this.progress = progress;
    }

    public String getId() {
        return id;
    }

    public int getPos() {
        return pos;
    }

    public int getProgress() {
        return progress;
    }
}
