package com.huawei.cloudwifi.aniview;

/**
 * Keys for animated values. Each has one current value and at most one running animation.
 */
public enum AniType {
    ANITYPE_XPOS,
    ANITYPE_HPOS,
    ANITYPE_QIPAOPIC_INDEX,
    ANITYPE_NUMBER_CHANGE,
    ANITYPE_NUMBER_CHANGE_Y,
    ANITYPE_ANIMATION_ALPHA;

    private AniType() {
    }
}
