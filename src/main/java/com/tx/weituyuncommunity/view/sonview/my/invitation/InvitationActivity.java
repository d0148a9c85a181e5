/*
 * Shows the invitation page: three summary counts, a list of invited friends and buttons that
 * share the stored invitation link or open the poster page. The counts are first filled from the
 * launching intent's extras, then replaced when the friend-list request succeeds. getmyinvitation
 * runs that request off the main thread and delivers the result on it. It then switches between
 * the list with its summary and a placeholder image, text and button for the empty or failed case.
 * The placeholder button retries or shares depending on the text the last response gave it. The
 * sharing flag keeps share dialogs from stacking, and onDestroy cancels the pending request.
 */
package com.tx.weituyuncommunity.view.sonview.my.invitation;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tx.weituyuncommunity.R;
import com.tx.weituyuncommunity.adapter.MyInvitationAdapter;
import com.tx.weituyuncommunity.api.ApiRetrofit;
import com.tx.weituyuncommunity.entity.MyInvitationentity;
import com.tx.weituyuncommunity.util.OnMultiClickListener;
import com.tx.weituyuncommunity.util.ShareArticle;
import com.tx.weituyuncommunity.util.SharedUtil;
import com.tx.weituyuncommunity.util.Showbuffer;
import com.tx.weituyuncommunity.wxapi.WXEntryActivity;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InvitationActivity extends AppCompatActivity{
    private ImageView image_no_date;
    private TextView tv_no_date,invitationbuton;
    private Button loaddata;
    private RecyclerView recyclerView;
    private MyInvitationAdapter adapter;
    /**
     * Filled first from the intent extras and then from a response whose code is 1.
     */
    private TextView countid,totalrevenueid,norecordedid;//总邀请人数   总获得收益   待确认总获得收益
    private LinearLayout reinvitation;
    /**
     * Holds the most recently built dialog; showdiolog's confirm button dismisses whatever this
     * field holds at the moment it is tapped.
     */
    private AlertDialog alertDialog;
    private IWXAPI api;
    /**
     * Invitation link read from SharedUtil; it stays null until a link has been stored there.
     */
    private String url;
    /** The friend list request, cancelled when the activity is destroyed. */
    private Subscription subscription;

    /**
     * True while a share dialog is open; it is cleared only by the dialog's onCancel callback or
     * when no link is stored.
     */
    boolean  sharing=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation);
        //状态栏深色图标
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }


        //关闭当前页面
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


                        //分享好友
         invitationbuton=findViewById(R.id.invitationtext);
        invitationbuton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareInvitation();
            }
        });

        //分享海报
        findViewById(R.id.invitationposterbuton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(InvitationActivity.this,InvitationPosterActivity.class));
            }
        });

        //获取邀请链接
        if (SharedUtil.getString("InvitationUrl")!=null){
            url=SharedUtil.getString("InvitationUrl");
        }
        api = WXAPIFactory.createWXAPI(this, WXEntryActivity.WX_APP_ID, true);
        api.registerApp(WXEntryActivity.WX_APP_ID);
        countid =findViewById(R.id.countid);
        totalrevenueid =findViewById(R.id.totalrevenueid);
        norecordedid=findViewById(R.id.norecordedid);
        Intent intent = getIntent();
        String count = intent.getStringExtra("count");
        // The three extras are applied only when count is present, and the other two are set as
        // given; a successful request below overwrites all three.
        if (count != null) {
            countid.setText(count);
            String totalrevenue = intent.getStringExtra("totalrevenue");
            totalrevenueid.setText(totalrevenue);
            String norecorded = intent.getStringExtra("norecorded");
            norecordedid.setText(norecorded);
        }


        //疑问
        findViewById(R.id.doubtid).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                showdiolog();
            }
        });



      reinvitation=findViewById(R.id.reinvitation);

        recyclerView =findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyInvitationAdapter(this);
        recyclerView.setAdapter(adapter);
        //设置条目点击事件
        adapter.setOnItemClickListener(new MyInvitationAdapter.OnItemClickListener(){
            @Override
            public void onClick(View view, int position) {

            }

            @Override
            public void onLongClick(View view, int position) {

            }

            @Override
            public void onClicknumberphone(View view, String phone) {
                showdiologphone(phone);
            }
        });


        tv_no_date=findViewById(R.id.tv_no_date);
        image_no_date=findViewById(R.id.image_no_date);
        loaddata=findViewById(R.id.loaddata) ;
        loaddata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's text picks its role: onError sets "重新加载" so a tap reloads the list,
                // and any other text (the empty branch sets "立即去邀请") makes a tap share the link
                // instead.
                if (loaddata.getText().toString().equals("重新加载"))
                    getmyinvitation();
                else {
                    ShareInvitation();
                }


            }
        });

      // Initial load; the summary and placeholder views keep their layout state until the response
      // arrives.
      getmyinvitation();

    }


    /**
     * Opens the share dialog for the stored invitation url, read again on each tap so a link
     * stored after the page opened is used, guarded by sharing so repeated taps cannot stack dialogs.
     */
    public void ShareInvitation(){
        if (sharing)return;
        sharing=true;
        // The link is read again on each tap instead of reusing the value loaded in onCreate.
        url=SharedUtil.getString("InvitationUrl");
        if (url!=null) {
            new ShareArticle().showDialog(this, url, new ShareArticle.Isshowlistener() {
                @Override
                public void onCancel() {
                    sharing=false;
                }
            });

        }else {
            sharing=false;
            Toast.makeText(this,"正在获取邀请链接",Toast.LENGTH_SHORT).show();

        }

    }
    /**
     * 获取我邀请的好友列表信息
     * */
    private void getmyinvitation() {
        // A loading dialog is shown before the request and closed in onCompleted or onError,
        // because an Rx stream ends with one of the two.
        final Showbuffer showbuffer = new Showbuffer().showdialog(this);
        // Kept in a field so onDestroy can unsubscribe, which stops the callbacks below from
        // touching views after the activity has gone.
        subscription = ApiRetrofit.getInstance().getApiService()
                .myFriend(SharedUtil.getString("userID"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MyInvitationentity>() {
                    @Override
                    public void onCompleted() {
                        showbuffer.closedialog();

                    }
                    @Override
                    public void onError(Throwable e) {
                        // Failure path: it hides the summary, shows the refresh-failed image and
                        // text, and labels the button "重新加载" so that tapping it calls
                        // getmyinvitation again.
                        System.out.println(e);
                        showbuffer.closedialog();
                        tv_no_date.setText("网络故障,请检查网络");
                        tv_no_date.setVisibility(View.VISIBLE);
                        loaddata.setText("重新加载");
                        loaddata.setVisibility(View.VISIBLE);
                        image_no_date.setImageResource(R.drawable.icon_refreshfailed);
                        image_no_date.setVisibility(View.VISIBLE);
                        reinvitation.setVisibility(View.GONE);
                    }
                    @Override
                    public void onNext(MyInvitationentity myInvitationentity) {
                        System.out.println(myInvitationentity);
                        Log.d("print", getClass().getSimpleName() + ">>>>-------xx------>" +myInvitationentity);

                        // Only code 1 counts as success; any other code is shown as the "no
                        // invitations yet" state rather than as an error.
                        if (myInvitationentity.getCode() ==1) {
                            countid.setText(myInvitationentity.getInfo().getCount());
                            totalrevenueid.setText(myInvitationentity.getInfo().getTotalRevenue());
                            norecordedid.setText(myInvitationentity.getInfo().getNoRecorded());
                            reinvitation.setVisibility(View.VISIBLE);
                            tv_no_date.setVisibility(View.GONE);
                            loaddata.setVisibility(View.GONE);
                            image_no_date.setVisibility(View.GONE);
                            // The adapter gets the friend list from the response; its rows report
                            // phone taps back through onClicknumberphone.
                            adapter.setDatas(myInvitationentity.getInfo().getResult());
                        } else {
                            tv_no_date.setText("您暂时还未邀请好友");
                            tv_no_date.setVisibility(View.VISIBLE);
                            loaddata.setText("立即去邀请");
                            loaddata.setVisibility(View.GONE);
                            image_no_date.setImageResource(R.drawable.icon_noinvitation);
                            image_no_date.setVisibility(View.VISIBLE);
                            reinvitation.setVisibility(View.GONE);
                        }

                    }
                });



    }


    //弹出的窗口疑问
    private void showdiolog() {
        // The layout is inflated with a null parent because the dialog supplies its own container
        // through setView.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_doubt, null);
        dialogView.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             //确定
                alertDialog.dismiss();
            }
        });
        alertDialog = new AlertDialog.Builder(this)
                .setView(dialogView).create();
        alertDialog.show();
    }

    /**
     * Unlike showdiolog, this dialog has no button wired here; it replaces whatever dialog
     * alertDialog held before.
     */
    private void showdiologphone(String phone) {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_phone, null);
       TextView phonenumber=dialogView.findViewById(R.id.phonenumber);
        phonenumber.setText("手机号："+phone);
        alertDialog = new AlertDialog.Builder(this)
                .setView(dialogView).create();
        alertDialog.show();
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calling unsubscribe on a request that has already finished does nothing, so this runs
        // whatever the request's state.
        if (subscription != null) subscription.unsubscribe();
    }
}
