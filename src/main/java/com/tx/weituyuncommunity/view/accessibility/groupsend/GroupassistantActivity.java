/*
 * Starts an automated check-off run in the WeChat group-send assistant for a count the user types.
 * The start button first calls Getmembertype.addAPPBehavior with a label and a callback. Only when
 * that callback reports code 1 and Permissionutil.ispremission returns true does the run go on. It
 * then sets the static Constant.flagstart and Constant.powder, launches the WeChat package and
 * starts FloatingButtonService. The static fields are set before either launch.
 */
package com.tx.weituyuncommunity.view.accessibility.groupsend;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.tx.weituyuncommunity.R;
import com.tx.weituyuncommunity.util.OnMultiClickListener;
import com.tx.weituyuncommunity.view.accessibility.addfriend.Getmembertype;
import com.tx.weituyuncommunity.view.accessibility.wechatphonetutil.Constant;
import com.tx.weituyuncommunity.view.accessibility.wechatphonetutil.FloatingButtonService;
import com.tx.weituyuncommunity.view.accessibility.wechatphonetutil.Permissionutil;

public class GroupassistantActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groupassistant);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        EditText fabulousnumber = findViewById(R.id.fabulousnumber);
        // The count defaults to 1, with the cursor placed after it.
        fabulousnumber.setText("1");
        fabulousnumber.setSelection(1);
        findViewById(R.id.gotoforward).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Everything below runs inside the callback, so nothing starts until
                // addAPPBehavior calls back.
                Getmembertype.addAPPBehavior("群发助手自动勾选", GroupassistantActivity.this, new Getmembertype.OncodeListener() {
                    @Override
                    public void code(int code) {
                        if (code==1) {
                            boolean ispremission = Permissionutil.ispremission(GroupassistantActivity.this);
                            if (ispremission) {
                                PackageManager packageManager = getPackageManager();
                                Intent intent = packageManager.getLaunchIntentForPackage("com.tencent.mm");
                                // Mode value set for this feature before WeChat and the service
                                // are started.
                                Constant.flagstart=34;
                                // The count is clamped at the low end only: empty gives 1, "0" or
                                // "1" gives 1, and "5" gives 5.
                                if (!TextUtils.isEmpty(fabulousnumber.getText().toString())){
                                    if (Integer.parseInt(fabulousnumber.getText().toString())<=1){
                                        Constant.powder=1;
                                    }else {
                                        Constant.powder=Integer.parseInt(fabulousnumber.getText().toString());
                                    }
                                }else {
                                    Constant.powder=1;
                                }
                                startActivity(intent);
                                // The floating-button service is started after the WeChat launch
                                // request.
                                Intent intent1 = new Intent(GroupassistantActivity.this, FloatingButtonService.class);
                                startService(intent1);
                            }
                        }
                    }
                });
            }
        });

    }
}
