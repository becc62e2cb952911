// Stand-in for the VLC app's org.videolan.vlc.gui.video.VideoPlayerActivity (private vlclib17
// module, not served). It decodes nothing: it shows the address it was asked to play.
package org.videolan.vlc.gui.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class VideoPlayerActivity extends Activity {

    public static final String PLAY_EXTRA_ITEM_LOCATION = "item_location";

    private TextView locationText;

    public static void start(Context context, String location) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra(PLAY_EXTRA_ITEM_LOCATION, location);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void start(Context context, Uri uri) {
        start(context, uri == null ? null : uri.toString());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        locationText = new TextView(this);
        locationText.setGravity(Gravity.CENTER);
        locationText.setTextIsSelectable(true);
        layout.addView(locationText, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(layout);
        // Where the VLC player would open and play the location, this only writes it into the
        // title and a selectable text view.
        showLocation(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showLocation(intent);
    }

    private void showLocation(Intent intent) {
        String location = intent == null ? null : intent.getStringExtra(PLAY_EXTRA_ITEM_LOCATION);
        setTitle(location == null ? "" : Uri.parse(location).getLastPathSegment());
        locationText.setText(location == null ? "" : location);
    }
}
