// Stand-in for ConvenientBanner (not served here): a working pager over a support ViewPager, one holder per
// page; with looping off, paging stops at the first and last page.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;

import java.util.List;

/**
 * Unlike the library's ConvenientBanner, this stub offers no page indicators and no automatic
 * turning; besides the constructor, it has only setPages, setCanLoop and setcurrentitem.
 */
public class ConvenientBanner<T> extends FrameLayout {

    /** Pages repeated in each direction when looping, so a swipe can go past either end. */
    private static final int LOOP_ROUNDS = 100;

    private final ViewPager viewPager;
    private CBViewHolderCreator creator;
    private List<T> data;
    private boolean canLoop = true;

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        creator = holderCreator;
        data = datas;
        viewPager.setAdapter(new BannerAdapter());
        return this;
    }

    public ConvenientBanner setCanLoop(boolean canLoop) {
        int current = currentItem();
        this.canLoop = canLoop;
        viewPager.getAdapter().notifyDataSetChanged();
        setcurrentitem(current);
        return this;
    }

    public void setcurrentitem(int index) {
        viewPager.setCurrentItem(canLoop ? data.size() * LOOP_ROUNDS / 2 + index : index, false);
    }

    private int currentItem() {
        return data.isEmpty() ? 0 : viewPager.getCurrentItem() % data.size();
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return canLoop ? data.size() * LOOP_ROUNDS : data.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, int position) {
            int index = position % data.size();
            Holder<T> holder = (Holder<T>) creator.createHolder();
            View view = holder.createView(container.getContext());
            holder.UpdateUI(container.getContext(), index, data.get(index));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
