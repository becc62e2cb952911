// Stand-in for the private polling module (com.polling), not served by any registry: the content of
// one notification.
package com.polling.bean;

import android.graphics.Bitmap;

public class SimpleNotifyBean {

    private final int smallIcon;
    private final String ticker;
    private final String title;
    private final String text;
    private final Bitmap largeIcon;

    public SimpleNotifyBean(int smallIcon, String ticker, String title, String text, Bitmap largeIcon) {
        this.smallIcon = smallIcon;
        this.ticker = ticker;
        this.title = title;
        this.text = text;
        this.largeIcon = largeIcon;
    }

    public int getSmallIcon() {
        return smallIcon;
    }

    public String getTicker() {
        return ticker;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public Bitmap getLargeIcon() {
        return largeIcon;
    }
}
