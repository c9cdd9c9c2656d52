// Stand-in for the vendor dual-SIM telephony manager SDK (com.dualsim.telephony.manager), absent here.
package com.dualsim.telephony.manager;

public interface DualSimManager {
    boolean isSecondSlotActive();

    String getDeviceId(int slot);
}
