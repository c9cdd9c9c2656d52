/*
 * Abstract base for one share channel. It holds the channel's display icon id, name and type code,
 * and leaves setup, the availability check, registration, sending and teardown to subclasses.
 */
package com.huawei.cloudwifi.component.share;

import android.content.Context;

import com.huawei.cloudwifi.util.ResUtils;

public abstract class ShareMode {
    private int icon;

    private String name;

    private int type;

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public abstract void initShareMode(final Context context);

    public abstract boolean isShareModeInstalled();

    public abstract boolean register();

    public void setIcon(int icon) {
        this.icon = icon;
    }

    /**
     * Resolves a string resource id through ResUtils when called, so the stored name is the text
     * itself, not the id.
     */
    public void setName(int stringId) {
        name = ResUtils.getString(stringId);
    }
    
    public void setName(String name){
    	this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

    public abstract void share(final ShareMsgBean shareMsgBean);

    public abstract void unregister();
}
