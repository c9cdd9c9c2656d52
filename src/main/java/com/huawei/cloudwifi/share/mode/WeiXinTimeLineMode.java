/*
 * Shares a text together with a bundled picture directly to one fixed activity in com.tencent.mm.
 * The constructor makes sure a CloudWifi directory exists on external storage and fixes the
 * picture path. isShareModeInstalled checks for the app and then copies the asset picture to that
 * path once. share attaches that file as the stream. The file therefore exists only after
 * isShareModeInstalled has returned true, and share relies on that.
 */
package com.huawei.cloudwifi.share.mode;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import com.huawei.cloudwifi.R;
import com.huawei.cloudwifi.component.share.ShareMsgBean;
import com.huawei.cloudwifi.component.share.others.OtherShareConstants;
import com.huawei.cloudwifi.component.share.others.OtherShareMode;
import com.huawei.cloudwifi.component.share.others.SysShareUtils;
import com.huawei.cloudwifi.util.ContextUtils;
import com.huawei.cloudwifi.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class WeiXinTimeLineMode extends OtherShareMode {
    private static final String TAG = "WeiXinTimeLineMode";
    /**
     * Computed once when the class loads, from the external storage root; the constructor creates
     * it if it is missing.
     */
    private static final String SHAREIMG_SAVE_DIR = Environment.getExternalStorageDirectory()
            .getAbsoluteFile() + File.separator + "CloudWifi";
    private static final String SHARE_IMG_NAME = "share_weixing_timeline.png";
    /**
     * Full path of the copied picture; isShareModeInstalled writes it and share hands it to the
     * target as a file URI.
     */
    private String shareImgSavePath;

    public WeiXinTimeLineMode() {
        setName(R.string.share_weixin_timeline);
        setIcon(R.drawable.weixing_goup_icon);
        setType(3);
        setMimeType("image/*");
        // Runs before the path is built; the mkdirs result is ignored, so if the directory is
        // still missing, writing the picture fails later and saveAssetsBitmap returns false.
        createSaveDir();
        shareImgSavePath = SHAREIMG_SAVE_DIR + File.separator + SHARE_IMG_NAME;
    }

    private void createSaveDir() {
        File shareImgSaveDirFile = new File(SHAREIMG_SAVE_DIR);
        if (!shareImgSaveDirFile.exists()) {
            shareImgSaveDirFile.mkdirs();
        }

    }

    /** Copies the asset image to the given path unless it is already there. */
    private boolean saveAssetsBitmap(String share_weixing_timeline_png, String shareImgSavePath) {
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            File shareImgFile = null;
            LogUtil.printInfoLog(TAG, "saveAssetsBitmap savePath\uff1a" + shareImgSavePath);
            shareImgFile = new File(shareImgSavePath);
            // Any existing file counts as done without its content being checked, so the copy runs
            // at most once per path.
            if (shareImgFile.exists()) {
                LogUtil.printInfoLog(TAG, "share_white pic has been saved!");
                return true;
            }
            is = ContextUtils.getApplicationContext().getAssets().open(share_weixing_timeline_png);
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            // createNewFile returns false only if the file appeared after the exists check; that
            // case reports failure instead of writing over it.
            if (shareImgFile.createNewFile()) {
                fos = new FileOutputStream(shareImgFile);
                // The asset is decoded and re-encoded rather than copied byte for byte; PNG is
                // lossless, so the quality value 100 does not change the result.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                LogUtil.printInfoLog(TAG, "share_white pic create File success!");
            } else {
                return false;
            }
        } catch (Exception e) {
            LogUtil.printErrorLog(TAG, TAG, e);
            // A partly written picture is removed, so the next share writes it again.
            new File(shareImgSavePath).delete();
            return false;
        } finally {
            // Close errors are only logged and do not change the value already chosen for return.
            try {
                if (fos != null) {
                    fos.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                LogUtil.printErrorLog(TAG, TAG, e);
            }
        }
        return true;
    }

    @Override
    public void initShareMode(Context context) {
        setContext(context);
        setResolveInfos(SysShareUtils.getIntentActivities(Intent.ACTION_SEND, "image/*",
                OtherShareConstants.WEIXING_PACKNAMES));
    }

    @Override
    public boolean isShareModeInstalled() {
        boolean appInstalled = SysShareUtils.isInstallApk("com.tencent.mm");
        // The copy runs only when the app is present, and a failed copy makes the mode report not
        // installed, so a caller that checks first does not share without the picture.
        return appInstalled && saveAssetsBitmap("share_weixing_timeline.png", shareImgSavePath);
    }

    @Override
    public void share(ShareMsgBean shareMsg) {
        Intent it = new Intent();
        // Names one activity explicitly instead of offering a chooser; if that activity is absent,
        // startActivity throws ActivityNotFoundException.
        ComponentName comp = new ComponentName("com.tencent.mm",
                "com.tencent.mm.ui.tools.ShareToTimeLineUI");
        it.setComponent(comp);
        it.setAction(Intent.ACTION_SEND);
        it.setType("image/*");
        // The caller's message text travels with the picture as EXTRA_TEXT.
        it.putExtra(Intent.EXTRA_TEXT, shareMsg.getMsgText());
        // Uri.fromFile gives a file URI for the path written by isShareModeInstalled.
        it.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(shareImgSavePath)));
        mContext.startActivity(it);
    }

}
