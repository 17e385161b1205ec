// Stand-in for MPAndroidChart v2 (JitPack only): keeps its data and draws one plain bar per entry.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;

public class BarChart extends View {
    private final Paint paint = new Paint();
    private BarData data;

    public BarChart(Context c) { super(c); }
    public BarChart(Context c, AttributeSet a) { super(c, a); }

    public BarData getData() { return data; }
    public void setData(BarData d) { data = d; invalidate(); }
    /**
     * Redraws at once with no animation, unlike MPAndroidChart, which grows the bars over the
     * given milliseconds.
     */
    public void animateY(int millis) { invalidate(); }

    @Override protected void onDraw(Canvas canvas) {
        if (data == null || data.dataSet.entries.isEmpty()) return;
        float max = 0;
        for (BarEntry e : data.dataSet.entries) max = Math.max(max, e.value);
        int n = data.dataSet.entries.size(), w = getWidth() / n, h = getHeight();
        for (int i = 0; i < n; i++) {
            BarEntry e = data.dataSet.entries.get(i);
            paint.setColor(data.dataSet.colors[i % data.dataSet.colors.length]);
            canvas.drawRect(e.xIndex * w + 2, max > 0 ? h - h * e.value / max : h, (e.xIndex + 1) * w - 2, h, paint);
        }
    }
}
