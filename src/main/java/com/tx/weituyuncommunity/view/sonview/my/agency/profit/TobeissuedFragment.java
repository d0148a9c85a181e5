/*
 * Loads one list of earnings records for the stored user ID and shows one of three states: the
 * list, an empty-result card, or an error card with a retry button. onCreateView builds the views
 * and adapter and starts the request at once. The RxJava subscriber runs on the main thread and
 * switches view visibility according to the outcome. onDestroyView unsubscribes the stored
 * subscription, so no callback touches views that are gone.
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

public class TobeissuedFragment extends Fragment{

    private RecyclerView recyclerView;
    private TextView tv_no_date;
    private ImageView icon_novisitor;
    private ProfitAdapter directAdapter;
    private Button loaddata;
    private MaterialCardView materialCardView;
    /** The earnings request, cancelled when the view is destroyed. */
    private Subscription subscription;

    public TobeissuedFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate= inflater.inflate(R.layout.fragment_pendingapproval, container, false);
        tv_no_date = inflate.findViewById(R.id.tv_no_date);
        icon_novisitor = inflate.findViewById(R.id.image_no_visitor);
        loaddata = inflate.findViewById(R.id.loaddata);
        loaddata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button reloads only while it shows the label that onError writes; with any
                // other text the tap is ignored.
                if(loaddata.getText().toString().equals("重新加载")){
                    // Retrying replaces the subscription field; the failed request has already
                    // terminated, so nothing is left running.
                    earningsRecord();
                }
            }
        });

        materialCardView = inflate.findViewById(R.id.cardnodataid);

        recyclerView = inflate.findViewById(R.id.rv);
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        directAdapter=new ProfitAdapter(getContext());
        recyclerView.setAdapter(directAdapter);

        // The activity hides this fragment rather than removing it, so switching tabs keeps the
        // view and does not repeat this request.
        earningsRecord();
        return inflate;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    //收益记录
    private void earningsRecord() {
        // The subscriber captures this handle and closes it in onCompleted or onError; Rx delivers
        // only one of those terminal events, and neither if unsubscribed first.
        Showbuffer showbuffer = new Showbuffer().showdialog(getContext());
        subscription = ApiRetrofit.getInstance().getApiService()
                .earningsRecord(SharedUtil.getString("userID"),"2")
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
                        // In the error state the list is hidden and the card shows the error text,
                        // the failure image and the retry label that the click handler checks for.
                        recyclerView.setVisibility(View.GONE);
                        tv_no_date.setText("网络故障，请检查网络");
                        tv_no_date.setVisibility(View.VISIBLE);
                        icon_novisitor.setImageResource(R.drawable.icon_refreshfailed);
                        icon_novisitor.setVisibility(View.VISIBLE);
                        loaddata.setText("重新加载");
                        loaddata.setVisibility(View.VISIBLE);
                        materialCardView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNext(Profitentity profitentity) {
                        System.out.println(profitentity);
                        Log.d("print", getClass().getSimpleName() + ">>>>------------->" + profitentity);
                        // A code of 1 counts as success and shows the list whatever its size; any
                        // other code shows the card with only its text, and hides the image and
                        // button a previous error may have shown.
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
                            icon_novisitor.setVisibility(View.GONE);
                            loaddata.setVisibility(View.GONE);
                            tv_no_date.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops callbacks once the view is destroyed; without it, onNext or onError could update
        // views of a discarded layout.
        if (subscription != null) subscription.unsubscribe();
    }
}
