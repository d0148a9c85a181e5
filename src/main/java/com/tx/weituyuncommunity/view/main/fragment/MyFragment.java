/*
 * Builds the "my" tab of the app's main screen, which shows the signed-in user's avatar, name,
 * account number and membership status. It also links to invitation, agency, feedback, contact,
 * membership and exchange-code screens. Login state is read from the `SharedUtil` store: a
 * non-null "userID" means signed in, and most buttons send signed-out users to `LoginActivity`.
 * Each `onResume`, pull-to-refresh, or `FirstEvent` with message "MyFragment" calls `getUserInfo`,
 * which writes the profile back into the store and redraws the views. `wxLogin` starts WeChat
 * authorization, and its waiting dialog is closed on the next `onResume`. Network calls run
 * through RxJava and are tracked in `subscriptions`.
 */
package com.tx.weituyuncommunity.view.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tx.weituyuncommunity.R;
import com.tx.weituyuncommunity.api.ApiRetrofit;
import com.tx.weituyuncommunity.entity.AgentCenterentity;
import com.tx.weituyuncommunity.entity.FirstEvent;
import com.tx.weituyuncommunity.entity.UserInfoentity;
import com.tx.weituyuncommunity.util.OnMultiClickListener;
import com.tx.weituyuncommunity.util.SharedUtil;
import com.tx.weituyuncommunity.util.Showbuffer;
import com.tx.weituyuncommunity.view.sonview.my.ContactmeActivity;
import com.tx.weituyuncommunity.view.sonview.my.FeedbackActivity;
import com.tx.weituyuncommunity.view.sonview.my.agency.AgencyCenterActivity;
import com.tx.weituyuncommunity.view.sonview.my.invitation.InvitationActivity;
import com.tx.weituyuncommunity.view.sonview.my.invitation.InvitationPosterActivity;
import com.tx.weituyuncommunity.view.sonview.my.login.LoginActivity;
import com.tx.weituyuncommunity.view.sonview.my.member.ExchangecodeActivity;
import com.tx.weituyuncommunity.view.sonview.my.member.MemberActivity;
import com.tx.weituyuncommunity.wxapi.WXEntryActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MyFragment extends Fragment {
    /**
     * View references are filled in `onCreateView` and used later by the click handlers,
     * `onResume` and the network callbacks.
     */
    private ImageView imagemyheard;
    private TextView nologin,mynametext,mynumber;
    private LinearLayout myphonely;
    private SwipeRefreshLayout swipeRefreshLayout;
    private TextView memberdatenumber,membertext,oppenmember,signoutid;
    /**
     * Created anew on each `wxLogin` call rather than once per fragment.
     */
    private IWXAPI api;
    /**
     * Waiting dialog shown while WeChat authorization is in progress; `onResume` closes it once
     * the user is signed in.
     */
    private Showbuffer showbuffer;
    /**
     * Held in a field so the dialog's confirm button can dismiss it; assigned in
     * `showdiologdoubt`.
     */
    private AlertDialog alertDialog;
    /** The profile and agency requests, cancelled when the view is destroyed. */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view=inflater.inflate(R.layout.fragment_my,container, false);
        // This button and "shares" below behave the same: signed-in users go to the invitation
        // poster screen, everyone else to login.
        view.findViewById(R.id.dailytasks).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SharedUtil.getString("userID")==null){
                    startActivity(new Intent(getActivity(),LoginActivity.class));
                }else{

                    startActivity(new Intent(getActivity(),InvitationPosterActivity.class));
                }

            }
        });
        view.findViewById(R.id.shares).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SharedUtil.getString("userID")==null){
                    startActivity(new Intent(getActivity(),LoginActivity.class));
                }else{

                    startActivity(new Intent(getActivity(),InvitationPosterActivity.class));
                }

            }
        });
        // Uses `onMultiClick` from `OnMultiClickListener` instead of a plain `onClick`; the login
        // check matches the other buttons.
        view.findViewById(R.id.myinvitation).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (SharedUtil.getString("userID")==null){
                    startActivity(new Intent(getActivity(),LoginActivity.class));
                }else{
                    startActivity(new Intent(getActivity(),InvitationActivity.class));
                }
            }
        });
        view.findViewById(R.id.agencycenter).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // Signed-in users do not open `AgencyCenterActivity` directly; `agentCenter` first
                // fetches the balances and opens it only on a successful response.
                if (SharedUtil.getString("userID")==null){
                    startActivity(new Intent(getActivity(),LoginActivity.class));
                }else{
                    agentCenter();
                }
            }
        });
        // Feedback and contact buttons open their screens with no login check.
        view.findViewById(R.id.rl3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(),FeedbackActivity.class));
            }
        });
        view.findViewById(R.id.rl4).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getActivity(),ContactmeActivity.class);
                // The title and type 1 are passed as extras for `ContactmeActivity` to read.
                intent.putExtra("title","联系客服");
                intent.putExtra("type",1);
                startActivity(intent);
            }
        });
        //会员中心
        view.findViewById(R.id.rl5).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same login check as the other buttons, with the branches in the opposite order.
                if (SharedUtil.getString("userID")!=null){
                    startActivity(new Intent(getActivity(),MemberActivity.class));
                }else{
                    startActivity(new Intent(getActivity(),LoginActivity.class));
                }

            }
        });
        // Unlike rl5, this card and the `oppenmember` button open `MemberActivity` without
        // checking login.
        view.findViewById(R.id.memberid).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                startActivity(new Intent(getActivity(),MemberActivity.class));
            }
        });
        memberdatenumber=view.findViewById(R.id.memberdatenumber);
        membertext=view.findViewById(R.id.membertext);
        oppenmember=view.findViewById(R.id.oppenmember);
        oppenmember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(),MemberActivity.class));
            }
        });
        view.findViewById(R.id.rl7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(),ExchangecodeActivity.class));
            }
        });

        imagemyheard=view.findViewById(R.id.imagemyheard);
        imagemyheard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visibility of `nologin` stands in for login state here: `onResume`, sign-out
                // and `getUserInfo` keep it in step with "userID".
                if (nologin.getVisibility()==View.VISIBLE){
                    startActivity(new Intent(getActivity(),LoginActivity.class));
                }else {
                    // The null check comes first because `SharedUtil.getString` can return null
                    // after sign-out; only the "绑定微信" placeholder name, which `getUserInfo` stores
                    // for nicknames containing "普通用户", leads to WeChat binding.
                    if (SharedUtil.getString("username")!=null &&SharedUtil.getString("username").contains("绑定微信")){
                        wxLogin();
                    }
                }
            }
        });
        // Cached values are shown straight away so the header is not empty while `getUserInfo` is
        // still running.
        if (SharedUtil.getString("headimgurl")!=null){
            Glide.with(getContext()).load(SharedUtil.getString("headimgurl")).into(imagemyheard);
        }
        mynumber=view.findViewById(R.id.mynumber);
        if (SharedUtil.getString("artifact")!=null){
            mynumber.setText("账号："+SharedUtil.getString("artifact"));
        }
        mynametext=view.findViewById(R.id.mynametext);
        if (SharedUtil.getString("username")!=null){
            // Any stored name containing the placeholder is shown as just the placeholder text.
            if (SharedUtil.getString("username").contains("绑定微信") ){
                mynametext.setText("绑定微信");
            }else{
                mynametext.setText(SharedUtil.getString("username"));
            }

        }

        nologin=view.findViewById(R.id.nologin);
        myphonely=view.findViewById(R.id.myphonely);
        // Same as the avatar tap, except that the header area triggers WeChat binding on a
        // different marker, "一键获取头像".
        view.findViewById(R.id.userheard).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                if (nologin.getVisibility()==View.VISIBLE){
                    startActivity(new Intent(getActivity(),LoginActivity.class));
                }else {
                    if (SharedUtil.getString("username")!=null &&SharedUtil.getString("username").contains("一键获取头像")){
                        wxLogin();
                    }
                }
            }
        });
        swipeRefreshLayout=view.findViewById(R.id.srl);
        swipeRefreshLayout.setProgressBackgroundColorSchemeColor(Color.WHITE); //背景色
        // The spinner starts at 50 px and stops at 150 px from the top; false means it does not
        // scale.
        swipeRefreshLayout.setProgressViewOffset(false,50,150);
        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#FF1ADC84")); //进度指示器的颜色
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped in `getUserInfo`'s `onCompleted` or `onError`, so a
                // refresh never leaves it spinning once the call ends.
                getUserInfo();
            }
        });
        signoutid=view.findViewById(R.id.signoutid);
        signoutid.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View view) {
                // Sign-out clears the identity and membership keys and resets the header and
                // membership card by hand, because `getUserInfo` is not run while signed out.
                if (SharedUtil.getString("userID")!=null){
                    //清除用户数据
                    SharedUtil.putString("userID",null);
                    SharedUtil.putString("userIDS",null);
                    SharedUtil.putString("headimgurl",null);
                    SharedUtil.putString("username",null);
                    SharedUtil.putString("phonenumber",null);
                    SharedUtil.putString("membershipduetime",null);
                    // Puts the default avatar back in place of the cached `headimgurl` image.
                    Glide.with(getContext()).load(R.drawable.icon_memberheard).into(imagemyheard);
                    myphonely.setVisibility(View.GONE);
                    nologin.setVisibility(View.VISIBLE);
                    signoutid.setText("立即登录");
                    LoginActivity.addOpenAPP("社群APP退出",getActivity());
                    // The same three texts `getUserInfo` shows when no membership due time is
                    // stored.
                    memberdatenumber.setText("您当前暂未登录");
                    membertext.setText("开通会员畅享权益，低至0.19/天");
                    oppenmember.setText("立即开通");
                }else{
                    startActivity(new Intent(getActivity(),LoginActivity.class));
                }
            }
        });
        // Resets the "sharenumber" counter once per calendar day, keyed by month and day; for
        // example, a stored "0314" and today "0315" differ, so the counter returns to 0 and "0315"
        // is stored.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMdd");
        String date = simpleDateFormat.format(new Date());
        if (!date.equals(SharedUtil.getString("newdate"))){
            SharedUtil.putString("newdate",date);
            SharedUtil.putInt("sharenumber",0);
        }
        return view;
    }
    /**
     * 微信登录授权
     */
    public void wxLogin(){
        // Registers the app with the WeChat SDK before any request, because `sendReq` needs a
        // registered app ID.
        api= WXAPIFactory.createWXAPI(getContext(), WXEntryActivity.WX_APP_ID,true);
        api.registerApp(WXEntryActivity.WX_APP_ID);
        if (api!=null && api.isWXAppInstalled()){
            final SendAuth.Req req = new SendAuth.Req();
            // Asks for the user-info scope; the reply is handled outside this fragment, in the
            // WeChat entry activity.
            req.scope = "snsapi_userinfo";
            req.state = "diandi_wx_login";
            api.sendReq(req);
            // The dialog stays open while the user is in WeChat; on return `onResume` closes it
            // once "userID" is set.
            showbuffer=new Showbuffer().showdialog(getContext());
        }else{
            Toast.makeText(getContext(),"用户未安装微信",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Signed in: close any WeChat waiting dialog and reload the profile. Signed out: show the
        // default avatar and the login prompt.
        if (SharedUtil.getString("userID")!=null){
            if (showbuffer!=null){
                showbuffer.closedialog();
            }

            getUserInfo();
        }else{
            Glide.with(getContext()).load(R.drawable.icon_memberheard).into(imagemyheard);
            myphonely.setVisibility(View.GONE);
            nologin.setVisibility(View.VISIBLE);
            signoutid.setText("立即登录");
        }
        // Registering here and unregistering in `onPause` keeps the pair balanced, since EventBus
        // rejects a second registration of the same subscriber.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // `clear` unsubscribes pending requests, so their callbacks do not touch destroyed views,
        // while leaving the composite usable if the view is created again.
        subscriptions.clear();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FirstEvent firstEvent){
        // Lets other screens ask this fragment to reload the profile by posting a `FirstEvent`
        // with this message.
        if (firstEvent.getMsg().equals("MyFragment")){
            getUserInfo();
        }
    }
    //显示个人信息
    public void  getUserInfo(){
        // Sends the stored "userID" along with "4" and parses the reply on the main thread. Each
        // field that is present is cached in `SharedUtil` and shown in the views.
        subscriptions.add(ApiRetrofit.getInstance()
                .getApiService()
                .getUserInfo(SharedUtil.getString("userID"),"4")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserInfoentity>() {
                    @Override
                    public void onCompleted() {
                        // Both ends of the stream stop the pull-to-refresh spinner; `onNext` alone
                        // does not.
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        swipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onNext(UserInfoentity userInfoentity) {
                        System.out.println(userInfoentity.toString());
                        Log.d("printw", this.getClass().getSimpleName()+">>>>---个人信息---我的页面--查询余额----->" + userInfoentity.toString());
                        // Code 1 means a valid session; -2 ends the session and sends the user to
                        // login; any other code changes nothing.
                        if (userInfoentity.getCode()== 1){
                            myphonely.setVisibility(View.VISIBLE);
                            nologin.setVisibility(View.GONE);
                            signoutid.setText("退出登录");
                            // Nicknames containing "普通用户" are stored and shown as the "绑定微信"
                            // placeholder, which the avatar tap uses to offer WeChat binding.
                            if (!TextUtils.isEmpty(userInfoentity.getInfo().getNickname())){
                                if (!userInfoentity.getInfo().getNickname().contains("普通用户")) {
                                    SharedUtil.putString("username", userInfoentity.getInfo().getNickname());
                                    mynametext.setText(userInfoentity.getInfo().getNickname());
                                }else{
                                    SharedUtil.putString("username", "绑定微信");
                                    mynametext.setText("绑定微信");
                                }
                            }
                            if (!TextUtils.isEmpty(userInfoentity.getInfo().getHeadTmg())){
                                //设置登录图片
                                SharedUtil.putString("headimgurl", userInfoentity.getInfo().getHeadTmg());
                                // The URL is cached even when it equals "x", but "x" is never
                                // loaded into the avatar.
                                if (!userInfoentity.getInfo().getHeadTmg().equals("x") ){
                                    Glide.with(getContext()).load(userInfoentity.getInfo().getHeadTmg()).into(imagemyheard);
                                }
                            }
                            if (!TextUtils.isEmpty(userInfoentity.getInfo().getInvitationUrl())){
                                //邀请码
                                SharedUtil.putString("InvitationUrl",userInfoentity.getInfo().getInvitationUrl());
                            }
                            if (!TextUtils.isEmpty(userInfoentity.getInfo().getAccount())){
                                SharedUtil.putString("artifact",userInfoentity.getInfo().getAccount());
                                mynumber.setText("账号："+userInfoentity.getInfo().getAccount());

                            }
                            if (!TextUtils.isEmpty(userInfoentity.getInfo().getDueTime())){
                                SharedUtil.putString("membershipduetime",userInfoentity.getInfo().getDueTime());
                            }
                            // Both branches store the same status value.
                            if (userInfoentity.getInfo().getAccountstatus().equals("1")){
                                SharedUtil.putString("membershipstatus",userInfoentity.getInfo().getAccountstatus());
                            }else{
                                SharedUtil.putString("membershipstatus",userInfoentity.getInfo().getAccountstatus());
                            }
                            if (!TextUtils.isEmpty(userInfoentity.getInfo().getId())){
                                SharedUtil.putString("userIDS",userInfoentity.getInfo().getId());
                            }
                            if (!TextUtils.isEmpty(userInfoentity.getInfo().getFixedUrl())){
                                SharedUtil.putString("fixedUrl",userInfoentity.getInfo().getFixedUrl());
                            }
                            if (!TextUtils.isEmpty(userInfoentity.getInfo().getUploadImg())){
                                SharedUtil.putString("uploadImg",userInfoentity.getInfo().getUploadImg());
                            }
                            // Sets the "Discount" flag for the first 24 hours after registration.
                            // For example, a registration time of 2:00 gives an end 86,400,000 ms
                            // later, at 2:00 the next day; at 1:59 the next day the difference is
                            // positive, so the flag is true. A parse failure leaves the flag
                            // unchanged.
                            if (!TextUtils.isEmpty(userInfoentity.getInfo().getRegTime())){
                                //用户注册时间
                                SharedUtil.putString("registertime",userInfoentity.getInfo().getRegTime());
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                Date date= null;
                                try {
                                    date = simpleDateFormat.parse(SharedUtil.getString("registertime"));
                                    long discountend=date.getTime()+24*60*60*1000;
                                    //用户注册时间24小时
                                    Date now=new Date();
                                    if (discountend-now.getTime()>0){
                                        SharedUtil.putBoolean("Discount", true);
                                    }else{
                                        SharedUtil.putBoolean("Discount", false);
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }

                            // The due time is written only when the server sends a non-empty
                            // value, so a value stored earlier is still used if a later response
                            // leaves it empty. It is cleared on sign-out and when the session ends.
                            if (SharedUtil.getString("membershipduetime")!=null){
                                //接收到时间对比解析时间推算有效期
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                Date date= null;
                                try {
                                    // Both due times use the "yyyy-MM-dd HH:mm:ss" format. If the
                                    // stored value does not parse, the card keeps whatever text it
                                    // had before.
                                    date = simpleDateFormat.parse(SharedUtil.getString("membershipduetime"));
                                    long duetime=date.getTime();
                                    Date now=new Date();
                                    long timeleft=duetime-now.getTime();
                                    if (timeleft>0){
                                        // Integer division drops any part day and the display then
                                        // adds one. For example, 36 hours left gives 129,600,000
                                        // ms, which is 1 whole day, so "2天" is shown; 5 minutes
                                        // left gives 0 days, shown as "1天".
                                        int days=(int) ((timeleft/1000/60/60/24));
                                        memberdatenumber.setText("会员时长："+(days+1)+"天");
                                        membertext.setText("会员期间所有功能无限制使用");
                                        oppenmember.setText("充值会员");
                                    }else{
                                        // A due time in the past, or exactly now, counts as
                                        // expired.
                                        memberdatenumber.setText("会员已到期");
                                        membertext.setText("充值会员，继续享受权益");
                                        oppenmember.setText("充值会员");
                                    }
                                }catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }else{
                                memberdatenumber.setText("您当前暂未登录");
                                membertext.setText("开通会员畅享权益，低至0.19/天");
                                oppenmember.setText("立即开通");
                            }
                        }else if (userInfoentity.getCode()==-2){
                            // This branch clears the session keys without touching the views and
                            // then opens login; `onResume` redraws the signed-out state when the
                            // user comes back.
                            SharedUtil.putString("userID",null);
                            SharedUtil.putString("headimgurl",null);
                            SharedUtil.putString("username",null);
                            SharedUtil.putString("phonenumber",null);
                            SharedUtil.putString("membershipduetime",null);
                            startActivity(new Intent(getActivity(),LoginActivity.class));
                        }
                    }
                }));
    }
    //代理中心: its balances are handed on as the extras AgencyCenterActivity reads
    private void agentCenter(){
        // This endpoint takes a JSON string holding the token, where `getUserInfo` takes plain
        // parameters.
        JsonObject param = new JsonObject();
        param.addProperty("userToken", SharedUtil.getString("userID"));
        subscriptions.add(ApiRetrofit.getInstance().getApiService().agentCenter(param.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<AgentCenterentity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        // Unlike `getUserInfo`, a failure here is shown to the user, since the tap
                        // would otherwise do nothing visible.
                        Toast.makeText(getContext(),"请检查网络",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(AgentCenterentity agentCenterentity) {
                        // Only code 1 opens the agency screen; any other code shows the server's
                        // message as a toast.
                        if (agentCenterentity.getCode()==1){
                            Intent intent=new Intent(getActivity(),AgencyCenterActivity.class);
                            intent.putExtra("canwithdrawal",agentCenterentity.getInfo().getCanWithdrawal());
                            intent.putExtra("withdrawal",agentCenterentity.getInfo().getWithdrawal());
                            intent.putExtra("hasWithdrawal",agentCenterentity.getInfo().getHasWithdrawal());
                            intent.putExtra("totalrevenue",agentCenterentity.getInfo().getTotalRevenue());
                            intent.putExtra("norecorded",agentCenterentity.getInfo().getNoRecorded());
                            startActivity(intent);
                        }else{
                            Toast.makeText(getContext(),agentCenterentity.getMsg(),Toast.LENGTH_SHORT).show();
                        }
                    }
                }));
    }
    /**
     * Builds a single-button dialog from `dialog_withdrawaldoubt`. The confirm listener reads
     * `alertDialog` only when clicked, so setting the field after attaching the listener still
     * works.
     */
    private void showdiologdoubt() {
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.dialog_withdrawaldoubt, null);
        inflate.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
        alertDialog = new AlertDialog.Builder(getContext())
                .setView(inflate)
                .create();
        alertDialog.show();
    }
}
