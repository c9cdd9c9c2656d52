/*
 * Carries the payload of a send-location request: a GPS position, an access point and a Base
 * object that each instance creates for itself. SendLocationRequest builds one of these per
 * request and places it under the "sendLocationReq" key.
 */
package com.huawei.cloudwifi.logic.wifis.request.sendLocation;

import com.huawei.cloudwifi.been.AccessPoint;
import com.huawei.cloudwifi.logic.account.gafrequest.Base;
import com.huawei.cloudwifi.util.gps.GPS;

public class SendLoacationParams {

    /**
     * Created fresh for every instance, so it is null only if setBase is passed null.
     */
    private Base base = new Base();
    private GPS position;
    private AccessPoint ap;

    public SendLoacationParams(GPS position, AccessPoint ap) {
        this.position = position;
        this.ap = ap;
    }

    public AccessPoint getAp() {
        return ap;
    }

    public Base getBase() {
        return base;
    }

    public GPS getPosition() {
        return position;
    }

    public void setAp(AccessPoint ap) {
        this.ap = ap;
    }

    public void setBase(Base base) {
        this.base = base;
    }

    public void setPosition(GPS position) {
        this.position = position;
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append(" base:" + base);
        sb.append(" position:" + position);
        sb.append(" ap:" + ap);

        return sb.toString();
    }

}
