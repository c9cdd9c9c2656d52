/*
 * Last step of a share click: given a consumed time as a Long, it either asks the user to retry or
 * draws that time into an offscreen layout, captures the layout as a bitmap and shares it through
 * the chosen ShareHandler. ClickMessageHandler calls it directly when a time is already known, and
 * QueryConsumeCallback calls it after a query.
 */
package com.huawei.cloudwifi.share;

import android.graphics.Bitmap;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.huawei.cloudwifi.R;
import com.huawei.cloudwifi.logger.CloudLogger;
import com.huawei.cloudwifi.logic.account.t_account.BaseAccountLogic;
import com.huawei.cloudwifi.share.data.ShareTextInfoMgr;
import com.huawei.cloudwifi.share.info.ShareInfoBuilder;
import com.huawei.cloudwifi.share.mode.ShareHandler;
import com.huawei.cloudwifi.share.mode.ShareMode;
import com.huawei.cloudwifi.share.request.ResultCallback;
import com.huawei.cloudwifi.util.TimeUtils;
import com.huawei.cloudwifi.util.ToastUtils;
import com.huawei.cloudwifi.util.ViewUtils;

final class ShareStartCallback implements ResultCallback
{
    final ShareItemClickListener owner;
    
    final ShareHandler mode;
    
    ShareStartCallback(final ShareItemClickListener owner, final ShareHandler mode)
    {
        this.owner = owner;
        this.mode = mode;
    }
    
    @Override
    public void onResult(Object result)
    {
        Long timeConsume = (Long) result;
        CloudLogger.debug("ShareV1.0.1",
            "ShareFragment",
            "startShare onRequestResponse consumeTime:" + timeConsume);
        // DEFAULT_TIME_CONSUME means no valid time was obtained, so nothing is shared.
        if (BaseAccountLogic.DEFAULT_TIME_CONSUME.equals(timeConsume))
        {
            // 未获取到有效时间，提示重试
            ToastUtils.toastMsgInMainThread(R.string.skytone_wlan_try_again);
        }
        else
        {
            // TimeUtils splits the time into the minute and second values that fill the two
            // placeholders of share_bitmap_timecontent.
            long minute = TimeUtils.minutesOf(timeConsume,
                5999940L);
            long second = TimeUtils.secondsOf(timeConsume,
                5999940L);
            
            // 生成布局模板
            View layoutView = ViewUtils.inflaterView(R.layout.share_bitmap_layout,
                null);
            // tip内容
            TextView tipContent = (TextView) layoutView.findViewById(R.id.tip_content);
            // Both strings are parsed with Html.fromHtml, so any HTML markup in them shows as
            // styled text.
            tipContent.setText(Html.fromHtml(this.owner.fragment.getString(R.string.share_bitmap_tiptwo)));
            // 时间内容
            TextView timeContent = (TextView) layoutView.findViewById(R.id.time_content);
            timeContent.setText(Html.fromHtml(this.owner.fragment.getString(R.string.share_bitmap_timecontent,
                String.valueOf(minute),
                String.valueOf(second))));
            
            // The view is never attached to a window, so it has to be measured and laid out by
            // hand before its drawing cache holds a picture.
            layoutView.setDrawingCacheEnabled(true);
            // UNSPECIFIED with size 0 lets the layout take its own natural width and height.
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            layoutView.measure(widthMeasureSpec, heightMeasureSpec);
            layoutView.layout(0,
                0,
                layoutView.getMeasuredWidth(),
                layoutView.getMeasuredHeight());
            layoutView.buildDrawingCache();
            // The bitmap is taken before destroyDrawingCache releases the cache.
            Bitmap bmpTime = Bitmap.createBitmap(layoutView.getDrawingCache());
            layoutView.destroyDrawingCache();
            ShareInfoBuilder builder = new ShareInfoBuilder().setBitmap(bmpTime);
            // WEIXING_FRIEND and WEIXING_TIMELINE get only the image. Other modes, such as
            // SINAWEIBO, also get text picked by the mode's code from shareNativeInfo.
            if (this.mode.getMode() != ShareMode.WEIXING_FRIEND
                && this.mode.getMode() != ShareMode.WEIXING_TIMELINE)
            {
                // 其他平台默认加入文案
                builder.setText(ShareTextInfoMgr.getShareText(this.mode.getMode()
                    .getCode(),
                    this.owner.fragment.shareNativeInfo));
            }
            try
            {
                this.mode.share(builder.build());
            }
            catch (ShareException e)
            {
                // A failed share is logged and the user is asked to try again.
                CloudLogger.error("ShareV1.0.1",
                    "ShareFragment",
                    "share failed: " + e);
                ToastUtils.toastMsgInMainThread(R.string.skytone_wlan_try_again);
            }
        }
    }
}
