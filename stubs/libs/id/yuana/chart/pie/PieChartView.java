// Stand-in for id.yuana PieChartView (JitPack only): keeps its values and colour resources and draws the slices.
package id.yuana.chart.pie;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class PieChartView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float[] dataPoints = {};
    public int[] sliceColors = {};
    public int centerColor;

    public PieChartView(Context c) { super(c); }
    public PieChartView(Context c, AttributeSet a) { super(c, a); }

    public void setDataPoints(float[] d) { dataPoints = d; invalidate(); }
    public void setSliceColor(int[] colorRes) { sliceColors = colorRes; invalidate(); }
    public void setCenterColor(int colorRes) { centerColor = colorRes; invalidate(); }

    @Override protected void onDraw(Canvas canvas) {
        float total = 0, start = -90, size = Math.min(getWidth(), getHeight());
        for (float d : dataPoints) total += d;
        if (total <= 0 || sliceColors.length == 0) return;
        RectF box = new RectF(0, 0, size, size);
        for (int i = 0; i < dataPoints.length; i++) {
            paint.setColor(getContext().getColor(sliceColors[i % sliceColors.length]));
            canvas.drawArc(box, start, 360 * dataPoints[i] / total, true, paint);
            start += 360 * dataPoints[i] / total;
        }
        if (centerColor != 0) {
            paint.setColor(getContext().getColor(centerColor));
            canvas.drawCircle(size / 2, size / 2, size / 4, paint);
        }
    }
}
