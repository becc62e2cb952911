/*
 * Shows a vertical list holding one button labeled with a file URI for a.mp4 at the external
 * storage root. Clicking it starts the video player on that URI and appends two audio views to the
 * same list, one for the local file and one for a remote HTTP MP3, so each click adds two more
 * views.
 */
package org.videolan.vlc.gui.video;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import org.videolan.vlc.gui.audio.AudioViewSimple;

public class TestActivity extends Activity {


    /**
     * Shared by createBtn and the click listener, so it must be assigned before either of them
     * runs.
     */
    private LinearLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        setContentView(layout);

        final String str = "file://" + Environment.getExternalStorageDirectory() + "/a.mp4";
        createBtn(str, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse(str);
                VideoPlayerActivity.start(TestActivity.this, uri);
                // Each click creates fresh views, and views from earlier clicks stay in the
                // layout.
                AudioViewSimple audioView = new AudioViewSimple(TestActivity.this);
                audioView.setAudioPath(str);
                layout.addView(audioView);


                AudioViewSimple audioView2 = new AudioViewSimple(TestActivity.this);
                audioView2.setAudioPath("http://media.example:8003/files/sample.mp3");
                layout.addView(audioView2);
            }
        });


    }

    private void createBtn(String text, View.OnClickListener listener) {
        Button btn = new Button(this);
        btn.setText(text);
        layout.addView(btn);
        btn.setOnClickListener(listener);
    }
}
