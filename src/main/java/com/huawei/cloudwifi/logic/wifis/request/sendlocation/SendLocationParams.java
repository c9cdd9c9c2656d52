/*
 * Holds the parameters for reporting a user's location: a Base of per-request fields, a GPS
 * position and an AccessPoint. The position and AP come from the constructor, while Base starts as
 * a fresh instance that can be swapped through its setter. paramsIsOk decides whether the three
 * together are complete.
 */
package com.huawei.cloudwifi.logic.wifis.request.sendlocation;

import android.text.TextUtils;

import com.huawei.cloudwifi.been.AccessPoint;
import com.huawei.cloudwifi.logic.account.gafrequest.Base;
import com.huawei.cloudwifi.logic.wifis.request.BaseParams;
import com.huawei.cloudwifi.util.gps.GPS;

/**
 * SendLocationParams 发送用户位置信息请求参数类。
 */
public class SendLocationParams extends BaseParams {
    /** 每次请求基本字段。 */
    private Base base = new Base();

    /** 位置信息。 */
    private GPS position;

    /** AP信息。 */
    private AccessPoint ap;

    /**
     * 构造SendLocationParams实例。
     *
     * @param position 位置信息
     * @param ap AP信息
     */
    public SendLocationParams(final GPS position, final AccessPoint ap) {
        this.position = position;
        this.ap = ap;
    }

    /**
     *
     * @return AP信息
     */
    public AccessPoint getAp() {
        return ap;
    }

    /**
     *
     * @return 基本字段
     */
    public Base getBase() {
        return base;
    }

    /**
     *
     * @return 位置信息
     */
    public GPS getPosition() {
        return position;
    }

    @Override
    public boolean paramsIsOk() {
        // Valid only when Base reports all required fields set, position is non-null with
        // non-empty latitude and longitude, and ap is non-null with a non-empty SSID. For example,
        // a complete position paired with an AP whose SSID is empty fails. Because the checks
        // short-circuit, a null position or ap is never dereferenced.
        return base.allMustFieldIsOK() && position != null && !TextUtils.isEmpty(position.getLatitude())
                && !TextUtils.isEmpty(position.getLongitude()) && ap != null
                && !TextUtils.isEmpty(ap.getSsid());
    }

    /**
     *
     * @param ap Access Point
     */
    public void setAp(final AccessPoint ap) {
        this.ap = ap;
    }

    /**
     *
     * @param base 基本字段
     */
    public void setBase(final Base base) {
        this.base = base;
    }

    /**
     *
     * @param position 位置信息，包含纬度和经度
     */
    public void setPosition(final GPS position) {
        this.position = position;
    }

    @Override
    public String toString() {
        return new StringBuffer().append(" base:" + base)
                .append(" position:" + position)
                .append(" ap:" + ap)
                .toString();
    }

}
