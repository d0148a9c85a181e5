/*
 * Shows the signed-in user's award records in a vertical list. onCreate wires the close button and
 * binds the RecyclerView to an AwardAdapter, then awardRecord asks the API for the records of the
 * stored "userID" on an IO thread and handles the reply on the main thread. A reply with code 1
 * fills the adapter and shows the list. Any other code, or a network error, hides the list and
 * puts a message in tv_no_date. The subscription is kept so that onDestroy can cancel a request
 * that is still running.
 */
package com.tx.weituyuncommunity.view.sonview.my;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tx.weituyuncommunity.R;
import com.tx.weituyuncommunity.adapter.AwardAdapter;
import com.tx.weituyuncommunity.api.ApiRetrofit;
import com.tx.weituyuncommunity.entity.Awardrecordentity;
import com.tx.weituyuncommunity.util.SharedUtil;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 *奖励记录界面
 */
public class AwardrecordActivity extends AppCompatActivity {

    private AwardAdapter awardAdapter;
    private RecyclerView recyclerView;
    /**
     * Shares its place with recyclerView: after each reply or error, exactly one of the two is
     * visible.
     */
    private TextView tv_no_date;
    /** The award request, cancelled when the activity is destroyed. */
    private Subscription subscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_awardrecord);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The light-status-bar flag exists from API 23 (M), so older devices keep the default
            // status bar.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        findViewById(R.id.imgclose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_no_date = findViewById(R.id.tv_no_date);
        recyclerView = findViewById(R.id.rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        awardAdapter = new AwardAdapter(this);
        recyclerView.setAdapter(awardAdapter);
        // The request starts only after the adapter is attached, because onNext writes straight
        // into awardAdapter.
        awardRecord();
    }

    private void awardRecord() {
        subscription = ApiRetrofit.getInstance().getApiService().awardRecord(SharedUtil.getString("userID"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Awardrecordentity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        tv_no_date.setText("网络故障,请检查网络");
                        tv_no_date.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        Toast.makeText(AwardrecordActivity.this, "网络故障", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(Awardrecordentity v) {
                        System.out.println(v);
                        Log.d("print", this.getClass().getSimpleName() + ">>>>------------->" + v);
                        // Only code 1 counts as success; any other code is shown as "no awards
                        // yet" rather than as an error.
                        if (v.getCode() == 1) {
                            recyclerView.setVisibility(View.VISIBLE);
                            tv_no_date.setVisibility(View.GONE);
                            //显示奖励
                            awardAdapter.setDatas(v.getInfo());
                        } else {
                            tv_no_date.setText("暂无奖励，快去做任务吧");
                            tv_no_date.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops later callbacks from touching the views of a destroyed activity; the
        // null check covers an onDestroy that runs before awardRecord assigned the field.
        if (subscription != null) subscription.unsubscribe();
    }
}
