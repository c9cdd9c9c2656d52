/*
 * Plain holder for one line's start point and end point.
 */
package com.huawei.cloudwifi.account.guide;

final class GuideSegment {
    float x1;
    float y1;
    
    float x2;
    float y2;
}
