package com.tx.weituyuncommunity.view.sonview.my.member;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tx.weituyuncommunity.R;
import com.tx.weituyuncommunity.api.ApiRetrofit;
import com.tx.weituyuncommunity.entity.Codeentity;
import com.tx.weituyuncommunity.util.OnMultiClickListener;
import com.tx.weituyuncommunity.util.SharedUtil;
import com.tx.weituyuncommunity.view.main.fragment.ReptileFragment;
import com.tx.weituyuncommunity.view.sonview.my.login.LoginActivity;
import com.tx.weituyuncommunity.wxapi.WXEntryActivity;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 会员中心: the membership state, the plans, and buying one with WeChat Pay. The order's number is
 * kept under "out_trade_no" until MainActivity.dealOrder has reported it.
 */
public class MemberActivity extends AppCompatActivity {
    /** The merchant's id and API key at WeChat Pay; placeholders until the app is registered there. */
    public static final String WX_PARTNER_ID = "YOUR_WX_PARTNER_ID";
    private static final String WX_PAY_KEY = "YOUR_WX_PAY_KEY";
    /** The plans' prices in fen, in the order of the plan views. */
    private static final int[] FEES = {1990, 4900, 6900};
    private final int[] planids = {R.id.plan1, R.id.plan2, R.id.plan3};
    private int selected = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        for (int i = 0; i < planids.length; i++) {
            final int plan = i;
            findViewById(planids[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectplan(plan);
                }
            });
        }
        selectplan(selected);
        findViewById(R.id.buy).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (SharedUtil.getString("userID") == null) {
                    startActivity(new Intent(MemberActivity.this, LoginActivity.class));
                } else {
                    addPreTradingRecord();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        ReptileFragment.setmembervip(findViewById(R.id.memberdatenumber),
                findViewById(R.id.membertext), findViewById(R.id.oppenmember));
    }

    private void selectplan(int plan) {
        selected = plan;
        for (int i = 0; i < planids.length; i++) {
            findViewById(planids[i]).setSelected(i == plan);
        }
    }

    /** Records the order with the server, then hands it to WeChat Pay. */
    private void addPreTradingRecord() {
        final String outTradeNo = "WT" + System.currentTimeMillis() + (1000 + new Random().nextInt(9000));
        String fee = String.valueOf(FEES[selected]);
        ApiRetrofit.getInstance().getApiService()
                .addPreTradingRecord(SharedUtil.getString("userIDS"), outTradeNo, fee, fee, "wechat", "APP")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Codeentity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        Toast.makeText(MemberActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Codeentity codeentity) {
                        if (codeentity.getCode() == 1) {
                            SharedUtil.putString("out_trade_no", outTradeNo);
                            pay(codeentity.getMsg());
                        } else {
                            Toast.makeText(MemberActivity.this, codeentity.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /** Opens WeChat Pay for the prepaid order that the server's reply names. */
    private void pay(String prepayId) {
        IWXAPI api = WXAPIFactory.createWXAPI(this, WXEntryActivity.WX_APP_ID, true);
        api.registerApp(WXEntryActivity.WX_APP_ID);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(this, "用户未安装微信", Toast.LENGTH_SHORT).show();
            return;
        }
        PayReq req = new PayReq();
        req.appId = WXEntryActivity.WX_APP_ID;
        req.partnerId = WX_PARTNER_ID;
        req.prepayId = prepayId;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = Long.toHexString(new Random().nextLong());
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        req.sign = sign("appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package=" + req.packageValue
                + "&partnerid=" + req.partnerId + "&prepayid=" + req.prepayId + "&timestamp=" + req.timeStamp);
        if (!api.sendReq(req)) {
            Toast.makeText(this, "支付请求失败", Toast.LENGTH_SHORT).show();
        }
    }

    /** WeChat Pay's MD5 signature: the parameters in name order, then the merchant key. */
    private static String sign(String parameters) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((parameters + "&key=" + WX_PAY_KEY).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
