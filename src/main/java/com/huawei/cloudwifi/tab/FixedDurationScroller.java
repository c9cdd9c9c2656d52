/*
 * Scroller that runs every scroll, whatever its caller asks for, over a fixed 600 ms.
 */
package com.huawei.cloudwifi.tab;

import android.content.Context;
import android.widget.Scroller;

final class FixedDurationScroller extends Scroller
{
  
  public FixedDurationScroller(Context context)
  {
    super(context);
  }
  
  // The requested duration is ignored; every scroll takes 600 ms.
  public final void startScroll(int startX, int startY, int dx, int dy, int duration)
  {
    super.startScroll(startX, startY, dx, dy, 600);
  }
  
  /**
   * The four-argument overload is also forced to 600 ms instead of Scroller's default duration.
   */
  public final void startScroll(int startX, int startY, int dx, int dy)
  {
    super.startScroll(startX, startY, dx, dy, 600);
  }
}
