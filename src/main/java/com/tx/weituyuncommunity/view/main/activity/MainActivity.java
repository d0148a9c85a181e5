/*
 * Hosts the main screen, where three bottom-bar buttons switch among fragments kept in one
 * container, and each switch is also posted on the event bus as a FirstEvent. On each resume, if a
 * user ID is stored, it reports any pending payment order and then confirms the membership charge.
 * It also refreshes the stored profile and checks whether the server offers a newer version code,
 * offering to download, verify and install it. Network calls run on the IO scheduler and deliver
 * on the main thread. SharedUtil preferences carry the user IDs, the order number and the profile
 * values between these requests and other screens.
 */
package com.tx.weituyuncommunity.view.main.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.tx.weituyuncommunity.R;
import com.tx.weituyuncommunity.api.ApiRetrofit;
import com.tx.weituyuncommunity.entity.Codeentity;
import com.tx.weituyuncommunity.entity.FirstEvent;
import com.tx.weituyuncommunity.entity.UserInfoentity;
import com.tx.weituyuncommunity.entity.Versionentity;
import com.tx.weituyuncommunity.util.SharedUtil;
import com.tx.weituyuncommunity.view.main.fragment.MyFragment;
import com.tx.weituyuncommunity.view.main.fragment.ReptileFragment;
import com.tx.weituyuncommunity.view.main.fragment.ResourcesFragment;
import com.tx.weituyuncommunity.view.sonview.my.login.LoginActivity;
import com.umeng.message.PushAgent;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import zlc.season.rxdownload.DownloadStatus;
import zlc.season.rxdownload.RxDownload;

