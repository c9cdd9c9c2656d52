package com.huawei.cloudwifi.tab;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.huawei.cloudwifi.util.log.VersionLog;

import java.lang.reflect.Field;

/**
 * ViewPager of the main tabs. Page scrolls take a fixed 600 ms (FixedDurationScroller), a page
 * change can be posted with a short delay (PageChangeHandler), and the page transformer is kept
 * so that PageChangeHandler can prepare a FadeTransformer for the move.
 */
public class CustomViewPager extends ViewPager
{
  ViewPager.PageTransformer pageTransformer;
  
  private final PageChangeHandler pageChangeHandler = new PageChangeHandler(this, (byte) 0);
  
  public CustomViewPager(Context context)
  {
    super(context);
    setFixedScroller(context);
  }
  
  public CustomViewPager(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    setFixedScroller(context);
  }
  
  private void setFixedScroller(Context context)
  {
    try
    {
      // ViewPager has no setter for its scroller.
      Field field = ViewPager.class.getDeclaredField("mScroller");
      field.setAccessible(true);
      field.set(this, new FixedDurationScroller(context));
    }
    catch (Exception exception)
    {
      VersionLog.logWithError("CustomViewPager", "setFixedScroller", exception);
    }
  }
  
  public void setPageTransformer(boolean reverseDrawingOrder, ViewPager.PageTransformer transformer)
  {
    super.setPageTransformer(reverseDrawingOrder, transformer);
    this.pageTransformer = transformer;
  }
  
  /**
   * Moves to the page 100 ms later; only the latest request is kept.
   */
  public final void setCurrentItemDelayed(int item)
  {
    this.pageChangeHandler.setCurrentItemDelayed(item);
  }
}
