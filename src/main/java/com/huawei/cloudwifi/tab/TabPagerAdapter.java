/*
 * Serves fragments from a list of TabItem to a ViewPager. Construction first removes fragments the
 * FragmentManager still holds under this pager's switcher tags, so the list's fragments are used.
 * setFirstFragment puts a new fragment at position 0, marks that position pending and calls
 * notifyDataSetChanged. Because the old fragment is no longer in the list, getItemPosition returns
 * POSITION_NONE and the pager instantiates the position again. instantiateItem then swaps the
 * tagged fragment by hand, where the base class would reattach the old one.
 */
package com.huawei.cloudwifi.tab;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;

import com.huawei.cloudwifi.util.log.VersionLog;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class TabPagerAdapter extends FragmentPagerAdapter
{
  private FragmentActivity activity;
  /**
   * Positions whose fragment was swapped and has not yet been re-added; created lazily.
   */
  private Set<Integer> pendingPositions;
  private List<TabItem> tabs;
  
  public TabPagerAdapter(FragmentActivity activity, List<TabItem> tabs, ViewPager viewPager)
  {
    super(activity.getSupportFragmentManager());
    this.tabs = tabs;
    this.activity = activity;
    FragmentManager fragmentManager = activity.getSupportFragmentManager();
    // The count depends on tabs, so tabs must be assigned before this call.
    int count = getCount();
    VersionLog.logDebugOnly("TableFragmentAdapter", "clearViewPagerCache count:" + count);
    // Drop fragments left behind on this pager so the adapter creates fresh ones.
    if ((fragmentManager != null) && (viewPager != null) && (count > 0))
    {
      try
      {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int j = 0; j < count; j++)
        {
          Fragment fragment = fragmentManager.findFragmentByTag(makeSwitcherTag(viewPager.getId(), j));
          if (fragment != null) {
            transaction.remove(fragment);
          }
        }
        // Allowing state loss lets the cleanup commit after state is saved. Any exception is
        // logged, and construction still completes.
        transaction.commitAllowingStateLoss();
      }
      catch (Exception exception)
      {
        VersionLog.logWithError("TableFragmentAdapter", "TableFragmentAdapter", exception);
      }
    }
    else
    {
      VersionLog.logDebugOnly("TableFragmentAdapter", "Empty argument in clearViewPagerCache!");
    }
  }
  
  private static String makeSwitcherTag(int viewId, long id)
  {
    // Same format FragmentPagerAdapter uses for its fragment tags: view id 5 and id 2 give
    // "android:switcher:5:2".
    return "android:switcher:" + viewId + ":" + id;
  }
  
  public final TabItem getTab(int position)
  {
    // A negative index, a missing list or an index past the end all give null.
    if ((position < 0) || (this.tabs == null) || (position >= this.tabs.size())) {
      return null;
    }
    return this.tabs.get(position);
  }
  
  public final int getCount()
  {
    return this.tabs == null ? 0 : this.tabs.size();
  }
  
  public final Fragment getItem(int position)
  {
    Fragment fragment = null;
    // Gives null while the activity is missing or finishing, and for a position with no tab.
    if ((this.activity != null) && (!this.activity.isFinishing()))
    {
      TabItem tab = getTab(position);
      if (tab != null) {
        fragment = tab.getFragment();
      }
    }
    else
    {
      VersionLog.logDebugOnly("TableFragmentAdapter", "getItem mActivity is error.");
    }
    return fragment;
  }
  
  public final int getItemPosition(Object object)
  {
    if (this.tabs != null)
    {
      Iterator<TabItem> iterator = this.tabs.iterator();
      while (iterator.hasNext())
      {
        // Compares with equals against each tab's current fragment.
        if (iterator.next().fragment.equals(object)) {
          return POSITION_UNCHANGED;
        }
      }
    }
    // A fragment no longer in any tab returns POSITION_NONE, so the pager destroys and
    // re-instantiates that page.
    return POSITION_NONE;
  }
  
  public final void setFirstFragment(Fragment fragment)
  {
    // Requires a non-empty list whose first tab already has a fragment, and a non-null
    // replacement.
    if ((this.activity == null) || (getItem(0) == null) || (fragment == null))
    {
      VersionLog.logDebugOnly("TableFragmentAdapter", "Wrong argument!");
      return;
    }
    // Changes the TabItem inside the list passed to the constructor.
    this.tabs.get(0).fragment = fragment;
    if (this.pendingPositions == null) {
      this.pendingPositions = new HashSet();
    }
    // Position 0 is replaced on its next instantiateItem call.
    this.pendingPositions.add(Integer.valueOf(0));
    try
    {
      // Skipped while the activity is finishing, leaving position 0 pending for a later
      // instantiateItem.
      if ((this.activity != null) && (!this.activity.isFinishing())) {
        notifyDataSetChanged();
      }
    }
    catch (Exception exception)
    {
      VersionLog.logWithError("TableFragmentAdapter", "notifyDataSetChanged occured error!", exception);
    }
  }
  
  public final Object instantiateItem(ViewGroup container, int position)
  {
    if ((this.pendingPositions != null) && (this.pendingPositions.contains(Integer.valueOf(position))) && (this.activity != null) && (!this.activity.isFinishing()))
    {
      // The flag is cleared first, so the replacement happens once per setFirstFragment even if no
      // fragment is found.
      this.pendingPositions.remove(Integer.valueOf(position));
      // Built from getItemId, as the base class does, so later lookups by the base class find the
      // added fragment.
      String tag = makeSwitcherTag(container.getId(), getItemId(position));
      FragmentManager fragmentManager = this.activity.getSupportFragmentManager();
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      Fragment fragment = getItem(position);
      VersionLog.logInfo("TableFragmentAdapter", "replace instantiateItem fragment:" + (null == fragment ? null : fragment.getClass().getSimpleName()));
      if (fragment != null)
      {
        Fragment oldFragment = fragmentManager.findFragmentByTag(tag);
        // Any fragment still under that tag is removed so the new one can take the tag in the same
        // transaction.
        if (oldFragment != null) {
          transaction.remove(oldFragment);
        }
        transaction.add(container.getId(), fragment, tag);
        transaction.commitAllowingStateLoss();
        return fragment;
      }
    }
    // Positions with no pending swap, or no fragment to add, use FragmentPagerAdapter's normal
    // find-or-add path.
    return super.instantiateItem(container, position);
  }
}
