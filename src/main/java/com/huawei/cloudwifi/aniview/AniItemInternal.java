/*
 * Running state for one animated key: its own copy of the action, the signed step per frame, and
 * whether it is still moving.
 */
package com.huawei.cloudwifi.aniview;

class AniItemInternal {
    private AniAction aniAction;
    private float deltaValue;
    private boolean inAnimation;

    AniItemInternal() {
    }

    public AniAction getAniAction() {
        return this.aniAction;
    }

    public float getDeltaValuePerFrame() {
        return this.deltaValue;
    }

    public boolean isInAnimation() {
        return this.inAnimation;
    }

    public void setAniItem(AniAction item) {
        // Keeps a copy, so later changes to the passed action do not affect the running one.
        this.aniAction = item.copy();
    }

    public void setDeltaValuePerFrame(float value) {
        this.deltaValue = value;
    }

    public void setInAnimation(boolean inAnimation) {
        this.inAnimation = inAnimation;
    }
}
