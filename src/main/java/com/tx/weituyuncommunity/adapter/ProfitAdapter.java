/*
 * Shows a list of profit records in a RecyclerView, one row per record, reusing the withdrawal row
 * layout. The owner passes a whole list through setDatas, which replaces the held list and redraws
 * every row. onBindViewHolder then fills the amount, content and time text and picks an icon and
 * amount color from the record type. Taps and long presses on a row go, with the row's adapter
 * position, to the one listener given through setOnItemClickListener.
 */
package com.tx.weituyuncommunity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tx.weituyuncommunity.R;
import com.tx.weituyuncommunity.entity.Profitentity;

import java.util.ArrayList;
import java.util.List;

public class ProfitAdapter extends RecyclerView.Adapter<ProfitAdapter.MyViewHolder> {

    private Context context;
    /**
     * Starts empty, so getItemCount returns 0 before any data is set.
     */
    private List<Profitentity.InfoBean.ResultBean> datas;

    public ProfitAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    /**
     * Replaces the whole list rather than appending, keeping the caller's list object itself, and
     * notifyDataSetChanged rebinds every visible row.
     */
    public void setDatas(List<Profitentity.InfoBean.ResultBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView, not the inflater, adds the row, while the
        // parent still supplies layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.item_withdrawal, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ProfitAdapter.MyViewHolder holder, int position) {
        // The amount always gets a leading plus sign, e.g. a money value of 12.5 shows as "+12.5".
        holder.profitnumber.setText("+" + datas.get(position).getMoney());
        holder.withdrawaltime.setText(datas.get(position).getContent());
        holder.withdrawalodd.setText("用户充值时间："+datas.get(position).getCreTime());
        // Type is compared as a string. "1", "2" and "3" each set both the icon and the amount
        // color. A null or other type shows no icon and the default color, so a recycled row
        // keeps nothing of the record it showed before.
        holder.bclogo.setBackgroundResource(0);
        holder.profitnumber.setTextColor(Color.parseColor("#333333"));
        if (datas.get(position).getType() != null) {
            if (datas.get(position).getType().equals("1")) {
                holder.bclogo.setBackgroundResource(R.drawable.icon_receivedaccount);
                holder.profitnumber.setTextColor(Color.parseColor("#333333"));
            } else if (datas.get(position).getType().equals("2")) {
                holder.profitnumber.setTextColor(Color.parseColor("#999999"));
                holder.bclogo.setBackgroundResource(R.drawable.icon_tobeissued);
            } else if (datas.get(position).getType().equals("3")) {
                holder.profitnumber.setTextColor(Color.parseColor("#EB3E3E"));
                holder.bclogo.setBackgroundResource(R.drawable.icon_distributionfailed);
            }
        }
    }

    /**
     * Finds its four views once at creation and registers itself for both click kinds, so binding
     * only sets text and images.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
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
            if (onItemClickListener != null) {
                onItemClickListener.onLongClick(view, getAdapterPosition());
                return true;
            }
            return false;
        }
    }

    /**
     * Single listener, null until setOnItemClickListener is called; both click handlers do nothing
     * while it is null.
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
