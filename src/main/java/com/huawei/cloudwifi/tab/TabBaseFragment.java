/*
 * Base fragment for tabs. It picks up the progress dial and loading spinner from its layout in
 * onViewCreated. In onAttach it keeps the host activity as a LogoutCallback when the activity
 * implements it. On resume it reads a notify id from the activity intent and passes 100 or 101 to
 * onNotify. The loading spinner is shown with an endless rotation and hidden by clearing that
 * animation.
 */
package com.huawei.cloudwifi.tab;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.huawei.cloudwifi.LogoutCallback;
import com.huawei.cloudwifi.R;
import com.huawei.cloudwifi.circledialprogress.CircleDialProgressBar;
import com.huawei.cloudwifi.notify.components.NotifyLog;
import com.huawei.cloudwifi.state.PolynomialInterpolator;
import com.huawei.cloudwifi.notify.components.NotifyUtils;
import com.huawei.cloudwifi.util.log.VersionLog;
import com.huawei.cloudwifi.util.ViewUtils;
import com.huawei.cloudwifi.wlan.view.TabWlanFragment;

public class TabBaseFragment extends Fragment {
  private View loadingBar;
  
  /**
   * Null until onViewCreated, or if the layout has no progress_bar view; the setters then do
   * nothing.
   */
  protected CircleDialProgressBar progressBar;
  
  /**
   * Stays null when the host activity is not a LogoutCallback, which turns off notify dispatch in
   * onResume.
   */
  private LogoutCallback tabContainer;
  
  public final void checkWlanTab() {
    if ((this.tabContainer != null) && (getClass().getName().equals(TabWlanFragment.class.getName()))) {
      LogoutCallback tabContainer = this.tabContainer;
    }
  }
  
  public final LogoutCallback getTabContainer() {
    return this.tabContainer;
  }
  
  public final void hideLoadingBar() {
    if (this.loadingBar != null) {
      this.loadingBar.clearAnimation();
    } else {
      VersionLog.logDebug("TabBaseFragment", "hideLoadingBar barLoading is null,error.");
    }
    ViewUtils.setViewVisibility(this.loadingBar, View.INVISIBLE);
  }
  
  /**
   * Subclass hook, empty by default, called from onResume with id 100 or 101.
   */
  protected void onNotify(int notifyId) {}
  
  protected void onNotifyDismissed(int notifyId) {}
  
  public void onResume() {
    super.onResume();
    if (this.tabContainer != null) {
      // The id comes from the activity's current intent, so each resume can dispatch the same
      // notification again.
      int notifyId = NotifyUtils.getNotifyId(getActivity().getIntent());
      NotifyLog.debug("TabBaseFragment", getClass().getSimpleName() + " onResume onCurrentTabChanged notifyId:" + notifyId);
      if (notifyId == 100 || notifyId == 101) {
        onNotify(notifyId);
      }
    }
  }
  
  public final void setProgress(long progress, long maxProgress) {
    VersionLog.logDebug("TabBaseFragment", getClass().getSimpleName() + " setProgress progress:" + progress + "|max:" + maxProgress);
    if (this.progressBar != null) {
      // Non-positive progress is raised to 1, so 0 of 100 is drawn as 1 of 100.
      if (progress <= 0L) {
        progress = 1L;
      }
      this.progressBar.setProgress(progress, maxProgress);
    }
  }
  
  public final void setProgressBarEnabled(boolean enable) {
    VersionLog.logDebug("TabBaseFragment", getClass().getSimpleName() + " setProgressBarEnable :" + enable);
    if (this.progressBar != null) {
      this.progressBar.setEnable(enable);
    }
  }
  
  public final void showLoadingBar() {
    // A missing bar counts as not visible, so the show branch runs and logs the null case.
    boolean visibility = ((this.loadingBar != null) && (this.loadingBar.getVisibility() == View.VISIBLE));
    if (visibility == false) {
      ViewUtils.setViewVisibility(this.loadingBar, View.VISIBLE);
      if (this.loadingBar != null) {
        // Rotates about its own centre from 0 to 359 degrees, repeating every 2000 ms without end
        // until hideLoadingBar clears it.
        RotateAnimation rotate = new RotateAnimation(0.0F, 359.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setDuration(2000L);
        rotate.setInterpolator(new PolynomialInterpolator());
        this.loadingBar.startAnimation(rotate);
      } else {
        VersionLog.logDebug("TabBaseFragment", "showLoadingBar barLoading is null,error.");
      }
      return;
    }
    // A second call while the bar is visible leaves the running animation alone.
    VersionLog.logDebug("TabBaseFragment", "showLoadingBar barLoading is showing.");
  }
  
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    if (activity instanceof LogoutCallback) {
      this.tabContainer = ((LogoutCallback)activity);
    }
  }
  
  public void onViewCreated(View view, Bundle bundle) {
    this.progressBar = ((CircleDialProgressBar)view.findViewById(R.id.progress_bar));
    // The spinner starts INVISIBLE whatever the layout declares, until showLoadingBar is called.
    this.loadingBar = view.findViewById(R.id.loadingtip_bar);
    ViewUtils.setViewVisibility(this.loadingBar, View.INVISIBLE);
  }
}
