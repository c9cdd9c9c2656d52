/*
 * Abstract base implementing the empty IFStr interface. It carries a sign string and an integer
 * token type through plain getters and setters.
 */
package com.huawei.cloudwifi.portal;

public abstract class C2 implements IFStr {
    private String sign;
    private int tokenType;

    public String getSign() {
        return this.sign;
    }

    public int getTokenType() {
        return this.tokenType;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTokenType(int tokenType) {
        this.tokenType = tokenType;
    }
}
