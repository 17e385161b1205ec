// Stand-in for autoimageslider (JitPack only): a ViewPager showing its adapter's pages.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.util.AttributeSet;
import androidx.viewpager.widget.ViewPager;

public class SliderView extends ViewPager {
    public SliderView(Context c) { super(c); }
    public SliderView(Context c, AttributeSet a) { super(c, a); }

    public void setSliderAdapter(SliderViewAdapter<?> adapter) { setAdapter(adapter); }
}
