// Stand-in for the OpenGW gateway client's NSPException (com.huawei.opengw.android; the SDK is not in the tree).
package com.huawei.opengw.android;

/**
 * A failed gateway call. Codes: 1 the network failed (no connection, timeout); 2 the gateway
 * answered but the service is unavailable (NSP_STATUS 2 or an HTTP status other than 200); any
 * other code is the NSP_STATUS the gateway sent, e.g. 6 access token expired, 102 access token
 * malformed.
 */
public class NSPException extends Exception {
    private static final long serialVersionUID = 1L;

    private final int code;

    public NSPException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String toString() {
        return "NSPException[" + code + "]: " + getMessage();
    }
}
