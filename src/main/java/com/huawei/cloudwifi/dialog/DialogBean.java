/*
 * Carries a dialog's texts, colours and flags from DialogBeanBase, and must be Serializable
 * because initDialog stores it with putSerializable.
 */
package com.huawei.cloudwifi.dialog;

import com.huawei.cloudwifi.bean.base.DialogBeanBase;

public final class DialogBean extends DialogBeanBase
{
}
