/*
 * Plain stand-in for the Umeng push SDK's PushAgent (com.umeng.umsdk:push), whose real classes
 * fail bytecode verification under Robolectric. Push is an outside messaging service; this keeps
 * the app's call and receives nothing.
 */
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static final PushAgent INSTANCE = new PushAgent();

    public static PushAgent getInstance(Context context) {
        return INSTANCE;
    }

    public void onAppStart() {
    }
}
