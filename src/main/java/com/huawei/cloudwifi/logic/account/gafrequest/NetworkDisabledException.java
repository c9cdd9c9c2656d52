/*
 * Checked exception whose message is always "Network disabled!".
 */
package com.huawei.cloudwifi.logic.account.gafrequest;

public class NetworkDisabledException extends Exception {
    private static final long serialVersionUID = 1248987009403645111L;

    private static final String EXCEPTIONDESC = "Network disabled!";
    
    public NetworkDisabledException() {
        super(EXCEPTIONDESC);
    }
}
