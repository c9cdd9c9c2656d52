// Stand-in for the vendor dual-SIM telephony manager SDK (com.dualsim.telephony.manager), absent here:
// no vendor manager is present, so callers fall back to the platform TelephonyManager.
package com.dualsim.telephony.manager;

public final class DualSimManagerFactory {
    private DualSimManagerFactory() {
    }

    public static boolean isSupported() {
        return false;
    }

    public static DualSimManager getManager() {
        return null;
    }
}
