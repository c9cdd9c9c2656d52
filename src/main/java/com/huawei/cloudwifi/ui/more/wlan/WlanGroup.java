/*
 * Holds a name and a list of WlanItem entries; getItems returns the live list, so callers add
 * items to it directly.
 */
package com.huawei.cloudwifi.ui.more.wlan;

import java.util.ArrayList;
import java.util.List;

public final class WlanGroup {
    private List<WlanItem> items = new ArrayList();
    private String name;

    public final List<WlanItem> getItems() {
        return this.items;
    }

    public final void setName(String str) {
        this.name = str;
    }
}
