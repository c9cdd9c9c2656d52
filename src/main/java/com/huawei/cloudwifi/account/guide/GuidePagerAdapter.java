/*
 * Serves a fixed list of page views to a ViewPager. instantiateItem adds the view at the given
 * position to the pager and returns that same view as the page key, so isViewFromObject can
 * compare by identity, and destroyItem removes that view again. No pager state is saved or
 * restored.
 */
package com.huawei.cloudwifi.account.guide;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * ViewPager适配器.
 * 将各个页面的布局View对象放入ViewPager中.
 */
public final class GuidePagerAdapter extends PagerAdapter {
    
    //每页的布局View对象组成的list.
    private List<View> pages;
    
    /**
     * 构造函数.
     * @param viewList 各个页面的布局View对象组成的list.
     */
    public GuidePagerAdapter(List<View> viewList) {
        pages = viewList;
    }
    
    @Override
    public int getCount() {
        // A null list reports no pages.
        return (pages != null) ? pages.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return (view == object);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        if (container instanceof ViewPager) {
            ((ViewPager) container).removeView(pages.get(position));
        }
    }

    @Override
    public void finishUpdate(View container) {
    }

    @Override
    public Object instantiateItem(View container, int position) {
        // The view is returned as the key even when the container is not a ViewPager; index 0 puts
        // it first among the pager's children.
        if (container instanceof ViewPager) {
            ((ViewPager) container).addView(pages.get(position), 0);
        }
        return pages.get(position);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        
    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void startUpdate(View container) {
    }
    
}
