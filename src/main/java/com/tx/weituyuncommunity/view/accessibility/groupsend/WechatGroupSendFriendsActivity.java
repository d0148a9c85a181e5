package com.tx.weituyuncommunity.view.accessibility.groupsend;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.tx.weituyuncommunity.R;
import com.tx.weituyuncommunity.util.OnMultiClickListener;
import com.tx.weituyuncommunity.view.accessibility.addfriend.Getmembertype;
import com.tx.weituyuncommunity.view.accessibility.wechatphonetutil.Constant;
import com.tx.weituyuncommunity.view.accessibility.wechatphonetutil.FloatingButtonService;
import com.tx.weituyuncommunity.view.accessibility.wechatphonetutil.Permissionutil;

/**
 * 好友群发: hands WeChat a message to send to friends.
 */
public class WechatGroupSendFriendsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_group_send_friends);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final EditText message = findViewById(R.id.message);
        findViewById(R.id.gotoforward).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                final String text = message.getText().toString();
                if (TextUtils.isEmpty(text)) {
                    Toast.makeText(WechatGroupSendFriendsActivity.this, "请输入群发内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                Getmembertype.addAPPBehavior("好友群发", WechatGroupSendFriendsActivity.this, new Getmembertype.OncodeListener() {
                    @Override
                    public void code(int code) {
                        if (code == 1 && Permissionutil.ispremission(WechatGroupSendFriendsActivity.this)) {
                            Constant.sendmessage = text;
                            FloatingButtonService.startTask(WechatGroupSendFriendsActivity.this, 32);
                        }
                    }
                });
            }
        });
    }
}
