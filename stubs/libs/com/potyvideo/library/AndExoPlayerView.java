// Stand-in for AndExoPlayer (JitPack only): a VideoView that plays the source it is given.
package com.potyvideo.library;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.VideoView;

public class AndExoPlayerView extends VideoView {
    public AndExoPlayerView(Context c) { super(c); }
    public AndExoPlayerView(Context c, AttributeSet a) { super(c, a); }

    public void setSource(String source) {
        if (source == null) return;
        setVideoURI(Uri.parse(source));
        start();
    }
}
