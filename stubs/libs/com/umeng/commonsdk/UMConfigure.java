/*
 * Plain stand-in for the Umeng analytics SDK's UMConfigure (com.umeng.umsdk:common), whose real
 * classes fail bytecode verification under Robolectric. Analytics is an outside reporting service;
 * this keeps the app's calls and reports nothing.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appkey, String channel, int deviceType, String pushSecret) {
    }

    public static void setLogEnabled(boolean enabled) {
    }
}
