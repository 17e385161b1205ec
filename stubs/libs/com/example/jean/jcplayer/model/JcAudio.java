// Stand-in for JcPlayer (JitPack only): an audio track.
package com.example.jean.jcplayer.model;

/**
 * The given URL comes back as the path.
 */
public class JcAudio {
    private final String title, path;

    private JcAudio(String title, String path) { this.title = title; this.path = path; }

    public static JcAudio createFromURL(String title, String url) { return new JcAudio(title, url); }

    public String getTitle() { return title; }
    public String getPath() { return path; }
}
