/*
 * Decides, for the camera permission, whether to go ahead, ask the system, or send the user to the
 * app settings page. A subclass supplies permissionSuccess and negativeButton, and
 * permission(requestCode) either calls one of them directly or starts a system request. That
 * request's result goes to the activity, not to this class. Refusals are remembered in a private
 * SharedPreferences file keyed by permission name, so they survive restarts.
 */
package com.zenvovia.www.permission;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限（拍照、扫码要用的相机）。
 * 已全部授权时直接回调 permissionSuccess；未授权时向系统申请，用户授权后再次操作即可；
 * 用户拒绝过时弹框说明，可去设置页开启，取消则回调 negativeButton。
 */
public abstract class CheckPermission {
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA};
    private final Activity activity;

    public CheckPermission(Activity activity) {
        this.activity = activity;
    }

    /** 权限都已授予 */
    public abstract void permissionSuccess();

    /** 用户拒绝开启权限 */
    public abstract void negativeButton();

    /**
     * Below API 23, permissions are granted at install, so success is reported at once. Example:
     * on the first call with the camera denied and no stored refusal, the permission is requested.
     * After one denial, rationale is true and the dialog shows. After "don't ask again", rationale
     * is false, but the stored flag still leads to the dialog.
     */
    public void permission(int requestCode) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            permissionSuccess();
            return;
        }
        List<String> denied = new ArrayList<>();
        boolean refusedBefore = false;
        SharedPreferences prefs = activity.getSharedPreferences("check_permission", Context.MODE_PRIVATE);
        for (String permission : PERMISSIONS) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
                // Remember a refusal the system has reported, so that a later "don't ask again"
                // (rationale false) still leads to the settings dialog.
                boolean rationale = activity.shouldShowRequestPermissionRationale(permission);
                if (rationale) {
                    prefs.edit().putBoolean(permission, true).apply();
                }
                refusedBefore |= rationale || prefs.getBoolean(permission, false);
            }
        }
        // Success fires only when nothing is denied. A past refusal for any denied permission
        // takes precedence over a new system request.
        if (denied.isEmpty()) {
            permissionSuccess();
        } else if (refusedBefore) {
            showSettingDialog();
        } else {
            activity.requestPermissions(denied.toArray(new String[0]), requestCode);
        }
    }

    /**
     * The positive button opens this app's details page in system settings, and nothing here
     * re-checks when the user comes back. Cancel calls negativeButton.
     */
    private void showSettingDialog() {
        new AlertDialog.Builder(activity)
                .setMessage("需要相机权限才能使用该功能，请在设置中开启")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        negativeButton();
                    }
                })
                .show();
    }
}
