/*
 * Lists the agent's earnings records of type "1" in a RecyclerView, using the same
 * fragment_pendingapproval layout and ProfitAdapter as DistributionfailedFragment. onCreateView
 * builds the list and calls earningsRecord straight away. The request's outcome switches the
 * screen to the list, to an empty-record card, or to a network-failure card whose button reloads.
 * The button's label is the flag that permits a reload, and onDestroyView cancels any request
 * still running.
 */
package com.tx.weituyuncommunity.view.sonview.my.agency.profit;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.card.MaterialCardView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tx.weituyuncommunity.R;
import com.tx.weituyuncommunity.adapter.ProfitAdapter;
import com.tx.weituyuncommunity.api.ApiRetrofit;
import com.tx.weituyuncommunity.entity.Profitentity;
import com.tx.weituyuncommunity.util.SharedUtil;
import com.tx.weituyuncommunity.util.Showbuffer;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ReceivedaccountFragment extends Fragment {
    private RecyclerView recyclerView;
    private ProfitAdapter directAdapter;
    private ImageView icon_novisitor;
    private TextView tv_no_date;
    private MaterialCardView materialCardView;
    /**
     * Retry button; it reloads only while it carries the retry label set in onError.
     */
    private Button loaddata;
    /** The earnings request, cancelled when the view is destroyed. */
    private Subscription subscription;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_pendingapproval,container,false);
        tv_no_date = view.findViewById(R.id.tv_no_date);
        icon_novisitor = view.findViewById(R.id.image_no_visitor);
        loaddata=view.findViewById(R.id.loaddata);
        //加载数据
        loaddata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checking the label keeps a click from reloading unless the previous load failed;
                // after success or an empty result the button is hidden anyway.
                if(loaddata.getText().toString().equals("重新加载")){
                    earningsRecord();
                }
            }
        });
        materialCardView = view.findViewById(R.id.cardnodataid);
        recyclerView=view.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        directAdapter = new ProfitAdapter(getContext());
        recyclerView.setAdapter(directAdapter);
        earningsRecord();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    //收益记录的接口
    private void earningsRecord(){
        // A fresh loading dialog per call; it is closed in onCompleted after a result or in
        // onError on failure.
        final Showbuffer showbuffer=new Showbuffer().showdialog(getContext());
        // Asks for type "1" records for the stored userID; work runs on the IO scheduler and the
        // view updates happen on the main thread.
        subscription = ApiRetrofit.getInstance().getApiService().earningsRecord(SharedUtil.getString("userID"),"1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Profitentity>() {
                    @Override
                    public void onCompleted() {
                        showbuffer.closedialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        showbuffer.closedialog();
                        // Failure state: the card shows the network message and failure icon in
                        // place of the list, and the button is relabelled to the retry text so a
                        // click calls earningsRecord again.
                        materialCardView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        tv_no_date.setText("网络故障，请检查网络");
                        tv_no_date.setVisibility(View.VISIBLE);
                        icon_novisitor.setImageResource(R.drawable.icon_refreshfailed);
                        icon_novisitor.setVisibility(View.VISIBLE);
                        loaddata.setText("重新加载");
                        loaddata.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNext(Profitentity profitentity) {
                        System.out.println(profitentity);
                        Log.d("print", getClass().getSimpleName()+">>>>------------->"+profitentity);
                        // Only a code of 1 fills the list with the result rows. Any other code
                        // shows the empty-record card without a retry button, because the call
                        // itself went through.
                        if(profitentity.getCode()==1){
                            materialCardView.setVisibility(View.GONE);
                            tv_no_date.setVisibility(View.GONE);
                            icon_novisitor.setVisibility(View.GONE);
                            loaddata.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            directAdapter.setDatas(profitentity.getInfo().getResult());
                        }else{
                            materialCardView.setVisibility(View.VISIBLE);
                            tv_no_date.setText("暂无记录");
                            tv_no_date.setVisibility(View.VISIBLE);
                            icon_novisitor.setVisibility(View.GONE);
                            loaddata.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.GONE);

                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops callbacks from updating views of a layout that no longer exists once this
        // fragment's view is destroyed.
        if (subscription != null) subscription.unsubscribe();
    }
}
