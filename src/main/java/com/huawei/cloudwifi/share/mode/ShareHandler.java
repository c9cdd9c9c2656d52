/*
 * Base type for per-channel share handlers. Subclasses must implement canShare, prepare and share.
 * They may override isReady, handleResult and onFinish, whose defaults report ready, handle
 * nothing and do nothing. Id, name and mode are plain settable properties.
 */
package com.huawei.cloudwifi.share.mode;

import android.content.Context;
import android.content.Intent;

import com.huawei.cloudwifi.share.ShareException;
import com.huawei.cloudwifi.share.info.ShareInfo;

public abstract class ShareHandler {
    private int id;
    private String name;
    private ShareMode mode;

    /**
     * canShare and isReady can signal problems by throwing ShareException rather than returning
     * false.
     */
    public abstract boolean canShare() throws ShareException;
    public abstract void prepare(Context context);
    public abstract void share(ShareInfo shareInfo) throws ShareException;

    public void onFinish() {
    }

    public boolean isReady() throws ShareException {
        return true;
    }

    public boolean handleResult(Intent intent) {
        return false;
    }

    public final String getName() {
        return this.name;
    }

    public final int getId() {
        return this.id;
    }

    public final ShareMode getMode() {
        return this.mode;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setMode(ShareMode mode) {
        this.mode = mode;
    }

    public final void setName(String name) {
        this.name = name;
    }
}
