// Stand-in for the JiecaoVideoPlayer demo class fm.jiecao.jiecaovideoplayer.CustomView
// .JCVideoPlayerStandardShowTitleAfterFullscreen (not in the served library): the served
// JCVideoPlayerStandard with its two constructors.
package fm.jiecao.jiecaovideoplayer.CustomView;

import android.content.Context;
import android.util.AttributeSet;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class JCVideoPlayerStandardShowTitleAfterFullscreen extends JCVideoPlayerStandard {

    public JCVideoPlayerStandardShowTitleAfterFullscreen(Context context) {
        super(context);
    }

    public JCVideoPlayerStandardShowTitleAfterFullscreen(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
