/*
 * Collects eight device and app fields into a JSON object and turns its text into one string
 * through Base64Codec.encrypt with a fixed key; MathPixPresenter sends that string as its device
 * parameter. Both methods return null rather than throw when a step fails.
 */
package com.calculator.calculator.tools.mathpix;

import android.content.Context;

import com.base.http.HttpLog;
import com.base.http.util.DeviceUtils;
import com.base.security.Base64Codec;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备信息编码工具类
 */
public class DeviceInfoCodec {

    public static String encodeDeviceInfo(Context context) {
        String result = null;
        try {
            JSONObject object = buildDeviceInfo(context);
            if (object != null) {
                // Stays null when building the JSON failed; any exception from encoding is logged
                // under the tag DeviceBase64 and also yields null.
                result = Base64Codec.encrypt(object.toString(), "YOUR_DEVICE_KEY");
            }
        } catch (Exception e) {
            HttpLog.log("DeviceBase64", e.toString());
        }
        return result;
    }

    /**
     * 组装设备信息, 失败时返回null
     */
    public static JSONObject buildDeviceInfo(Context context) {
        JSONObject object = null;
        try {
            //组装所需要的信息
            object = new JSONObject();

            object.put("dtype", 1);
            object.put("lang", DeviceUtils.getLanguage(context));
            object.put("did", DeviceUtils.getDeviceId(context));  //设备ID
            object.put("channel", DeviceUtils.getChannel(context));  //设备渠道
            object.put("country", DeviceUtils.getCountry(context));
            object.put("package_name", context.getPackageName());
            object.put("app_version_number", DeviceUtils.getVersionCode(context));
            object.put("system_version_name", DeviceUtils.getSystemVersion());  //操作系统版本
        } catch (JSONException e) {
            // A failed put discards the partly filled object.
            object = null;
        }

        return object;
    }
}
