/*
 * Runs the SDK's runtime permission flow: checks which requested permissions are missing, asks the
 * system for them and turns the answer into a callback result. A caller starts with
 * requestPermissions or requestPermissionsWithOptions, and the host Activity must forward its
 * onRequestPermissionsResult here, because the pending callback is kept in one static field.
 * Storage permissions are handled specially: they can be preceded by an explanatory dialog, and a
 * denial of them leads to a retry dialog or a dialog that sends the user to system settings
 * instead of a result. Other denials are reported to the callback with result 1.
 */
package com.lp.lpsdk.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lp.lpsdk.app.LPApplication;
import com.lp.lpsdk.util.Logger;
import com.lp.lpsdk.util.ResourceUtils;
import com.lp.lpsdk.view.PermissionDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限管理器（工具类）：负责申请/回调/分发权限结果。
 */
public class PermissionManager {

    /**
     * Only one pending callback exists; each new request replaces it, so overlapping requests all
     * report to the latest caller.
     */
    static PermissionCallback callback;
    /**
     * 从全局应用实例获取上下文。
     */
    private static Context appContext = LPApplication.getApplicationInstance().getContext();

    /**
     * SDK 关注的存储权限。
     */
    private static String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * 显示权限提示对话框（带设置/取消按钮）。
     */
    public static void showPermissionTips(Activity activity) {
        // Both listener roles are filled by PermissionSettingsListener, which holds the activity
        // used when a button is pressed.
        PermissionDialog dialog = new PermissionDialog(activity)
                .setMessage(ResourceUtils.getString(activity, "lp_permission_tips_msg"))
                .setButtons(
                        ResourceUtils.getString(activity, "lp_permission_tips_cancel"),
                        ResourceUtils.getString(activity, "lp_permission_tips_setting"),
                        new PermissionSettingsListener(activity)
                );
        dialog.show();
    }

    /**
     * 打开系统应用详情页。
     */
    static void openAppSettings(Activity activity) {
        // Any failure to start the settings screen is caught and only printed, so the caller
        // carries on as if it had opened.
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求权限（快捷方式，等同于调用 requestPermissionsWithOptions 且 showDialog 为 false）。
     */
    public static void requestPermissions(Activity activity, PermissionCallback callback, int requestCode, String[] permissions) {
        // Passing false means a missing storage permission is explained with a dialog before the
        // system prompt appears.
        requestPermissionsWithOptions(activity, callback, requestCode, permissions, false);
    }

    /**
     * 请求权限，可选择是否先显示自定义提示对话框。
     *
     * @param activity 当前 Activity，权限结果也会回调到该 Activity。
     * @param callback 权限结果回调。
     * @param requestCode 请求码，便于统一回调处理。
     * @param permissions 需要申请的权限数组。
     * @param showDialog 缺少存储权限时：false 先展示 PermissionDialog 提示用户，true 直接申请。
     */
    public static void requestPermissionsWithOptions(Activity activity, PermissionCallback callback,int requestCode, String[] permissions,boolean showDialog) {
        // Set before the version check, so the early "all granted" paths below also reach this
        // callback.
        PermissionManager.callback = callback;
        ArrayList<String> needApplyList = new ArrayList<>();
        // Runtime permissions arrive with API 23; older systems grant them at install, so the
        // result is reported as 0 at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            Logger.info(" 编译版本小于23，全部同意");
            notifyResult(requestCode, 0, null);
            return;
        }
        for (String permission : permissions) {
            // Checked against the application context, so the result does not depend on which
            // activity was passed in.
            int per = ContextCompat.checkSelfPermission(appContext, permission);
            if (per != PackageManager.PERMISSION_GRANTED) {
                Logger.info(" 不拥有此权限： " + permission);
                needApplyList.add(permission);
            }
        }
        // Nothing is missing, so the system prompt is skipped and the result is reported
        // synchronously as 0.
        if (needApplyList.isEmpty()){
            notifyResult(requestCode, 0, null);
            return;
        }
        for (int i = 0; i < needApplyList.size(); i++) {
            Logger.info(" 申请权限： " + needApplyList.get(i));
        }
        // For example, needApplyList [CAMERA, READ_EXTERNAL_STORAGE] with showDialog false shows
        // the tips dialog, and PermissionRequest asks for both only when the user confirms.
        if (containsStoragePermission(needApplyList)){
            if (!showDialog) {
                new PermissionDialog(activity).setMessage(ResourceUtils.getString(activity, "lp_permission_tips_msg"))
                        .setConfirmListener(new PermissionRequest(activity, needApplyList, requestCode))
                        .show();
                return;
            }
            ActivityCompat.requestPermissions(activity, needApplyList.toArray(new String[needApplyList.size()]), requestCode);

        }else{
            // The answer comes back asynchronously through Activity.onRequestPermissionsResult,
            // which has to call onRequestPermissionsResult below.
            ActivityCompat.requestPermissions(activity, needApplyList.toArray(new String[needApplyList.size()]), requestCode);
        }
    }

