/*
 * Shows the list of withdrawal records requested with "3" as the second argument, for the user ID
 * stored under "userID". It uses the same layout and view flow as PendingapprovalFragment.
 * onCreateView binds the views, creates the adapter and starts withdrawRecord. The request runs on
 * an IO thread, and its callbacks switch between the list and the no-data card on the main thread.
 * onDestroyView unsubscribes the stored subscription. WithdrawalrecordActivity reuses one instance
 * per tag, so hiding and showing the tab keeps the loaded list.
 */
package com.tx.weituyuncommunity.view.sonview.my.agency.withdrawal;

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
import com.tx.weituyuncommunity.adapter.WithdrawalAdapter;
import com.tx.weituyuncommunity.api.ApiRetrofit;
import com.tx.weituyuncommunity.entity.WithdrawRecordentity;
import com.tx.weituyuncommunity.util.SharedUtil;
import com.tx.weituyuncommunity.util.Showbuffer;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Description:已提现
 */
public class WithdrawnFragment extends Fragment {

    private RecyclerView recyclerView;
    private WithdrawalAdapter directAdapter;
    private TextView tv_no_date;
    private ImageView icon_novisitor;
    private Button loaddata;
    private MaterialCardView materialCardView;
    /** The record request, cancelled when the view is destroyed. */
    private Subscription subscription;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the same fragment_pendingapproval layout as PendingapprovalFragment, so every
        // ID looked up below has to exist in it.
        View view = inflater.inflate(R.layout.fragment_pendingapproval, container, false);
        tv_no_date = view.findViewById(R.id.tv_no_date);
        icon_novisitor = view.findViewById(R.id.image_no_visitor);
        loaddata = view.findViewById(R.id.loaddata);
        loaddata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A click reloads only while the button shows the text onError sets; any other
                // label leaves the click without effect.
                if (loaddata.getText().toString().equals("重新加载")){
                    withdrawRecord();
                }
            }
        });
        materialCardView = view.findViewById(R.id.cardnodataid);

        recyclerView = view.findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter is attached before the first load so that onNext can hand it the result
        // directly.
        directAdapter = new WithdrawalAdapter(getContext());
        recyclerView.setAdapter(directAdapter);
        // The first load starts here; it must follow the assignments above, since every callback
        // writes to those views.
        withdrawRecord();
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

    /**
     * 提现记录
     **/
    private void withdrawRecord() {
        // A new progress dialog is opened for each request, including every retry; onCompleted or
        // onError closes it.
        final Showbuffer showbuffer = new Showbuffer().showdialog(getContext());
        // subscribeOn runs the call on the IO scheduler, and observeOn delivers onNext and onError
        // on the main thread, where views may be changed.
        subscription = ApiRetrofit.getInstance().getApiService().withdrawRecord(SharedUtil.getString("userID"), "3")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<WithdrawRecordentity>() {
                    @Override
                    public void onCompleted() {
                        showbuffer.closedialog();
                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println(e);
                        showbuffer.closedialog();
                        // A failed request swaps the list for the card with the network message,
                        // the failure icon and the reload button.
                        recyclerView.setVisibility(View.GONE);
                        materialCardView.setVisibility(View.VISIBLE);
                        tv_no_date.setText("网络故障，请检查网络");
                        tv_no_date.setVisibility(View.VISIBLE);
                        icon_novisitor.setImageResource(R.drawable.icon_refreshfailed);
                        icon_novisitor.setVisibility(View.VISIBLE);
                        // This text enables the click handler's retry branch and must match its
                        // string exactly.
                        loaddata.setText("重新加载");
                        loaddata.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onNext(WithdrawRecordentity returnInfo) {
                        System.out.println(returnInfo);
                        Log.d("print", getClass().getSimpleName() + ">>>>------------->" + returnInfo);
                        // Only code 1 counts as data: the card parts are hidden and the result
                        // list goes to the adapter. Every other code shows the card with the
                        // no-record text and hides the icon and button.
                        if (returnInfo.getCode() == 1) {
                            materialCardView.setVisibility(View.GONE);
                            tv_no_date.setVisibility(View.GONE);
                            icon_novisitor.setVisibility(View.GONE);
                            loaddata.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            directAdapter.setDatas(returnInfo.getInfo().getResult());
                        } else {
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
        // Cancels a request still running, so its callbacks do not reach views that were destroyed
        // with this fragment's view.
        if (subscription != null) subscription.unsubscribe();
    }
}
