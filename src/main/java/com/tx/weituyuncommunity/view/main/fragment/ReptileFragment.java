/*
 * Main tab whose tiles open feature screens, and whose member card and banner show the stored
 * login and membership state. onCreateView wires the tiles and finds the card views. onResume
 * refills the card through the static setmembervip, registers for EventBus messages until onPause,
 * and picks the banner image and countdown target. The auto-verification tile goes through
 * addAPPBehavior instead of opening its screen directly. That method needs a stored userID, sends
 * a tracking request, and acts on the returned code: 1 opens the screen chosen by type, -2 clears
 * stored login data and opens login, and -3 shows a dialog.
 */
package com.tx.weituyuncommunity.view.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tx.weituyuncommunity.R;
import com.tx.weituyuncommunity.api.ApiRetrofit;
import com.tx.weituyuncommunity.entity.Codeentity;
import com.tx.weituyuncommunity.entity.FirstEvent;
import com.tx.weituyuncommunity.util.OnMultiClickListener;
import com.tx.weituyuncommunity.util.SharedUtil;
import com.tx.weituyuncommunity.view.accessibility.addfriend.AutomaticverificationActivity;
import com.tx.weituyuncommunity.view.accessibility.addfriend.SuperAddFriendsActivity;
import com.tx.weituyuncommunity.view.accessibility.automatic.GroupAutoActivity;
import com.tx.weituyuncommunity.view.accessibility.automatic.LivecodeActivity;
import com.tx.weituyuncommunity.view.accessibility.automatic.PersonalAutoActivity;
import com.tx.weituyuncommunity.view.accessibility.groupsend.SuperGroupSendActivity;
import com.tx.weituyuncommunity.view.sonview.my.DailytasksActivity;
import com.tx.weituyuncommunity.view.sonview.my.login.LoginActivity;
import com.tx.weituyuncommunity.view.sonview.my.member.MemberActivity;
import com.tx.weituyuncommunity.weight.CountdownView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReptileFragment extends Fragment{

    /**
     * Created by showdiog and kept in a field so the click listeners inside the dialog's own view
     * can dismiss it.
     */
    private AlertDialog alertDialog;
    /**
     * Set just before the addAPPBehavior request is sent and cleared in onCompleted or onError, so
     * taps made while a request is pending send nothing.
     */
    boolean requesting = false;
    /** The addAPPBehavior request, cancelled when the fragment is destroyed. */
    private Subscription subscription;
    /**
     * Member card views that setmembervip writes into; oppenmember is also the card's action
     * button.
     */
    private TextView memberdatenumber,membertext;
    private Button oppenmember;
    private ImageView reptilebanner;
    /**
     * Banner countdown whose target time is set in onResume, either the next local midnight or 24
     * hours after registration.
     */
    private CountdownView banertime;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reptile,container,false);



        // The personal and group tiles open their screens straight away, without the
        // addAPPBehavior round trip, even though its types 1 and 2 would open the same screens.
        view.findViewById(R.id.personalautoid).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                startActivity(new Intent(getActivity(), PersonalAutoActivity.class));
            }
        });

        view.findViewById(R.id.groupautoid).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                startActivity(new Intent(getActivity(), GroupAutoActivity.class));
            }
        });
        view.findViewById(R.id.automaticverification).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Type 3 maps to AutomaticverificationActivity in addAPPBehavior's switch, so the
                // screen opens only after the server answers with code 1.
                addAPPBehavior(getString(R.string.app_name),"自动通过验证",3);
            }
        });
        view.findViewById(R.id.addqr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), LivecodeActivity.class));
            }
        });
        view.findViewById(R.id.addfriends).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                startActivity(new Intent(getContext(), SuperAddFriendsActivity.class));
            }
        });
        view.findViewById(R.id.chatgroupid).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                startActivity(new Intent(getContext(), SuperGroupSendActivity.class));
            }
        });
        view.findViewById(R.id.memberid).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                startActivity(new Intent(getActivity(), MemberActivity.class));
            }
        });

        // These must be found here because onResume calls setmembervip, which writes into all
        // three views.
        memberdatenumber = view.findViewById(R.id.memberdatenumber);
        membertext = view.findViewById(R.id.membertext);
        oppenmember = view.findViewById(R.id.oppenmember);
        oppenmember.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), MemberActivity.class));
            }
        });

        // The banner and the card button both lead to MemberActivity, the same as the member tile.
        reptilebanner = view.findViewById(R.id.reptilebanner);
        reptilebanner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), MemberActivity.class));
            }
        });
        banertime = view.findViewById(R.id.banertime);
        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Re-run on every resume, so the card reflects whatever due time is stored when the tab
        // comes back.
        setmembervip();
        // Paired with unregister in onPause, so events reach this fragment only while it is
        // resumed. EventBus throws if the same subscriber is registered twice, which makes this
        // pairing necessary.
        EventBus.getDefault().register(this);
        // No stored userID: the countdown runs to the next local midnight from gettimelong, and
        // banner 1 is shown.
        if (SharedUtil.getString("userID") == null) {
            banertime.setVisibility(View.VISIBLE);

            banertime.setlongtime(gettimelong());
            reptilebanner.setImageResource(R.drawable.icon_reptilebanner1);
        } else {
            // Logged in with the Discount flag set: the countdown target is the stored
            // registertime plus 86,400,000 ms. For example, a registertime of 10:00:00 gives
            // 10:00:00 the following day. If the text fails to parse, the catch skips setlongtime
            // and the countdown keeps its previous target.
            if (SharedUtil.getBoolean("Discount")) {
                banertime.setVisibility(View.VISIBLE);

                // The pattern must match the stored registertime text exactly, and the time is
                // read in the device's default time zone.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    long time = sdf.parse(SharedUtil.getString("registertime")).getTime() + 24 * 60 * 60 * 1000;
                    banertime.setlongtime(time);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                reptilebanner.setImageResource(R.drawable.icon_reptilebanner1);
            } else {
                // Logged in without Discount: the countdown is hidden and banner 2 is shown.
                banertime.setVisibility(View.GONE);
                reptilebanner.setImageResource(R.drawable.icon_reptilebanner2);
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the pending addAPPBehavior response from being delivered, so its callbacks never
        // run startActivity after the fragment is gone.
        if (subscription != null) subscription.unsubscribe();
    }

    /**
     * Delivered on the main thread because setmembervip writes to views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FirstEvent event){
        // Only the message text "ReptileFragment" refreshes the card; any other FirstEvent message
        // is ignored here.
        if (event.getMsg().equals("ReptileFragment")){
            setmembervip();
        }
    }

    /**
     * Passes this tab's own card views to the static version.
     */
    public void setmembervip(){
        setmembervip(memberdatenumber, membertext, oppenmember);
    }

    /**
     * Fills a membership card (this tab's, or MemberActivity's) from the stored due time; a null
     * due time is treated as logged out.
     */
    public static void setmembervip(TextView memberdatenumber, TextView membertext, TextView oppenmember){
        if(SharedUtil.getString("membershipduetime")!=null){
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                // Milliseconds left until the due time. Zero or a negative value falls into the
                // expired branch.
                long time = sdf.parse(SharedUtil.getString("membershipduetime")).getTime()-new Date().getTime();
                if (time>0){
                    // Days are floored and then 1 is added, so any part of a day counts as a full
                    // day. With 1.5 days left (129,600,000 ms) days is 1 and "2天" is shown; with 1
                    // ms left it shows "1天".
                    int days = (int) (time / 1000 / 60 / 60 / 24);

                    memberdatenumber.setText("会员时长："+(days+1)+"天");
                    membertext.setText("会员期间所有功能无限制使用");
                    oppenmember.setText("充值会员");
                }else{
                    memberdatenumber.setText("会员已到期");
                    membertext.setText("充值会员，继续享受权益");
                    oppenmember.setText("充值会员");
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }else{
            memberdatenumber.setText("您当前暂未登录");
            membertext.setText("开通会员畅享权益，低至0.19/天");
            oppenmember.setText("立即开通");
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

    /**
     * activitystr and buttonstr are sent as the page and button labels. type selects the screen
     * opened on success; values other than 1 to 4 open nothing. The device string sent is the
     * brand, model and getPesudoUniqueID joined together.
     */
    public void addAPPBehavior(final String activitystr,final String buttonstr,final int type){

        // When not logged in, the login screen opens and no request is made; requesting is left
        // unchanged.
        if (SharedUtil.getString("userID")==null){
            startActivity(new Intent(getActivity(), LoginActivity.class));
            return;
        }
        // A second tap while a request is pending returns here without sending anything.
        if (requesting){
            return;
        }else{
            requesting = true;
        }
        // The network call runs on the io scheduler and its callbacks run on the main thread, so
        // they can show toasts and start activities. The Subscription is stored so onDestroy can
        // cancel it.
        subscription = ApiRetrofit.getInstance().getApiService().addAPPBehavior(SharedUtil.getString("userID"),activitystr,buttonstr, Build.BRAND+Build.MODEL+getPesudoUniqueID()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Codeentity>() {
            @Override
            public void onCompleted() {
                System.out.println("xx");
                requesting = false;
            }

            @Override
            public void onError(Throwable e) {
                System.out.println(e);
                requesting = false;
                // Errors also clear the guard, so the tile can be tried again after the toast.
                Toast.makeText(getContext(),"请检查网络",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(Codeentity codeentity) {
                System.out.println(codeentity.toString());

                // The log line uses Build.SERIAL, while the request itself used the pseudo ID.
                Log.d("printaddAPPBehavior",getClass().getSimpleName() + ">>>>------统计------->"+activitystr+buttonstr+ Build.BRAND+Build.MODEL+Build.SERIAL);

                if (codeentity.getCode()==1){
                    switch (type){
                        case 1:
                            startActivity(new Intent(getActivity(), PersonalAutoActivity.class));
                            break;
                        case 2:
                            startActivity(new Intent(getActivity(), GroupAutoActivity.class));
                            break;
                        case 3:
                            startActivity(new Intent(getContext(), AutomaticverificationActivity.class));
                            break;
                        case 4:
                            startActivity(new Intent(getContext(), LivecodeActivity.class));
                            break;
                    }
                }else if (codeentity.getCode()==-2){
                    // Code -2 clears the stored login fields, so later userID checks treat the
                    // user as logged out. Clearing membershipduetime makes setmembervip show the
                    // logged-out card. Login opens next.
                    SharedUtil.putString("userID",null);
                    SharedUtil.putString("headimgurl",null);
                    SharedUtil.putString("username",null);
                    SharedUtil.putString("phonenumber",null);
                    SharedUtil.putString("membershipduetime",null);
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                }else if (codeentity.getCode()==-3){

                    // Code -3 shows the dialog; any code other than 1, -2 or -3 does nothing.
                    showdiog();
                }
            }
        });
    }

    /**
     * The view is inflated with no parent because the AlertDialog hosts it. Each button dismisses
     * the dialog before starting its screen: cancel opens MemberActivity and confirm opens
     * DailytasksActivity.
     */
    public void showdiog(){
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_jurisdiction,null);
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                startActivity(new Intent(getActivity(), MemberActivity.class));
            }
        });
        view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                startActivity(new Intent(getActivity(), DailytasksActivity.class));
            }
        });

        alertDialog = new AlertDialog.Builder(getContext()).setView(view).create();
        alertDialog.show();
    }

    /**
     * Builds "-35" followed by 13 digits, each the length mod 10 of one Build field, 16 characters
     * in all. For example, a BRAND of length 7 adds "7" and a MODEL of length 12 adds "2". Devices
     * whose fields have the same lengths get the same string.
     */
    public static String getPesudoUniqueID() {
        String devIDShort = "-35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10) + (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) + (Build.ID.length() % 10) + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10) + (Build.TYPE.length() % 10) + (Build.USER.length() % 10);
        return devIDShort;
    }

    /**
     * Returns the next local midnight. Calendar is lenient by default, so an hour of 24 rolls over
     * to hour 0 of the next day. For example, at 15:30:12.345 the result is 00:00:00.000 of the
     * following day.
     */
    public static long gettimelong() {
//      获取当前的时间
        Calendar calendar = Calendar.getInstance();
//      将小时设为24，即次日零点
        calendar.set(Calendar.HOUR_OF_DAY, 24);
//      将分钟至0
        calendar.set(Calendar.MINUTE, 00);
//      将秒至0
        calendar.set(Calendar.SECOND, 0);
//      将毫秒至0
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

}
