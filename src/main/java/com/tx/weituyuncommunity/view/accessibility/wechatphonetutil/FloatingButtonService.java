package com.tx.weituyuncommunity.view.accessibility.wechatphonetutil;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.tx.weituyuncommunity.R;

/**
 * A floating button over WeChat while a task runs. A tap ends the task: flagstart goes back to 0,
 * the button is removed and the service stops.
 */
public class FloatingButtonService extends Service {
    private WindowManager windowManager;
    private Button button;

    /**
     * Hands the task already set in Constant to WeChat: marks it running, opens WeChat and puts the
     * button over it.
     */
    public static void startTask(Activity activity, int flagstart) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
        if (intent == null) {
            Toast.makeText(activity, "赶紧下载安装微信吧", Toast.LENGTH_SHORT).show();
            return;
        }
        Constant.flagstart = flagstart;
        activity.startActivity(intent);
        activity.startService(new Intent(activity, FloatingButtonService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (button == null) {
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            button = new Button(this);
            button.setText("结束任务");
            button.setTextColor(getResources().getColor(R.color.white));
            button.setBackgroundColor(getResources().getColor(R.color.colorappblue));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Constant.flagstart = 0;
                    removeButton();
                    stopSelf();
                }
            });
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                            ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
            windowManager.addView(button, params);
        }
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        removeButton();
    }

    private void removeButton() {
        if (button != null) {
            windowManager.removeView(button);
            button = null;
        }
    }
}
