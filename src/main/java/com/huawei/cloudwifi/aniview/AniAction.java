/*
 * Describes one animation of a float value: its start, its target, whether it restarts from the
 * start on reaching the target, and a listener told when it ends. copy gives a shallow duplicate
 * in which the listener is shared.
 */
package com.huawei.cloudwifi.aniview;

public class AniAction implements Cloneable {
    private IAniEndListener endListener;
    private float from;
    private boolean needLoop;
    private float to;

    /**
     * The fallback builds the copy field by field, with the same result as clone.
     */
    public AniAction copy() {
        AniAction items1 = null;
        try {
            items1 = (AniAction) clone();
        } catch (CloneNotSupportedException e) {
            items1 = new AniAction();
            items1.setEndListener(this.endListener);
            items1.setNeedLoop(this.needLoop);
            items1.setFrom(this.from);
            items1.setTo(this.to);
        }
        return items1;
    }

    public IAniEndListener getEndListener() {
        return this.endListener;
    }

    public float getFrom() {
        return this.from;
    }

    public float getTo() {
        return this.to;
    }

    public boolean isNeedLoop() {
        return this.needLoop;
    }

    public void setEndListener(IAniEndListener lister) {
        this.endListener = lister;
    }

    public void setFrom(float from) {
        this.from = from;
    }

    public void setNeedLoop(boolean needLoop) {
        this.needLoop = needLoop;
    }

    public void setTo(float to) {
        this.to = to;
    }
}
