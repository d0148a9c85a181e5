/*
 * Lists withdrawal records, one row each, showing amount, start time, serial number and a status
 * icon. setDatas replaces the list and redraws every row. onBindViewHolder fills the text fields
 * and chooses the icon from the status string. Taps and long presses forward the row position to
 * the single registered listener.
 */
package com.tx.weituyuncommunity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tx.weituyuncommunity.R;
import com.tx.weituyuncommunity.entity.WithdrawRecordentity;

import java.util.ArrayList;
import java.util.List;

public class WithdrawalAdapter extends RecyclerView.Adapter<WithdrawalAdapter.MyViewHolder> {

    private Context context;
    /**
     * Starts empty so the list shows no rows until setDatas supplies records.
     */
    private List<WithdrawRecordentity.InfoBean.ResultBean> datas;

    public WithdrawalAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    /**
     * Keeps the caller's list object and rebinds all visible rows.
     */
    public void setDatas(List<WithdrawRecordentity.InfoBean.ResultBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same row layout and view ids as ProfitAdapter, so both holders look up
        // identical views.
        View view = LayoutInflater.from(context).inflate(R.layout.item_withdrawal, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(WithdrawalAdapter.MyViewHolder holder, int position) {
        // The amount gets a leading plus sign, e.g. 100 shows as "+100", while the start time and
        // serial number follow fixed labels.
        holder.profitnumber.setText("+" + datas.get(position).getAmount());
        holder.withdrawaltime.setText("提现发起时间：" + datas.get(position).getAddtime());
        holder.withdrawalodd.setText("提现流水号：" + datas.get(position).getOdd());
        // Status is compared as a string. "1" shows the pending-approval icon, any other non-null
        // value shows the withdrawn icon, and null shows no icon.
        holder.bclogo.setBackgroundResource(0);
        if (datas.get(position).getStatus() != null) {
            if (datas.get(position).getStatus().equals("1")) {
                holder.bclogo.setBackgroundResource(R.drawable.icon_pendingapproval);
            } else {
                holder.bclogo.setBackgroundResource(R.drawable.icon_withdrawns);
            }
        }
    }

    /**
     * Looks up its views once and registers itself for both click kinds.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener{
        TextView profitnumber, withdrawaltime, withdrawalodd;
        ImageView bclogo;

        public MyViewHolder(View itemView) {
            super(itemView);
            profitnumber = itemView.findViewById(R.id.profitnumber);
            withdrawaltime = itemView.findViewById(R.id.withdrawaltime);
            withdrawalodd = itemView.findViewById(R.id.withdrawalodd);
            bclogo = itemView.findViewById(R.id.bclogo);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (onItemClickListener != null) {
                onItemClickListener.onClick(view, getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View view) {
            // Returns true only when a listener took the long press; otherwise the view handles it
            // as usual.
            if (onItemClickListener != null) {
                onItemClickListener.onLongClick(view, getAdapterPosition());
                return true;
            }
            return false;
        }
    }

    /**
     * Null until setOnItemClickListener is called; clicks before that are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        //测试点击的是第几个子条目
        public void onClick(View view, int position);

        public void onLongClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
