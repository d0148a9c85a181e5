package com.tx.weituyuncommunity.view.sonview.my.member;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.tx.weituyuncommunity.R;
import com.tx.weituyuncommunity.api.ApiRetrofit;
import com.tx.weituyuncommunity.entity.Codeentity;
import com.tx.weituyuncommunity.util.OnMultiClickListener;
import com.tx.weituyuncommunity.util.SharedUtil;
import com.tx.weituyuncommunity.view.sonview.my.login.LoginActivity;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 兑换码: redeems a code for membership and shows the server's answer; closes once it is redeemed.
 */
public class ExchangecodeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchangecode);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final EditText exchangecode = findViewById(R.id.exchangecode);
        findViewById(R.id.submission).setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                String code = exchangecode.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(ExchangecodeActivity.this, "请输入兑换码", Toast.LENGTH_SHORT).show();
                } else if (SharedUtil.getString("userID") == null) {
                    startActivity(new Intent(ExchangecodeActivity.this, LoginActivity.class));
                } else {
                    exchangeRedeemCode(code);
                }
            }
        });
    }

    private void exchangeRedeemCode(String code) {
        ApiRetrofit.getInstance().getApiService().exchangeRedeemCode(SharedUtil.getString("userID"), code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Codeentity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        Toast.makeText(ExchangecodeActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Codeentity codeentity) {
                        Toast.makeText(ExchangecodeActivity.this, codeentity.getMsg(), Toast.LENGTH_SHORT).show();
                        if (codeentity.getCode() == 1) {
                            finish();
                        }
                    }
                });
    }
}
