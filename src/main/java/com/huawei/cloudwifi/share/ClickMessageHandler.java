/*
 * Runs a share-row click on the handler's thread by looking up the clicked ShareHandler in the
 * fragment's shareModes and taking one of three paths. When sharing is not possible it only shows
 * a toast. When the account is not ready it shares the default text at once. Otherwise it needs
 * the consumed time: it passes the current BaseAccountLogic value straight to ShareStartCallback,
 * or, while that still holds DEFAULT_TIME_CONSUME, it shows a loading dialog and queries through
 * TrafficQueryListener and QueryConsumeCallback first. The fragment, its dialog and its text array
 * are reached through the owning ShareItemClickListener.
 */
package com.huawei.cloudwifi.share;

import android.os.Handler;
import android.os.Message;

import com.huawei.cloudwifi.R;
import com.huawei.cloudwifi.dialog.DialogBean;
import com.huawei.cloudwifi.dialog.ProgressDialogFragment;
import com.huawei.cloudwifi.logger.CloudLogger;
import com.huawei.cloudwifi.logic.account.AccountManager;
import com.huawei.cloudwifi.logic.account.t_account.BaseAccountLogic;
import com.huawei.cloudwifi.logic.trafficaccountinfo.TrafficAccountManager;
import com.huawei.cloudwifi.share.data.ShareTextInfoMgr;
import com.huawei.cloudwifi.share.info.ShareInfoBuilder;
import com.huawei.cloudwifi.share.mode.ShareHandler;
import com.huawei.cloudwifi.share.request.ResultCallback;
import com.huawei.cloudwifi.util.ToastUtils;

final class ClickMessageHandler extends Handler
{
    
    final ShareItemClickListener owner;
    
    ClickMessageHandler(final ShareItemClickListener owner)
    {
        this.owner = owner;
    }
    
    @Override
    public void handleMessage(Message msg)
    {
        // Only the code that ShareItemClickListener sends is handled; msg.obj is then the boxed
        // row position.
        if (msg.what == 1000)
        {
            int position = (Integer) msg.obj;
            CloudLogger.info("ShareV1.0.1",
                "ShareFragment",
                "performItemClick,position:" + position);
            try
            {
                // shareModes is set in ShareFragment.onCreate; while it is null the click is
                // dropped silently.
                if (this.owner.fragment.shareModes != null)
                {
                    ShareHandler shareMode = this.owner.fragment.shareModes.get(position);
                    if (shareMode != null)
                    {
                        // canShare can throw ShareException, which falls to the catch below and is
                        // only logged, with no toast.
                        if (!shareMode.canShare())
                        {
                            // 没有安装相关应用提示
                            ToastUtils.toastShortMsg(R.string.skytone_wlan_not_installed_app);
                            CloudLogger.info("ShareV1.0.1",
                                "ShareFragment",
                                "no share app!!!");
                            return;
                        }
                        else if (!AccountManager.getInstance()
                            .isAccountReady())
                        {
                            CloudLogger.info("ShareV1.0.1",
                                "ShareFragment",
                                " share only test，no Account");
                            // Without an account the time query is skipped, and only the default
                            // text built from shareNativeInfo is shared, with no bitmap.
                            shareMode.share(new ShareInfoBuilder().setText(ShareTextInfoMgr.getDefaultText(this.owner.fragment.shareNativeInfo))
                                .build());
                            return;
                        }
                        CloudLogger.debug("ShareV1.0.1",
                            "ShareFragment",
                            "startShare shareMode:" + shareMode);
                        // 先查询流量时间，查到的结果再分享
                        ResultCallback shareStartCallback = new ShareStartCallback(this.owner,
                            shareMode);
                        long timeConsume = BaseAccountLogic.getTimeConsume();
                        CloudLogger.debug("ShareV1.0.1",
                            "ShareFragment",
                            "startQueryConsumeTime consumeTime:" + timeConsume);
                        // DEFAULT_TIME_CONSUME means no time is known yet, so a query is needed.
                        // Any other value goes straight to ShareStartCallback on this thread.
                        if (timeConsume == BaseAccountLogic.DEFAULT_TIME_CONSUME)
                        {
                            // The dialog is built once and kept in the fragment, so later clicks
                            // reuse it. QueryConsumeCallback dismisses it when the query ends.
                            if (this.owner.fragment.loadingDialog == null)
                            {
                                DialogBean dialogBean = new DialogBean();
                                dialogBean.setMessage(R.string.skytone_wlan_share_loading);
                                this.owner.fragment.loadingDialog = new ProgressDialogFragment();
                                this.owner.fragment.loadingDialog.initDialog(dialogBean);
                            }
                            this.owner.fragment.loadingDialog.showFragment(this.owner.fragment.getActivity());
                            // 流量结果回调
                            ResultCallback callback = new QueryConsumeCallback(this.owner,
                                shareStartCallback);
                            // The query reports to TrafficQueryListener, which posts success or
                            // failure to the main thread. QueryConsumeCallback then turns that
                            // into a time value, and ShareStartCallback builds and sends the
                            // share.
                            TrafficAccountManager.getInstance()
                                .queryDayConsume(new TrafficQueryListener(this.owner,
                                    callback));
                        }
                        else
                        {
                            shareStartCallback.onResult(timeConsume);
                        }
                    }
                }
            }
            catch (Exception e)
            {
                CloudLogger.error("ShareV1.0.1",
                    "ShareFragment",
                    e);
            }
        }
    }
}
