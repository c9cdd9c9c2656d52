/*
 * Keeps a device fingerprint in the DEVICE_INFO preferences and compares it with the current
 * device. The fingerprint is Build.MODEL joined to the IMEI and passed through
 * CommonUtils2.encryptSoToken.
 */
package com.huawei.cloudwifi.logic.account.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.cloudwifi.util.CommonUtils2;

public final class DeviceInfoStore {
    /**
     * Returns 3 when nothing is saved, 1 when the saved value equals the one built from the
     * current model and CommonUtils2.getImei(), and 2 when they differ or context is null.
     */
    public static int checkDeviceInfo(Context context) {
        if (context != null) {
            //获取手机的型号并拼接IMEI码
            String buildDeviceInfo = buildDeviceInfo(Build.MODEL, CommonUtils2.getImei());
            //从配置文件中获取设备信息
            String configDeviceInfo = context.getSharedPreferences("DEVICE_INFO", 0).getString("device_info", null);
            if (TextUtils.isEmpty(configDeviceInfo)) {
                return 3;
            }
            //判断配置文件中的deviceInfo与读出来的是否一致
            if (configDeviceInfo.equals(buildDeviceInfo)) {
                return 1;
            }
            return 2;
        }
        return 2;
    }

    private static String buildDeviceInfo(String model, String imei) {
        return CommonUtils2.encryptSoToken(model + imei);
    }

    public static void saveDeviceInfo(Context context, String modelNumber, String imei) {
        //由手机型号和IMEI码生成设备信息
        String deviceInfo = buildDeviceInfo(modelNumber, imei);
        //将设备信息保存到配置文件中
        SharedPreferences.Editor edit = context.getSharedPreferences("DEVICE_INFO", 0).edit();
        edit.putString("device_info", deviceInfo);
        // commit() writes the value to storage before returning.
        edit.commit();
    }
}
