package com.tx.weituyuncommunity;

import android.app.Application;
import android.content.Context;

import com.tx.weituyuncommunity.util.SharedUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

/**
 * 充当全局Context
 */

public class AppContext extends Application {

    public static Context getContext() {
        return mContext;
    }
    /**
     * Stays null until onCreate runs, so getContext returns null before the Application starts.
     */
    public static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // SharedUtil is set up first in onCreate, before the analytics SDK.
        SharedUtil.init(this);
        mContext=getApplicationContext();

        //初始化SDK
        UMConfigure.init(this,"YOUR_UMENG_APP_KEY","微兔云·运营宝",UMConfigure.DEVICE_TYPE_PHONE,"YOUR_UMENG_PUSH_SECRET");
        // AUTO mode has the SDK record page visits itself, so screens need no manual page calls.
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
        //打开调试日志
        UMConfigure.setLogEnabled(true);
    }
}
