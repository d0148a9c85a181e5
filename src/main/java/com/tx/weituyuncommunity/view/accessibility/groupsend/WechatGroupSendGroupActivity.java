package com.tx.weituyuncommunity.view.accessibility.groupsend;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tx.weituyuncommunity.R;
import com.tx.weituyuncommunity.adapter.GroupnamesAdapter;
import com.tx.weituyuncommunity.entity.Groupnameentity;
import com.tx.weituyuncommunity.util.OnMultiClickListener;
import com.tx.weituyuncommunity.util.SharedUtil;
import com.tx.weituyuncommunity.view.accessibility.addfriend.Getmembertype;
import com.tx.weituyuncommunity.view.accessibility.wechatphonetutil.Constant;
import com.tx.weituyuncommunity.view.accessibility.wechatphonetutil.FloatingButtonService;
import com.tx.weituyuncommunity.view.accessibility.wechatphonetutil.Permissionutil;

import java.util.ArrayList;
import java.util.List;

/**
 * 微信群群发: a message and the groups picked in SelectgroupnameActivity (all ticked; a name can be
 * unticked again here), handed to WeChat.
 */
public class WechatGroupSendGroupActivity extends AppCompatActivity {
    private GroupnamesAdapter groupnamesAdapter;
    private List<String> groupnames = new ArrayList<>();
    /** The picker's choice shown now; an untick here lasts until the picker stores another. */
    private String loaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_group_send_group);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.selectgroup).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                startActivity(new Intent(WechatGroupSendGroupActivity.this, SelectgroupnameActivity.class));
            }
        });
        RecyclerView recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        groupnamesAdapter = new GroupnamesAdapter(this);
        recyclerView.setAdapter(groupnamesAdapter);
        // The adapter keeps a name's ticked state only while a listener is set.
        groupnamesAdapter.setOnItemClickListener(new GroupnamesAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position, String name, boolean isChecked) {
            }
        });
        final EditText message = findViewById(R.id.message);
        findViewById(R.id.gotoforward).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                final String text = message.getText().toString();
                final List<String> chosen = new ArrayList<>();
                for (String name : groupnames) {
                    if (!Boolean.FALSE.equals(groupnamesAdapter.mSelectMap.get(name))) {
                        chosen.add(name);
                    }
                }
                if (TextUtils.isEmpty(text)) {
                    Toast.makeText(WechatGroupSendGroupActivity.this, "请输入群发内容", Toast.LENGTH_SHORT).show();
                } else if (chosen.isEmpty()) {
                    Toast.makeText(WechatGroupSendGroupActivity.this, "请选择要群发的群", Toast.LENGTH_SHORT).show();
                } else {
                    Getmembertype.addAPPBehavior("微信群群发", WechatGroupSendGroupActivity.this, new Getmembertype.OncodeListener() {
                        @Override
                        public void code(int code) {
                            if (code == 1 && Permissionutil.ispremission(WechatGroupSendGroupActivity.this)) {
                                Constant.sendmessage = text;
                                Constant.groupnames = chosen;
                                FloatingButtonService.startTask(WechatGroupSendGroupActivity.this, 31);
                            }
                        }
                    });
                }
            }
        });
    }

    /** Coming back from SelectgroupnameActivity, a changed choice replaces the list shown. */
    @Override
    protected void onResume() {
        super.onResume();
        String chosen = SharedUtil.getString("groupnamechatlistsendmessage");
        if (chosen != null && !chosen.equals(loaded)) {
            loaded = chosen;
            groupnames = new Gson().fromJson(chosen, Groupnameentity.class).getList();
            groupnamesAdapter.mSelectMap.clear();
            groupnamesAdapter.setDatas(groupnames);
        }
    }
}
