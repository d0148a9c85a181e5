/*
 * Daily-task screen with a share task counted to 2 and an invitation task counted to 10, plus
 * links to the award records and the invitation poster. Every action first checks for a stored
 * "userID"; without one it opens LoginActivity and finishes this screen. The invitation url is
 * read once in onCreate from "InvitationUrl", and both share buttons hand it to the ShareArticle
 * dialog. The main share button also calls shareInvite, and a successful reply sets isshow. The
 * next onResume shows the reward toast. onResume rebuilds both counters from SharedUtil every time
 * the screen returns to the foreground.
 */
package com.tx.weituyuncommunity.view.sonview.my;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.tx.weituyuncommunity.R;
import com.tx.weituyuncommunity.api.ApiRetrofit;
import com.tx.weituyuncommunity.entity.Codeentity;
import com.tx.weituyuncommunity.util.OnMultiClickListener;
import com.tx.weituyuncommunity.util.ShareArticle;
import com.tx.weituyuncommunity.util.SharedUtil;
import com.tx.weituyuncommunity.view.sonview.my.invitation.InvitationPosterActivity;
import com.tx.weituyuncommunity.view.sonview.my.login.LoginActivity;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 *每日任务界面
 */
public class DailytasksActivity extends AppCompatActivity {

    /**
     * Set to true only by a shareInvite reply with code 1. onResume consumes it, showing the
     * reward toast once and clearing the flag; the share button clears it before each request so
     * an earlier success does not carry over.
     */
    private boolean isshow=false;
    private Button sharegroup;
    private TextView sharetasknumbers, sharesharetasknumbergroups;
    /**
     * Stays null until an "InvitationUrl" is stored; while it is null the share buttons only show
     * a "fetching link" toast.
     */
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dailytasks);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ///奖励记录
        findViewById(R.id.awardrecordid).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // The same login gate guards every button on this screen: a null "userID" means no
                // one is signed in.
                if (SharedUtil.getString("userID") != null) {
                    startActivity(new Intent(DailytasksActivity.this, AwardrecordActivity.class));
                } else {
                    startActivity(new Intent(DailytasksActivity.this, LoginActivity.class));
                    // Finishing removes this screen from the back stack, so leaving the login
                    // screen does not return here.
                    finish();
                }
            }
        });
        findViewById(R.id.ailytaskinvitationc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SharedUtil.getString("userID") != null) {
                    startActivity(new Intent(DailytasksActivity.this, InvitationPosterActivity.class));
                } else {
                    startActivity(new Intent(DailytasksActivity.this, LoginActivity.class));
                    finish();
                }
            }
        });
        sharegroup = findViewById(R.id.sharegroup);
        sharegroup.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (SharedUtil.getString("userID") != null) {
                    if (url != null) {
                        new ShareArticle().showDialog(DailytasksActivity.this, url);
                        isshow=false;
                        shareInvite();
                    } else {
                        Toast.makeText(DailytasksActivity.this, "正在获取邀请链接", Toast.LENGTH_SHORT).show();
                    }
                    // Steps the stored count 0→1→2 and then leaves it at 2, which the "n/2" label
                    // in onResume shows. It counts every click by a signed-in user, including
                    // clicks while url is still null and no dialog appears.
                    if (SharedUtil.getInt("sharenumber")==0) {
                        SharedUtil.putInt("sharenumber",1);
                    }else if (SharedUtil.getInt("sharenumber")==1){
                        SharedUtil.putInt("sharenumber",2);
                    }
                } else {
                    startActivity(new Intent(DailytasksActivity.this, LoginActivity.class));
                    finish();
                }
            }
        });
        // The second share button only opens the dialog: it neither reports to the server nor
        // changes the share count.
        findViewById(R.id.sharegroups).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (SharedUtil.getString("userID") != null) {
                    if (url != null) {
                        new ShareArticle().showDialog(DailytasksActivity.this, url);
                    } else {
                        Toast.makeText(DailytasksActivity.this, "正在获取邀请链接", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    startActivity(new Intent(DailytasksActivity.this, LoginActivity.class));
                    finish();
                }
            }
        });
        sharetasknumbers = findViewById(R.id.sharetasknumbers);
        // Read once per activity instance, so a link stored later is picked up only when the
        // activity is created again.
        if (SharedUtil.getString("InvitationUrl")!=null){
            url=SharedUtil.getString("InvitationUrl");
        }
        sharesharetasknumbergroups = findViewById(R.id.sharesharetasknumbergroups);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilt on each resume from the stored count, e.g. 1 gives "分享(1/2)".
        sharegroup.setText("分享(" + SharedUtil.getInt("sharenumber") + "/2)");
        if (isshow){
            isshow=false;
            Toast.makeText(DailytasksActivity.this, "奖励已经发放", Toast.LENGTH_SHORT).show();
        }
        int sharetasknumbersa;
        if (SharedUtil.getString("Invitationnumber")!=null){
            // The invitation count is stored as a decimal string and parsed here; a missing value
            // counts as 0.
            sharetasknumbersa = Integer.parseInt(SharedUtil.getString("Invitationnumber"));
        }else {
            sharetasknumbersa=0;
        }
        // More than 9 means the 10-invite goal is met, e.g. 12 shows "已完成" next to "累计邀请（12/10）".
        // The view's selected state is switched together with the text.
        if (sharetasknumbersa > 9) {
            sharesharetasknumbergroups.setSelected(true);
            sharesharetasknumbergroups.setText("已完成");
        } else {
            sharesharetasknumbergroups.setSelected(false);
            sharesharetasknumbergroups.setText("未完成");
        }

        sharetasknumbers.setText("累计邀请（" + sharetasknumbersa + "/10）");
    }
    /**
     * Reports one share for the stored user. No Subscription is kept, and the only effect on the
     * screen is isshow on code 1 or a toast on error; the visible counters are not changed here.
     */
    private void shareInvite() {
        ApiRetrofit.getInstance().getApiService().shareInvite(SharedUtil.getString("userID"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Codeentity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        Toast.makeText(DailytasksActivity.this, "网络故障", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Codeentity v) {
                        System.out.println(v);
                        if (v.getCode() == 1) {
                           isshow=true;
                        }


                    }
                });
    }
}