/**
 * 主页
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Bottom-bar button IDs. bindEvent attaches the click listener to each one, and showFragment
     * marks only the entry equal to its rid as selected, so each ID here also needs a case in
     * onClick.
     */
    private int[] rids = new int[]{
            R.id.bottom_navigation_bar_1,
            R.id.bottom_navigation_bar_3,
            R.id.bottom_navigation_bar_5,};
    private FragmentManager fragmentManager;
    /**
     * The fragment currently visible in fl_fragment. It is null until the first showFragment call,
     * and showFragment hides it at the next switch.
     */
    private Fragment showFragment;
    /**
     * The update prompt. Its two button listeners dismiss whatever dialog this field holds when
     * they are clicked.
     */
    private AlertDialog alertDialog;
    /** The version and profile requests, cancelled when the activity is destroyed. */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Makes the status bar transparent with content drawn under it on Lollipop and up, or merely
     * translucent on KitKat. It then shows the first tab, wires the buttons, reports the start to
     * the push agent and logs an app-open event.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        initView();
        bindEvent();
        PushAgent.getInstance(this).onAppStart();
        // A second event is logged only when no user ID is stored.
        LoginActivity.addOpenAPP("启动APP", this);
        if (SharedUtil.getString("userID") == null) {
            LoginActivity.addOpenAPP("APP未登录", this);
        }
    }

    /**
     * fragmentManager has to be assigned here before showFragment dereferences it, so this runs
     * ahead of bindEvent and any click.
     */
    private void initView() {
        fragmentManager = getSupportFragmentManager();
        showFragment(R.id.bottom_navigation_bar_1, new ReptileFragment());
    }

    /**
     * Each request is guarded by the stored user ID, so a logged-out user triggers none of them.
     * The three run independently and may finish in any order. Registering here and unregistering
     * in onPause means bus events arrive only while the screen is in the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (SharedUtil.getString("userID") != null) {
            dealOrder();
        }
        if (SharedUtil.getString("userID") != null) {
            getUserInfo();
        }
        if (SharedUtil.getString("userID") != null) {
            getversion();
        }
        EventBus.getDefault().register(this);
    }

    private void bindEvent() {
        for (int rid : rids) {
            findViewById(rid).setOnClickListener(this);
        }
    }

    /**
     * Every tap builds a new fragment, but showFragment reuses any fragment already tagged with
     * that class name, so after the first visit the new instance is dropped. The posted strings
     * name the tab, and listeners match on these exact values.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_navigation_bar_1:
                showFragment(R.id.bottom_navigation_bar_1, new ReptileFragment());
                EventBus.getDefault().post(new FirstEvent("ReptileFragment"));
                break;
            case R.id.bottom_navigation_bar_3:
                showFragment(R.id.bottom_navigation_bar_3, new ResourcesFragment());
                EventBus.getDefault().post(new FirstEvent("Resources"));
                break;
            case R.id.bottom_navigation_bar_5:
                showFragment(R.id.bottom_navigation_bar_5, new MyFragment());
                EventBus.getDefault().post(new FirstEvent("MyFragment"));
                break;

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsgEvent(FirstEvent firstEvent) {
        if (firstEvent.getMsg().equals("Resources")) {

        }
    }

    /**
     * Fragments are tagged by class name, so fl_fragment holds at most one instance per class. For
     * example, the first tap on tab 3 adds a ResourcesFragment under its class name, and a later
     * tap finds it by tag and only shows it. The method then updates the button selection and the
     * status-bar icon style for the chosen tab.
     */
    protected void showFragment(int rid, Fragment showFragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // The current fragment is hidden, not removed, so switching back does not rebuild it. On
        // the first call after a recreation, the fragments the system restored are hidden.
        if (this.showFragment != null) transaction.hide(this.showFragment);
        else for (Fragment restored : fragmentManager.getFragments()) transaction.hide(restored);

        Fragment fragment = fragmentManager.findFragmentByTag(showFragment.getClass().getName());

        // If the requested fragment is already current, it is hidden and shown in the same
        // transaction, so it stays visible.
        if (fragment != null) {
            transaction.show(fragment);
            this.showFragment = fragment;
        } else {
            transaction.add(R.id.fl_fragment, showFragment, showFragment.getClass().getName());
            this.showFragment = showFragment;
        }

        // commit() only schedules the transaction, so the fragment changes appear after the main
        // thread processes it, not on return.
        transaction.commit();
        for (int r : rids) {

            findViewById(r).setSelected(rid == r);

        }
        // Tabs 1 and 5 keep the default light status-bar icons. Tab 3 adds
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR for dark icons, which exists only from Marshmallow,
        // hence the version checks.
        if (rid == R.id.bottom_navigation_bar_1 || rid == R.id.bottom_navigation_bar_5) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decorView = getWindow().getDecorView();
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
        }
    }

    /**
     * Fetches the server's version value and compares it with the installed versionCode read
     * through WelcomeActivity.getPackageInfo. For example, "12" against an installed 11 opens
     * dialog_version, "11" shows nothing, and "1.2" fails the digit check and shows nothing.
     */
    public void getversion() {
        subscriptions.add(ApiRetrofit.getInstance().getApiService()
                .getversion()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Versionentity>() {
                    @Override
                    public void onCompleted() {
                        System.out.println("xx");
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                    }

                    @Override
                    public void onNext(Versionentity versionentity) {
                        System.out.println(versionentity.toString());

                        // The pattern accepts only digit characters, so dotted version names never
                        // reach parseInt.
                        Pattern pattern = Pattern.compile("[0-9]*");
                        Matcher isNum = pattern.matcher(versionentity.getInfo().getVal());
                        if (isNum.matches()) {
                            if (Integer.parseInt(versionentity.getInfo().getVal()) > WelcomeActivity.getPackageInfo(MainActivity.this).versionCode) {
                                View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_version, null);
                                view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertDialog.dismiss();
                                    }
                                });
                                // Confirm closes the prompt and downloads the package under the
                                // name weituyuncommunity.apk. Progress percentages are only logged
                                // in onNext, and a failure shows a toast.
                                view.findViewById(R.id.confirm).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        alertDialog.dismiss();
                                        Toast.makeText(MainActivity.this, "正在下载", Toast.LENGTH_SHORT).show();
                                        RxDownload.getInstance()
                                                .download("http://downloads.example/app/release.apk", "weituyuncommunity.apk", null)
                                                .subscribeOn(Schedulers.io())
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(new Subscriber<DownloadStatus>() {
                                                    @Override
                                                    public void onCompleted() {
                                                        Log.d("print:", "打印>>>>------下载成功------->");
                                                        // This path must name the same file the download
                                                        // call writes (the Download directory plus the same
                                                        // file name), or the check and the install read the
                                                        // wrong file.
                                                        File file = new File(Environment.getExternalStorageDirectory() + "/Download/weituyuncommunity.apk");
                                                        // The archive is opened for install only when it has
                                                        // this app's package name and signatures; otherwise
                                                        // it is deleted and nothing is launched.
                                                        if (!isSignedLikeThisApp(file)) {
                                                            file.delete();
                                                            return;
                                                        }
                                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //判读版本是否在7.0以上
                                                            Uri uri = FileProvider.getUriForFile(MainActivity.this, getApplicationContext().getPackageName() + ".provider", file);//在AndroidManifest中的android:authorities值

                                                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                                            intent.setDataAndType(uri, "application/vnd.android.package-archive");
                                                        } else {
                                                            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                                                        }
                                                        startActivity(intent);
                                                    }

                                                    @Override
                                                    public void onError(Throwable e) {
                                                        Toast.makeText(MainActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
                                                    }

                                                    @Override
                                                    public void onNext(DownloadStatus downloadStatus) {
                                                        Log.d("print:", "打印>>>>------------->" + downloadStatus.getPercent());
                                                    }
                                                });
                                    }
                                });
                                // A dialog still open from an earlier resume is closed first. The
                                // field is set before show(), so both button listeners dismiss
                                // this same dialog when clicked.
                                if (alertDialog != null) alertDialog.dismiss();
                                alertDialog = new AlertDialog.Builder(MainActivity.this).setView(view).create();
                                alertDialog.show();
                            }
                        }
                    }
                }));
    }

    /**
     * Sends the stored user ID with the fixed argument "4". A code of 1 copies profile fields into
     * preferences: blank optional fields leave earlier values in place, except the invitation
     * count, which falls back to "0". Afterwards a "ReptileFragment" event is posted, and other
     * codes change nothing.
     */
    public void getUserInfo() {
        subscriptions.add(ApiRetrofit.getInstance().getApiService()
                .getUserInfo(SharedUtil.getString("userID"), "4")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserInfoentity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                    }

                    @Override
                    public void onNext(UserInfoentity userInfoentity) {
                        System.out.println(userInfoentity.toString());
                        if (userInfoentity.getCode() == 1) {
                            SharedUtil.putString("membershipduetime", userInfoentity.getInfo().getDueTime());
                            if (!TextUtils.isEmpty(userInfoentity.getInfo().getInvitationUrl())) {
                                SharedUtil.putString("InvitationUrl", userInfoentity.getInfo().getInvitationUrl());
                            }
                            if (!TextUtils.isEmpty(userInfoentity.getInfo().getCount())) {
                                SharedUtil.putString("Invitationnumber", userInfoentity.getInfo().getCount());
                            } else {
                                SharedUtil.putString("Invitationnumber", "0");
                            }
                            if (!TextUtils.isEmpty(userInfoentity.getInfo().getFixedUrl())) {
                                SharedUtil.putString("fixedUrl", userInfoentity.getInfo().getFixedUrl());
                            }
                            if (!TextUtils.isEmpty(userInfoentity.getInfo().getUploadImg())) {
                                SharedUtil.putString("uploadImg", userInfoentity.getInfo().getUploadImg());
                            }
                            if (!TextUtils.isEmpty(userInfoentity.getInfo().getId())) {
                                // Stored separately from "userID": dealOrder sends "userIDS" while
                                // memberCharge and getUserInfo send "userID".
                                SharedUtil.putString("userIDS", userInfoentity.getInfo().getId());
                            }
                            if (!TextUtils.isEmpty(userInfoentity.getInfo().getRegTime())) {
                                SharedUtil.putString("registertime", userInfoentity.getInfo().getRegTime());
                                // Discount is true while less than 24 hours (86,400,000 ms) have
                                // passed since registration. For example, registration yesterday
                                // at 10:00 checked today at 09:00 leaves 3,600,000 ms, so it is
                                // true. A date that fails to parse leaves the previous Discount
                                // value untouched.
                                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                Date dt = null;
                                try {
                                    dt = df.parse(SharedUtil.getString("registertime"));
                                    long timeleft = dt.getTime() + 1000 * 60 * 60 * 24 - (new Date()).getTime();
                                    if (timeleft > 0) {
                                        SharedUtil.putBoolean("Discount", true);
                                    } else {
                                        SharedUtil.putBoolean("Discount", false);
                                    }
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                            }
                            EventBus.getDefault().post(new FirstEvent("ReptileFragment"));
                        }
                    }
                }));
    }

    /**
     * Reads the archive's package name and signatures and compares them with the installed app's.
     * The result is false when the archive cannot be parsed, names another package, carries no
     * signatures, or its signature array differs in length, order or any element. The installed
     * package lookup failing also gives false.
     */
    private boolean isSignedLikeThisApp(File apk) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
            if (archive == null || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return archive.signatures != null && archive.signatures.length > 0
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Must stay paired with the register call in onResume, because the event bus throws when the
     * same subscriber registers twice.
     */
    @Override
    protected void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        subscriptions.unsubscribe();
    }

    /**
     * A stored "out_trade_no" marks a payment whose result has not been reported yet. When it is
     * absent, the method logs that the callback was already uploaded and returns. A reply with
     * code 200 moves on to memberCharge; other codes or an error keep the number, so the next
     * resume retries.
     */
    public void dealOrder() {
        if (SharedUtil.getString("out_trade_no") == null) {
            Log.d("print", getClass().getSimpleName()+">>>>----支付回调已经上传--------->");
            return;
        }
        ApiRetrofit.getInstance().getApiService()
                .dealOrder(SharedUtil.getString("userIDS"), SharedUtil.getString("out_trade_no"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Codeentity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                    }

                    @Override
                    public void onNext(Codeentity codeentity) {
                        System.out.println(codeentity);
                        Log.d("print", getClass().getSimpleName()+">>>>------回调------->" + codeentity);
                        if (codeentity.getCode() == 200) {
                            memberCharge();

                        }
                    }
                });
    }

    /**
     * Reports the same order number with the "userID" value. Any reply clears "out_trade_no"
     * whatever its code, so the order is not sent again, and the server's message is shown as a
     * toast. An error keeps the number, and the next resume restarts from dealOrder.
     */
    private void memberCharge() {
        ApiRetrofit.getInstance().getApiService()
                .memberCharge(SharedUtil.getString("userID"), SharedUtil.getString("out_trade_no"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Codeentity>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                    }

                    @Override
                    public void onNext(Codeentity codeentity) {
                        SharedUtil.putString("out_trade_no", null);
                        System.out.println(codeentity);
                        Log.d("print", getClass().getSimpleName()+">>>>------购买状况------->" + codeentity);
                        Toast.makeText(MainActivity.this, codeentity.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

}
