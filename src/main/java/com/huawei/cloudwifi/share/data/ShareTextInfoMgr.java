/*
 * Chooses the text to share for a platform. It reads the platform's resource keys from
 * ShareKeyMapDb and falls back to the default platform's keys. It then picks one key at random and
 * resolves it through ResLangManager. If that yields nothing, it returns a random caller-supplied
 * default. checkInternetData starts a CheckDataThread that refills the key table when it is empty.
 */
package com.huawei.cloudwifi.share.data;

import android.text.TextUtils;

import com.huawei.cloudwifi.logger.CloudLogger;
import com.huawei.cloudwifi.logic.langres.ResLangManager;
import com.huawei.cloudwifi.share.mode.ShareMode;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;

public final class ShareTextInfoMgr {
    /**
     * A single SecureRandom is shared by every pick.
     */
    private static SecureRandom random = new SecureRandom();

    public static void checkInternetData() {
        CheckDataThread checkDataThread = new CheckDataThread("checkInternetDataExit");
        checkDataThread.start();
    }

    public static String getShareText(int i, String... strArr) {
        CloudLogger.debug("ShareV1.0.1", "ShareTextInfoMgr", "getShareTextInfo platId:" + i + "|nativeDefInfos:" + Arrays.toString(strArr));
        List queryResKeys = ShareKeyMapDb.queryResKeys(i);
        if (queryResKeys == null || queryResKeys.isEmpty()) {
            queryResKeys = ShareKeyMapDb.queryResKeys(ShareMode.DEFAULT.getCode());
            CloudLogger.debug("ShareV1.0.1", "ShareTextInfoMgr", "getShareTextInfoFromInternet platId ResKeys not exit,getdefault reskeys");
        }
        CloudLogger.debug("ShareV1.0.1", "ShareTextInfoMgr", "getShareTextInfoFromInternet platId ResKeys:" + queryResKeys);
        // For example, keys [a, b] resolve one of the two at random. The lookup may still return
        // empty, which falls through to the defaults.
        String string = (queryResKeys == null || queryResKeys.isEmpty()) ? null : ResLangManager.getInstance().getString(pickRandom(queryResKeys));
        if (TextUtils.isEmpty(string)) {
            CloudLogger.debug("ShareV1.0.1", "ShareTextInfoMgr", "getShareTextInfo nativeDefInfos");
            // This may still be null when no defaults were passed.
            string = getDefaultText(strArr);
        }
        CloudLogger.debug("ShareV1.0.1", "ShareTextInfoMgr", "getShareTextInfo shareText:" + string);
        return string;
    }

    private static String pickRandom(List<String> list) {
        int size = list.size();
        int i = -1;
        // nextInt(size) already returns 0 to size-1, so the loop body runs once. Callers must pass
        // a non-empty list, because nextInt(0) throws.
        while (i < 0 || i >= size) {
            i = random.nextInt(size);
        }
        return list.get(i);
    }

    public static String getDefaultText(String... strArr) {
        String str = null;
        // Null or empty varargs give null.
        if (strArr != null && strArr.length > 0) {
            CloudLogger.debug("ShareV1.0.1", "ShareTextInfoMgr", "getShareTextInfo nativeDefInfos");
            str = pickRandom(Arrays.asList(strArr));
        }
        return str;
    }
}
