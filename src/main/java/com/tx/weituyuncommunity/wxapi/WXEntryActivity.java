/*
 * Receives the callbacks that the WeChat SDK routes to this activity: onCreate and onNewIntent
 * pass each intent to IWXAPI.handleIntent, which calls onReq or onResp on this handler. A
 * successful SendAuth response sends its code, together with the stored "userID" token, to the
 * bunodWeChat endpoint. Every request, and every other or failed response, just finishes the
 * screen. The network call runs on the io scheduler and reports on the main thread, where the
 * server's msg is shown as a toast and the screen closes once the stream completes or fails.
 */
package com.tx.weituyuncommunity.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tx.weituyuncommunity.api.ApiRetrofit;
import com.tx.weituyuncommunity.entity.Codeentity;
import com.tx.weituyuncommunity.util.SharedUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * WeChat calls this screen back with its answers. An authorisation answer (from MyFragment.wxLogin)
 * binds WeChat to the logged-in account; share answers just close it.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /** The app's id at the WeChat open platform; a placeholder until the app is registered there. */
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The api field is set here and reused by onNewIntent. handleIntent returns false when the
        // intent carries no WeChat message, and then there is no callback to wait for, so the
        // screen closes at once.
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent means later calls to getIntent see the newest reply, not the
        // one that first created the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only a successful authorisation reply is bound. A cancelled or denied authorisation, and
        // a share reply, just close the screen.
        if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            bindWeChat(((SendAuth.Resp) baseResp).code);
        } else {
            finish();
        }
    }

    private void bindWeChat(String code) {
        JsonObject param = new JsonObject();
        // The token saved at login under "userID" is sent as userToken, so the server binds WeChat
        // to the account that is logged in now.
        param.addProperty("userToken", SharedUtil.getString("userID"));
        param.addProperty("code", code);
        ApiRetrofit.getInstance().getApiService().bunodWeChat(param.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Codeentity>() {
                    @Override
                    public void onCompleted() {
                        // The stream completes after onNext, so the server's toast is shown before
                        // the screen closes.
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        Toast.makeText(WXEntryActivity.this, "请检查网络", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onNext(Codeentity codeentity) {
                        // The server's msg is shown exactly as the server returns it.
                        Toast.makeText(WXEntryActivity.this, codeentity.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