    /**
     * 通知权限申请结果。
     *
     * @param requestCode 本次申请的请求码。
     * @param result 0 表示全部授予，1 表示存在拒绝。
     * @param deniedList 被拒绝的权限列表（result=1 时有效）。
     */
    public static void notifyResult(int requestCode, int result, List<String> deniedList) {
        // With no callback registered the result is dropped.
        if (callback != null) {
            callback.onResult(requestCode, result, deniedList);
        }
    }

    /**
     * Activity.onRequestPermissionsResult 回调转发。
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // An empty permissions array, which the system sends when the request is interrupted,
        // produces no result at all.
        if (permissions.length > 0) {
            List<String> deniedPermission = new ArrayList<>();
            List<String> neverAsked = new ArrayList<>();
            for(int i=0; i<permissions.length; ++i) {
                // grantResults is read by the same index, so it must be at least as long as
                // permissions.
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    Logger.info( " 用户拒绝此权限： " + permissions[i]);
                    deniedPermission.add(permissions[i]);
                }
            }
            if (deniedPermission.isEmpty()) {
                Logger.info(" 用户同意所有权限");
                PermissionManager.notifyResult(requestCode, 0, null);//全部同意
            } else {
                for (String deniedPerm : deniedPermission) {
                    // After a denial, a false rationale flag means the user chose not to be asked
                    // again, so only system settings can grant it.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, deniedPerm)) {
                        Logger.info(" 用户选择不再询问此权限： " + deniedPerm);
                        neverAsked.add(deniedPerm);
                        // As soon as a storage permission is in that never-ask set, the settings
                        // dialog is shown and the callback gets no result.
                        if (containsStoragePermission(neverAsked)){
                            showPermissionTips(activity);
                            return;
                        }
                    }
                }
                //剩余未勾选不再询问权限
                if (containsStoragePermission(deniedPermission)){
                    showRetryDialog(activity, permissions, requestCode);
                    return;
                }
                if(!deniedPermission.isEmpty()) {
                    // Only denials without any storage permission get here; for example, denied
                    // [CAMERA] gives onResult(requestCode, 1, [CAMERA]).
                    notifyResult(requestCode, 1, deniedPermission);
                }
            }
        }

    }

    /**
     * 判断权限列表是否包含 SDK 关注的存储权限。
     */
    public static boolean containsStoragePermission(List<String> permissionList) {
        // True if either of the two storage permissions is present, in any order.
        for (String permission : permissions) {
            if (permissionList.contains(permission)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 权限申请结果回调接口
     */
    public interface PermissionCallback {
        /**
         * 权限申请结果回调
         *
         * @param requestCode 请求码
         * @param result 结果：0=全部授予, 1=被拒绝
         * @param deniedList 被拒绝的权限列表（result=1时有效）
         */
        void onResult(int requestCode, int result, List<String> deniedList);
    }

    /**
     * 展示重新申请权限的对话框
     *
     * @param activity 当前 Activity
     * @param permissions 需要申请的权限
     * @param requestCode 请求码
     */
    public static void showRetryDialog(Activity activity, String[] permissions, int requestCode){
        // The retry button passes on the full permissions array from the last request, not only
        // the denied ones.
        new PermissionDialog(activity).setMessage(ResourceUtils.getString(activity, "lp_permission_tips_retry_msg"))
                .setConfirmButton(ResourceUtils.getString(activity, "lp_permission_retry"), new PermissionRetryListener(permissions, activity, requestCode))
                .show();
    }
}
