/*
 * Animation setup: the per-key rate in value units per millisecond, and a listener called once
 * every animation has ended.
 */
package com.huawei.cloudwifi.aniview;

import java.util.HashMap;

public class AniImageViewInitor {
    private IAniEndListener endListener;
    private HashMap dValuesPerMms = new HashMap();

    public IAniEndListener getEndListener() {
        return this.endListener;
    }

    public HashMap getdValuesPerMms() {
        return this.dValuesPerMms;
    }

    public void setEndListener(IAniEndListener listener) {
        this.endListener = listener;
    }

    public void setdValuesPerMms(AniType key, float value) {
        // Stored as an absolute value; startAni applies the direction from the action's from and
        // to.
        this.dValuesPerMms.put(key, Float.valueOf(Math.abs(value)));
    }
}
