/*
 * Debounces page changes on a CustomViewPager. setCurrentItemDelayed replaces any pending message
 * 100. When that message arrives 100 ms later, handleMessage tells a FadeTransformer the jump
 * distance before it sets the item.
 */
package com.huawei.cloudwifi.tab;

import android.os.Handler;
import android.os.Message;

import com.huawei.cloudwifi.util.log.VersionLog;

final class PageChangeHandler
  extends Handler
{
  final CustomViewPager pager;
  
  private PageChangeHandler(CustomViewPager pager)
  {
    this.pager = pager;
  }
  
  PageChangeHandler(CustomViewPager pager, byte unused)
  {
    this(pager);
  }
  
  public final void handleMessage(Message message)
  {
    if (message.what == 100)
    {
      int item = message.arg1;
      if ((this.pager.pageTransformer instanceof FadeTransformer)) {
        ((FadeTransformer)this.pager.pageTransformer).updateDistance(this.pager.getCurrentItem(), item);
      }
      VersionLog.logInfo("CustomViewPager", "handleMessage setCurrentItem item" + item);
      this.pager.setCurrentItem(item);
    }
  }
  
  // Only the latest pending page change is kept and applied after 100 ms.
  public final void setCurrentItemDelayed(int item)
  {
    removeMessages(100);
    Message message = obtainMessage(100);
    message.arg1 = item;
    sendMessageDelayed(message, 100L);
  }
}
