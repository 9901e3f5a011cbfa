/*
 * Logs each refreshed messaging token and does nothing else with it.
 */
package com.calculator.online.scientific.firebase;

import com.base.firebasesdk.service.BaseInstanceIdService;
import com.calculator.calculator.tools.utils.LogUtils;

public class FirebaseInstanceIdService extends BaseInstanceIdService {

    @Override
    public void onTokenUpdate(String token) {
        LogUtils.info("FirebaseSdk", "onTokenUpdate : " + token);
    }
}
