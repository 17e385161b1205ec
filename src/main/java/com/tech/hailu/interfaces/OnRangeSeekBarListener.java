/*
 * Callbacks for a RangeSeekBarView's creation and for seek start, progress and stop, each passing
 * the bar, an index and a value.
 */
package com.tech.hailu.interfaces;

import com.tech.hailu.utils.videotrimmer.RangeSeekBarView;

public interface OnRangeSeekBarListener {

    void onCreate(RangeSeekBarView rangeSeekBarView, int index, float value);

    void onSeek(RangeSeekBarView rangeSeekBarView, int index, float value);

    void onSeekStart(RangeSeekBarView rangeSeekBarView, int index, float value);

    void onSeekStop(RangeSeekBarView rangeSeekBarView, int index, float value);
}
