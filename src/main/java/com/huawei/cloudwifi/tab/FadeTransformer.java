/*
 * Fades pages in place rather than sliding them: alpha is one minus the distance from centre, and
 * an opposite translation keeps each page over the visible slot. updateDistance must run before a
 * page change. For a jump of more than one page, it flags the move so transformPage hides pages
 * tagged as middle pages. setFadeAlpha turns near-zero alpha into INVISIBLE.
 */
package com.huawei.cloudwifi.tab;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

public final class FadeTransformer
  implements ViewPager.PageTransformer
{
  private boolean isDistant;
  
  private static void setFadeAlpha(View view, float alpha)
  {
    // An alpha within ±1e-7 of zero counts as zero, so a fully faded page is made INVISIBLE rather
    // than drawn at alpha 0.
    if ((alpha >= -1.E-007F) && (alpha <= 1.E-007F))
    {
      view.setVisibility(View.INVISIBLE);
      return;
    }
    view.setVisibility(View.VISIBLE);
    view.setAlpha(alpha);
  }
  
  public final void transformPage(View page, float positionOffset)
  {
    if (this.isDistant)
    {
      // Pages marked as middle pages along the first-child chain are hidden while jumping over them.
      View parent = page;
      int found = 0;
      // Walks down first children only, stopping at the first match or at a view with no children.
      while (((parent instanceof ViewGroup)) && (((ViewGroup)parent).getChildCount() > 0)) {
        parent = ((ViewGroup)parent).getChildAt(0);
        if ("FadeTransformer_MiddleTag".equals(parent.getContentDescription())) {
          found = 1;
          break;
        }
      }
      if (found != 0)
      {
        setFadeAlpha(page, 0.0F);
        return;
      }
    }
    int i = page.getWidth();
    // Beyond one page away the page is hidden and its translation still set.
    if ((positionOffset < -1.0F) || (positionOffset > 1.0F))
    {
      setFadeAlpha(page, 0.0F);
      page.setTranslationX(i * -positionOffset);
      return;
    }
    if ((positionOffset <= 0.0F) || (positionOffset <= 1.0F))
    {
      float f;
      // Alpha is 1 minus the absolute offset: -0.25 gives 0.75, and 0.5 gives 0.5.
      if (positionOffset <= 0.0F) {
        f = positionOffset + 1.0F;
      } else {
        f = 1.0F - positionOffset;
      }
      setFadeAlpha(page, f);
    }
    else if (positionOffset == 0.0F)
    {
      setFadeAlpha(page, 1.0F);
    }
    // Shifting by width times the negated offset cancels the pager's own scroll.
    page.setTranslationX(i * -positionOffset);
    return;
  }
  
  public final void updateDistance(int current, int target)
  {
    boolean bool = false;
    // Adjacent pages (difference 0 or 1) clear the flag, so a normal swipe never hides tagged
    // pages.
    if (Math.abs(target - current) > 1) {
      bool = true;
    }
    isDistant = bool;
  }
}
