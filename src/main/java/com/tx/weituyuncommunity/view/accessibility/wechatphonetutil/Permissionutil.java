package com.tx.weituyuncommunity.view.accessibility.wechatphonetutil;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.Toast;

/**
 * The floating button needs the right to draw over other apps.
 */
public class Permissionutil {

    /**
     * True when the app may draw over other apps; otherwise opens that setting for this app and
     * returns false.
     */
    public static boolean ispremission(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(activity)) {
            return true;
        }
        Toast.makeText(activity, "请开启悬浮窗权限", Toast.LENGTH_SHORT).show();
        activity.startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + activity.getPackageName())));
        return false;
    }
}
