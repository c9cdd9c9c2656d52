/*
 * Mutable holder of thirteen string fields describing an activity: id, begin and end times,
 * description, minTimeExchange, picture and picture path, presentType, rule, status, title, type
 * and URL. Each field has one getter and one setter that store and return the value with no
 * validation or conversion. Fields that were never set stay null.
 */
package com.huawei.cloudwifi.been;

public class EffectActivityInfo {
    private String activityID;
    /**
     * Times are kept as the strings given, so callers must do any parsing or comparison
     * themselves.
     */
    private String beginTime;
    private String desc;
    private String endTime;
    private String minTimeExchange;
    /**
     * pic and picPath are independent fields; setting one does not change the other.
     */
    private String pic;
    private String picPath;
    private String presentType;
    private String rule;
    private String status;
    private String title;
    private String type;
    private String url;

    public String getActivityID() {
        return activityID;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public String getDesc() {
        return desc;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getMinTimeExchange() {
        return minTimeExchange;
    }

    public String getPic() {
        return pic;
    }

    public String getPicPath() {
        return picPath;
    }

    public String getPresentType() {
        return presentType;
    }

    public String getRule() {
        return rule;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setActivityID(String activityID) {
        this.activityID = activityID;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setMinTimeExchange(String minTimeExchange) {
        this.minTimeExchange = minTimeExchange;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public void setPresentType(String presentType) {
        this.presentType = presentType;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
