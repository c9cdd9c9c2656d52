/*
 * Serializable dialog settings in which every new instance starts with a fixed window animation
 * resource id.
 */
package com.huawei.cloudwifi.dialog;

import com.huawei.cloudwifi.component.dialog.DialogBean;

public class UiDialogBean extends DialogBean {
    private static final long serialVersionUID = 2267876394884234456L;

    public UiDialogBean() {
        setWindowAnimationsResId(2131296263);
    }
}
