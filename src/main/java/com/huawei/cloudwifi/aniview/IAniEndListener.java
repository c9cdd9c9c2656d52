/*
 * Callback interface with a single no-argument method that is called when an animation has ended.
 */
package com.huawei.cloudwifi.aniview;

public interface IAniEndListener {
    void onAnimationEnd();
}
