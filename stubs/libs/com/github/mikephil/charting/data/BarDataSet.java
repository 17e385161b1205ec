// Stand-in for MPAndroidChart v2 (JitPack only): a labelled list of bars and their colours.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet {
    public final List<BarEntry> entries;
    public final String label;
    public int[] colors = {0xFF888888};

    public BarDataSet(List<BarEntry> entries, String label) { this.entries = entries; this.label = label; }

    public void setColors(int... c) { colors = c; }
}
