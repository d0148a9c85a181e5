package com.tx.weituyuncommunity.view.sonview.my.login;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.tx.weituyuncommunity.R;
import com.tx.weituyuncommunity.api.ApiRetrofit;
import com.tx.weituyuncommunity.entity.Codeentity;
import com.tx.weituyuncommunity.entity.Loginentity;
import com.tx.weituyuncommunity.util.OnMultiClickListener;
import com.tx.weituyuncommunity.util.SharedUtil;
import com.tx.weituyuncommunity.view.main.activity.WelcomeActivity;
import com.tx.weituyuncommunity.view.main.fragment.ReptileFragment;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 登录: phone number and a verification code sent by SMS. A successful login stores the token as
 * "userID", the numeric id as "userIDS" and the phone number, then closes.
 */
public class LoginActivity extends AppCompatActivity {
    private EditText phone, code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        phone = findViewById(R.id.phone);
        code = findViewById(R.id.code);
        findViewById(R.id.getcode).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (checkphone()) {
                    getcode(phone.getText().toString());
                }
            }
        });
        findViewById(R.id.login).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (!checkphone()) {
                    return;
                }
                if (TextUtils.isEmpty(code.getText().toString())) {
                    Toast.makeText(LoginActivity.this, "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }
                login(phone.getText().toString(), code.getText().toString());
            }
        });
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    private boolean checkphone() {
        if (!phone.getText().toString().matches("1\\d{10}")) {
            Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private void getcode(String phonenumber) {
        ApiRetrofit.getInstance().getApiService().getcode(phonenumber)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Codeentity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        Toast.makeText(LoginActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Codeentity codeentity) {
                        Toast.makeText(LoginActivity.this, codeentity.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void login(final String phonenumber, String verifycode) {
        ApiRetrofit.getInstance().getApiService()
                .login(phonenumber, verifycode, "android", Build.BRAND + Build.MODEL + ReptileFragment.getPesudoUniqueID(), "4")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Loginentity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        Toast.makeText(LoginActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Loginentity loginentity) {
                        Toast.makeText(LoginActivity.this, loginentity.getMsg(), Toast.LENGTH_SHORT).show();
                        if (loginentity.getCode() == 1) {
                            SharedUtil.putString("userID", loginentity.getInfo().getUserToken());
                            SharedUtil.putString("userIDS", loginentity.getInfo().getId());
                            SharedUtil.putString("phonenumber", phonenumber);
                            addOpenAPP("登录成功", LoginActivity.this);
                            finish();
                        }
                    }
                });
    }

    /**
     * Reports an app event (such as "启动APP") with this device's fields. The reply is only logged.
     */
    public static void addOpenAPP(String status, Context context) {
        ApiRetrofit.getInstance().getApiService()
                .addOpenAPP(SharedUtil.getString("userID"), status, context.getString(R.string.app_name), "android",
                        WelcomeActivity.getPackageInfo(context).versionName, getIpAddress(), Build.MODEL,
                        Build.BRAND + Build.MODEL + ReptileFragment.getPesudoUniqueID())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                    }

                    @Override
                    public void onNext(String s) {
                        Log.d("print", "addOpenAPP>>>>------------->" + status + s);
                    }
                });
    }

    /** The phone's first IPv4 address that is not loopback, or "" without one. */
    private static String getIpAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }
}
