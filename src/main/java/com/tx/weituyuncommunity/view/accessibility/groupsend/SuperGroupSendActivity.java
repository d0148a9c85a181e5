/*
 * A menu screen with three entries, each opening another screen while this one stays on the back
 * stack. One entry opens the group send to groups, one the group send to friends, and one the
 * group assistant screen. Only the close icon finishes it.
 */
package com.tx.weituyuncommunity.view.accessibility.groupsend;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.tx.weituyuncommunity.R;
import com.tx.weituyuncommunity.util.OnMultiClickListener;

public class SuperGroupSendActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_super_group_send);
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
        // Opens the screen for sending to WeChat groups.
        findViewById(R.id.sendgroupid).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                startActivity(new Intent(SuperGroupSendActivity.this, WechatGroupSendGroupActivity.class));
            }
        });
        // Opens the screen for sending to friends.
        findViewById(R.id.sendlabelid).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                startActivity(new Intent(SuperGroupSendActivity.this, WechatGroupSendFriendsActivity.class));
            }
        });
        // Opens GroupassistantActivity, where a count is set before the assistant run starts.
        findViewById(R.id.masshairnumber).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                startActivity(new Intent(SuperGroupSendActivity.this, GroupassistantActivity.class));
            }
        });

    }
}
