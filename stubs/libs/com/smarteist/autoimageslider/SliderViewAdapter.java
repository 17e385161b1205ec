// Stand-in for autoimageslider (JitPack only): a pager adapter that makes, binds and shows one view holder per page.
package com.smarteist.autoimageslider;

import android.view.View;
import android.view.ViewGroup;
import androidx.viewpager.widget.PagerAdapter;

/**
 * Each page makes and binds a fresh holder, and POSITION_NONE makes every page rebuild on
 * notifyDataSetChanged.
 */
public abstract class SliderViewAdapter<VH extends SliderViewAdapter.ViewHolder> extends PagerAdapter {
    public abstract VH onCreateViewHolder(ViewGroup parent);
    public abstract void onBindViewHolder(VH viewHolder, int position);

    @Override public Object instantiateItem(ViewGroup container, int position) {
        VH holder = onCreateViewHolder(container);
        onBindViewHolder(holder, position);
        container.addView(holder.itemView);
        return holder.itemView;
    }

    @Override public void destroyItem(ViewGroup container, int position, Object object) { container.removeView((View) object); }
    @Override public boolean isViewFromObject(View view, Object object) { return view == object; }
    @Override public int getItemPosition(Object object) { return POSITION_NONE; }

    public static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) { this.itemView = itemView; }
    }
}
