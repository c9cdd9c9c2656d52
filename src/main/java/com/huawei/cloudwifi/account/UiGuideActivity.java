/*
 * Runs the first-launch guide: a ViewPager shows the guide pages, and the last page's button
 * either opens the main screen at once or starts an account init through AccountMgr. The init
 * result arrives as a broadcast. On success the receiver opens the main screen; on failure it
 * shows a toast. In both cases the progress dialog is driven by reset(), which reads
 * mHasClickedBtn and AccountMgr's requesting state. Back cancels any init and, unless a clicked
 * request is still running, broadcasts logout and closes every activity.
 */
package com.huawei.cloudwifi.account;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.huawei.cloudwifi.R;
import com.huawei.cloudwifi.UiBaseActivity;
import com.huawei.cloudwifi.dialog.UiBaseProgressDialog;
import com.huawei.cloudwifi.dialog.UiDialogBean;
import com.huawei.cloudwifi.logic.account.AccountMgr;
import com.huawei.cloudwifi.util.FusionField;
import com.huawei.cloudwifi.util.LogUtil;
import com.huawei.cloudwifi.util.NetworkUtil;
import com.huawei.cloudwifi.util.ToastUtils;
import com.huawei.cloudwifi.util.ViewUtils;
import com.huawei.cloudwifi.utils.UiUtils;

import java.util.ArrayList;
import java.util.List;

