/*
 * Callback for progress updates, given a time, a maximum and a scale.
 */
package com.tech.hailu.interfaces;

public interface OnProgressVideoListener {
    void updateProgress(int time, int max, float scale);
}
