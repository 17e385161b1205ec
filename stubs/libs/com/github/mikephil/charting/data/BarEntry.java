// Stand-in for MPAndroidChart v2 (JitPack only): one bar's value and x index.
package com.github.mikephil.charting.data;

public class BarEntry {
    public final float value;
    public final int xIndex;

    public BarEntry(float value, int xIndex) { this.value = value; this.xIndex = xIndex; }
}