public class UiGuideActivity extends UiBaseActivity {
    private static final String TAG = "UiGuideActivity";
    // layouts of the guide pages shown before the last page
    private static final int[] GUIDES = { 2130903043 };
    private FrameLayout mContent;
    /**
     * Page views in display order; the action page is always appended last, after the GUIDES
     * pages.
     */
    private List guideViews;
    private UiBaseProgressDialog mProgressDialog;
    /**
     * Set to true only by the experience button when it starts an init, and never cleared here; it
     * gates both the receiver and the back-key exit.
     */
    boolean mHasClickedBtn;
    /**
     * Results are ignored until the button has started an init, and a missing extra (-1) is
     * ignored too. Code 0 goes to the main screen. Codes 2 to 5 toast a message. Any other code
     * only falls through to reset.
     */
    private BroadcastReceiver mRequestReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                final String action = intent.getAction();
                if (!TextUtils.isEmpty(action)) {
                    if (action.equals("broadcast_init_accounton_responsed")) {
                        int result = intent.getIntExtra("broadcast_init_accounton_responsed", -1);
                        if (!mHasClickedBtn || result == -1) {
                            return;
                        }
                        switch (result) {
                            case 0:
                                goMainActivity();
                                return;
                            case 2:
                                ToastUtils.toastMsgInMainThread(R.string.error_common_https_mac_illegal);
                                break;
                            case 3:
                                ToastUtils.toastMsgInMainThread(R.string.error_common_http_security_param_limit);
                                break;
                            case 4:
                                ToastUtils.toastMsgInMainThread(R.string.error_common_failure_account_illegal);
                                break;
                            case 5:
                                ToastUtils.toastMsgInMainThread(R.string.toast_no_wifi);
                                break;
                        }
                        // After a failure reset hides the dialog once AccountMgr stops reporting a
                        // request in progress, so the user can tap the button again.
                        reset();
                    }
                }
            }
        }
    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tmp_guide);
        // mContent must be set before showNavigation, which puts the pager into it.
        this.mContent = (FrameLayout) findViewById(R.id.id_guide_content);
        showNavigation();
        UiDialogBean dialogData = new UiDialogBean();
        dialogData.setMessage(R.string.common_progress_dialog_content);
        dialogData.setWindowAnimationsResId(-1);
        dialogData.setCancelable(true);
        // Back key-up cancels the init. Returning true consumes every key, so
        // the dialog never closes itself on back and is hidden only through reset.
        dialogData.setOnKeyListener(new DialogInterface.OnKeyListener() {
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    AccountMgr.getInst().cancelInitAccount();
                }
                return true;
            }
        });
        this.mProgressDialog = new UiBaseProgressDialog(dialogData, this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("broadcast_init_accounton_responsed");
        // Registered here and unregistered in onDestroy; the two calls must stay paired.
        registerReceiver(this.mRequestReceiver, filter);
    }

    protected void onDestroy() {
        if (this.mProgressDialog != null) {
            // The dialog is dismissed before the activity goes away.
            this.mProgressDialog.dismiss();
        }
        unregisterReceiver(this.mRequestReceiver);
        super.onDestroy();
    }

    /**
     * Back always cancels the init first; the exit check then reads whatever requesting state
     * AccountMgr reports after that cancel.
     */
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AccountMgr.getInst().cancelInitAccount();
            if (!this.mHasClickedBtn || !AccountMgr.getInst().isInRequesting()) {
                Intent intent = new Intent("logout_app");
                if (FusionField.getmContext() != null) {
                    LogUtil.printInfoLog(TAG, "R.id.logout sendBroadcast");
                    FusionField.getmContext().sendBroadcast(intent);
                }
                UiUtils.finishAllActivity();
            }
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    protected void onResume() {
        // Re-syncs the dialog with the request state when the activity returns to the foreground.
        reset();
        super.onResume();
    }

    /**
     * Pages that fail to inflate (null) are skipped, and the action page is added only when an
     * inflater is available. Earlier content is removed, so a second call replaces the pager
     * rather than stacking one.
     */
    public void showNavigation() {
        ViewPager vp = new ViewPager(this);
        this.guideViews = new ArrayList();
        for (int res : GUIDES) {
            View view = ViewUtils.inflaterView(res);
            if (view != null) {
                this.guideViews.add(view);
            }
        }
        LayoutInflater inflater = getLayoutInflater();
        if (inflater != null) {
            View lastView = inflater.inflate(R.layout.tmp_guide_last, null);
            ((Button) lastView.findViewById(R.id.id_experience)).setOnClickListener(new View.OnClickListener() {
                // Three cases: account already initialised, go straight on; network up, start the
                // init; otherwise toast and stay.
                public void onClick(View v) {
                    if (AccountMgr.getInst().hasInitAccountInfoOK()) {
                        LogUtil.printDebugLog(UiGuideActivity.TAG, "init Account: has inited.");
                        UiGuideActivity.this.goMainActivity();
                    } else if (NetworkUtil.isNetworkAvailable()) {
                        UiGuideActivity.this.mHasClickedBtn = true;
                        AccountMgr.getInst().initAccountInfo();
                        // Called right after starting the init, so the dialog appears if
                        // AccountMgr now reports a request in progress.
                        UiGuideActivity.this.reset();
                    } else {
                        ToastUtils.toastMsgInMainThread(R.string.no_internet_hint);
                    }
                }
            });
            this.guideViews.add(lastView);
        }
        vp.setAdapter(new ViewPagerAdapter(this.guideViews));
        this.mContent.removeAllViews();
        this.mContent.addView(vp);
    }

    /**
     * Stores the guide tag through UiUtils, opens the main screen, then closes this activity.
     */
    final void goMainActivity() {
        UiUtils.saveShowGuideTag();
        UiUtils.goToMainActivity(this);
        finish();
    }

    public void finish() {
        LogUtil.printInfoLog(TAG, "finish");
        // Clears the base class's finish-animation flag before finishing.
        this.isUseFinishActivityAnim = false;
        super.finish();
    }

    /**
     * The dialog shows only when both conditions hold; for example, before any click it stays
     * hidden even if AccountMgr is requesting for another caller.
     */
    final void reset() {
        if (!this.mHasClickedBtn || !AccountMgr.getInst().isInRequesting()) {
            showProgressDialog(false);
        } else {
            showProgressDialog(true);
        }
    }

    private void showProgressDialog(boolean isShow) {
        if (this.mProgressDialog != null) {
            if (isShow) {
                this.mProgressDialog.show();
            } else {
                this.mProgressDialog.dismiss();
            }
        }
    }

    /**
     * Works directly on the caller's list of ready-made views. instantiateItem returns the view
     * itself, which is why isViewFromObject compares by identity.
     */
    public static class ViewPagerAdapter extends PagerAdapter {
        private List views;

        public ViewPagerAdapter(List views) {
            this.views = views;
        }

        public void destroyItem(View container, int position, Object object) {
            if (container instanceof ViewPager) {
                ((ViewPager) container).removeView((View) this.views.get(position));
            }
        }

        public void finishUpdate(View container) {
        }

        public int getCount() {
            return this.views != null ? this.views.size() : 0;
        }

        public Object instantiateItem(View container, int position) {
            if (container instanceof ViewPager) {
                ((ViewPager) container).addView((View) this.views.get(position), 0);
            }
            return this.views.get(position);
        }

        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        public Parcelable saveState() {
            // No pager state is saved, so restoreState has nothing to read back.
            return null;
        }

        public void startUpdate(View container) {
        }
    }
}
