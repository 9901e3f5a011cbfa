/*
 * Requests storage and camera runtime permissions for an activity and reports denials through a
 * PermissionCallback. A shared preference flag for each permission records that it should not be
 * requested again. Storage sets its flag right after its first request. Camera sets its flag only
 * when a denial comes back with no rationale to show. Once the camera flag is set, a camera
 * request shows a non-cancelable dialog whose grant button opens the app settings instead. The
 * activity must forward its onRequestPermissionsResult here, and setCallback must be called before
 * any denial arrives.
 */
package com.calculator.online.scientific.ui.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.view.View;

import com.calculator.calculator.tools.utils.AppInfoUtils;
import com.calculator.calculator.tools.utils.PreferenceUtils;
import com.calculator.dialog.MaterialDialog;
import com.calculator.online.scientific.core.EventTracker;
import com.calculator.scientific.pro.R;

import java.util.ArrayList;
import java.util.List;

public class PermissionHelper {
    private static final String KEY_DO_NOT_REQUEST_STORAGE_AGAIN = "key_do_not_request_storage_again";
    private static final String KEY_DO_NOT_REQUEST_CAMERA_AGAIN = "key_do_not_request_camera_again";
    private static final int REQUEST_PERMISSIONS_HISTORY = 1;
    private static final int REQUEST_PERMISSIONS_TOOLS = 2;
    private MaterialDialog dialog;
    private PermissionCallback callback;
    private Activity activity;
    /**
     * Counts camera requests since the last reset. isCameraPending is true only when exactly one
     * has been made.
     */
    private int requestCount;

    public PermissionHelper(Activity activity){
        this.activity = activity;
        this.requestCount = 0;
        // Built once here and reused by every showDialog call.
        dialog = buildDialog();
    }

    private MaterialDialog buildDialog(){
        final String appName = AppInfoUtils.getAppName(activity, activity.getPackageName());
        final MaterialDialog dialog = new MaterialDialog(activity);
        dialog.setCloseButtonVisible(false);
        dialog.setCancelable(false);
        // The app name is passed twice to fill two placeholders in the message.
        dialog.setTitleText(activity.getString(R.string.permission_camera_confirm_dialog_content,
                appName, appName));
        dialog.setPositiveButton(activity.getString(R.string.permission_grant),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Passing true means that, if the camera flag is set, the user goes to the
                        // settings screen rather than seeing this dialog again.
                        requestCamera(true);
                    }
                });
        dialog.setNegativeButton(activity.getString(R.string.permission_cancel),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Cancelling clears the count, so isCameraPending becomes false.
                        resetCameraRequests();
                    }
                });
        return dialog;
    }

    public void requestStoragePermission(){
        if(!isDoNotRequestAgain(KEY_DO_NOT_REQUEST_STORAGE_AGAIN)) {
            requestPermissions(REQUEST_PERMISSIONS_HISTORY, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            });
            // The flag is written whether or not a prompt appeared, so storage is requested at
            // most once while this preference exists.
            PreferenceUtils.getPreferences("sp_default_main_process")
                    .edit().putBoolean(KEY_DO_NOT_REQUEST_STORAGE_AGAIN, true).apply();
        }
    }

    public boolean isCameraPending(){
        return requestCount == 1;
    }

    public void requestCameraPermission(){
        requestCamera(false);
    }

    private void requestCamera(boolean gotoSetting) {
        if(!isDoNotRequestAgain(KEY_DO_NOT_REQUEST_CAMERA_AGAIN)) {
            requestPermissions(REQUEST_PERMISSIONS_TOOLS, new String[]{
                    Manifest.permission.CAMERA,
            });
            // Increments even when the camera is already granted and no system prompt is shown.
            requestCount++;
        }else{
            // gotoSetting is true only from the dialog's grant button. Other callers get the
            // dialog first.
            if(gotoSetting){
                AppSettingsLauncher.launch(activity);
            }else{
                showDialog();
            }
        }
    }

    public void showDialog(){
        dialog.show();
    }

    public void setCallback(PermissionCallback callback) {
        this.callback = callback;
    }

    public void resetCameraRequests(){
        this.requestCount = 0;
    }

    private boolean isDoNotRequestAgain(String key){
        return PreferenceUtils.getPreferences("sp_default_main_process").getBoolean(key, false);
    }

    private void requestPermissions(int requestCode, String[] permissions){
        final List<String> failedRequests = new ArrayList<>();
        for(int i = 0; i < permissions.length; i++){
            // Only ungranted permissions are requested. If all are granted, no system request is
            // made and so no result comes back.
            if(ActivityCompat.checkSelfPermission(activity, permissions[i])
                    != PackageManager.PERMISSION_GRANTED){
                failedRequests.add(permissions[i]);
            }
        }

        if(!failedRequests.isEmpty()) {
            ActivityCompat.requestPermissions(activity,
                    failedRequests.toArray(new String[failedRequests.size()]), requestCode);
        }
    }

    /**
     * Reads the first entry of grantResults for the two known request codes; an empty result is
     * ignored.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        // An interrupted request (one overlapping another) comes back empty: it is no answer.
        if (grantResults.length == 0) {
            return;
        }
        // For any other request code nothing is tracked.
        String preferenceKey = null;
        if(requestCode == REQUEST_PERMISSIONS_HISTORY){
            // Only the first result is tracked, as "0" for denied and "1" otherwise.
            if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                EventTracker.getInstance().track("t000_app_t_ext_storage", "0");
            } else {
                EventTracker.getInstance().track("t000_app_t_ext_storage", "1");
            }
            preferenceKey = KEY_DO_NOT_REQUEST_STORAGE_AGAIN;
        }else if(requestCode == REQUEST_PERMISSIONS_TOOLS){
            if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                EventTracker.getInstance().track("t000_pho_t_camera", "0");
            } else {
                EventTracker.getInstance().track("t000_pho_t_camera", "1");
            }
            preferenceKey = KEY_DO_NOT_REQUEST_CAMERA_AGAIN;
        }

        List<String> failedPermissions = new ArrayList<>();
        for(int i = 0; i < grantResults.length; i++){
            if(grantResults[i] != PackageManager.PERMISSION_GRANTED){
                //neverAskAgain类型 会在 shouldShowRequestPermissionRationale 方法返回false
                //和未获取权限的时候类型相同
                if(!ActivityCompat
                        .shouldShowRequestPermissionRationale(activity, permissions[i])){
                   // Setting the flag here sends later camera requests to the dialog and settings
                   // screen instead of the system prompt.
                   PreferenceUtils.getPreferences("sp_default_main_process").edit()
                           .putBoolean(preferenceKey, true).apply();
                }
                failedPermissions.add(permissions[i]);
            }
        }

        // The callback receives only the denied permissions, and it is not called when all were
        // granted.
        if(failedPermissions.size() > 0){
            callback.onPermissionResult(requestCode, failedPermissions);
        }
    }

    public static boolean hasCameraPermission(Context context){
        return ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isCameraSupported(Context context){
        return com.calculator.calculator.tools.permission.PermissionHelper.hasPermission(context);
    }

    public interface PermissionCallback{
        void onPermissionResult(int requestCode, List<String> failedPermissions);
    }
}
