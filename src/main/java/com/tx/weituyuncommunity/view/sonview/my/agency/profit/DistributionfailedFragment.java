/*
 * Lists the agent's earnings records of type "3" in a RecyclerView. onCreateView inflates the
 * fragment_pendingapproval layout, sets up a ProfitAdapter and starts earningsRecord at once.
 * earningsRecord shows a loading dialog, fetches the records for the stored userID and switches
 * the screen between three states: the list, an empty-record card, or a network-failure card with
 * a retry button. The retry button's label also serves as the flag that allows a reload, and the
 * request is cancelled in onDestroyView.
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

public class DistributionfailedFragment extends Fragment {
    private RecyclerView recyclerView;
    private ProfitAdapter directAdapter;
    private TextView tv_no_date;
    private ImageView icon_novisitor;
    private MaterialCardView materialCardView;
    /**
     * Retry button; a click reloads only while its label is the retry text that onError sets.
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
        loaddata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because the click handler checks the label, a click does nothing unless the last
                // load failed; after a success or an empty result the button is also hidden.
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
    private void earningsRecord(){
        // Each call creates a new loading dialog, which onCompleted or onError closes.
        final Showbuffer showbuffer=new Showbuffer().showdialog(getContext());
        // Same endpoint as ReceivedaccountFragment but with type "3"; callbacks are delivered on
        // the main thread because they update views.
        subscription = ApiRetrofit.getInstance().getApiService().earningsRecord(SharedUtil.getString("userID"),"3")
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
                        // Failure state: the list is hidden and the card shows the network message
                        // and failure icon. The button is relabelled to the retry text, so its
                        // click handler will now reload.
                        recyclerView.setVisibility(View.GONE);
                        materialCardView.setVisibility(View.VISIBLE);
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
                        // A code of 1 shows the list and hands the result rows to the adapter. Any
                        // other code is treated as no records, without a retry button, because the
                        // request itself succeeded.
                        if(profitentity.getCode()==1){
                            materialCardView.setVisibility(View.GONE);
                            tv_no_date.setVisibility(View.GONE);
                            icon_novisitor.setVisibility(View.GONE);
                            loaddata.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            directAdapter.setDatas(profitentity.getInfo().getResult());
                        }else{
                            tv_no_date.setText("暂无记录");
                            tv_no_date.setVisibility(View.VISIBLE);
                            icon_novisitor.setVisibility(View.GONE);
                            materialCardView.setVisibility(View.VISIBLE);
                            loaddata.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The callbacks write to views of this fragment's layout, so delivery is stopped once that
        // view is destroyed.
        if (subscription != null) subscription.unsubscribe();
    }
}
