/*
 * Keys that name each animated float value in AniImageView's maps and in AniImageViewInitor's
 * rates; each key has at most one running animation at a time.
 */
package com.huawei.cloudwifi.aniview;

public enum AniType {
    ANITYPE_XPOS,
    ANITYPE_HPOS,
    ANITYPE_QIPAOPIC_INDEX,
    ANITYPE_NUMBER_CHANGE,
    ANITYPE_NUMBER_CHANGE_Y,
    ANITYPE_ANIMATION_ALPHA,
    // Values of the animated guide pages (account/guide, AnimatedView).
    ANITYPE_GUIDER1_CYCLE_SCALE,
    ANITYPE_GUIDER1_TEXT_SCALE,
    ANITYPE_GUIDER1_TEXT_ALPHA,
    ANITYPE_GUIDER1_GRADUATION,
    ANITYPE_GUIDER2_PICS_ALPHA,
    ANITYPE_GUIDER2_PICS_SEQU,
    ANITYPE_GUIDER2_HOURHAND_DEGREE,
    ANITYPE_GUIDER2_MINHAND_DEGREE,
    ANITYPE_GUIDER2_WATCH_ALPHA;

    private AniType() {
    }
}
