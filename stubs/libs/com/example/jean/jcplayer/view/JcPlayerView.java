// Stand-in for JcPlayer (JitPack only): shows the first track's title; a tap plays or pauses it with a MediaPlayer.
package com.example.jean.jcplayer.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.TextView;
import com.example.jean.jcplayer.model.JcAudio;
import java.util.List;

public class JcPlayerView extends TextView {
    private List<JcAudio> playlist;
    private MediaPlayer player;

    public JcPlayerView(Context c) { this(c, null); }
    public JcPlayerView(Context c, AttributeSet a) {
        super(c, a);
        setOnClickListener(v -> toggle());
    }

    /**
     * The listener argument is ignored and only the first track is ever played, unlike JcPlayer,
     * which plays through the playlist.
     */
    public void initPlaylist(List<JcAudio> list, Object listener) {
        playlist = list;
        setText(list.isEmpty() ? "" : list.get(0).getTitle());
    }

    private void toggle() {
        if (playlist == null || playlist.isEmpty()) return;
        try {
            if (player == null) {
                player = new MediaPlayer();
                player.setDataSource(playlist.get(0).getPath());
                player.prepare();
            }
            if (player.isPlaying()) player.pause(); else player.start();
        } catch (Exception e) {
            player = null;
        }
    }

    public void kill() {
        if (player != null) player.release();
        player = null;
    }

    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        kill();
    }
}
