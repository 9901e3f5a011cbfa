/*
 * Handles data messages from the Firebase messaging base service. The message's extra string is
 * parsed as JSON; when its "abtest_refresh" key holds "1", an A/B test config update is forced. A
 * null message or an empty extra is logged and dropped. Unparsable JSON or a missing key leaves
 * the value at "0", so no refresh happens. Raw map messages are only logged.
 */
package com.calculator.online.scientific.firebase;

import android.text.TextUtils;

import com.base.firebasesdk.service.BaseMessagingService;
import com.base.firebasesdk.bean.MessagingBean;
import com.calculator.ad.abtest.AbtestManager;
import com.calculator.calculator.tools.utils.LogUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseMessageService extends BaseMessagingService {
    @Override
    public void onMessageModel(MessagingBean messagingBean) {
        LogUtils.info("FirebaseSdk","onMessageModel   " + messagingBean);

        if(messagingBean==null) {
            LogUtils.error("FirebaseSdk", "onMessageModel   messagingBean is null");
            return;
        }

        String extra = messagingBean.getExtra();
        LogUtils.info("FirebaseSdk","extra : " + extra);
        if(TextUtils.isEmpty(extra)){
            LogUtils.error("FirebaseSdk", "onMessageModel   extra is null");
            return;
        }

        //刷新ab
        String data = "0";
        try {
            JSONObject jsonObject = new JSONObject(extra);
            if(jsonObject!=null){
                data = jsonObject.optString("abtest_refresh","0");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Only the exact string "1" triggers the refresh, so values such as "true" are ignored.
        if(data.equals("1")){

            AbtestManager.getInstance().forceUpdate();
            LogUtils.info("FirebaseSdk","refresh ab");
        }
    }

    @Override
    public void onMessage(Map<String, String> messageMap) {
        LogUtils.info("FirebaseSdk","onMessage   " + messageMap);
    }
}
