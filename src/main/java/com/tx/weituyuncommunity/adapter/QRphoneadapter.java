/*
 * Displays a list of image address strings, each loaded by Glide into one row's image view.
 * setDatas replaces the held list and redraws every row. A tap hands the listener the row position
 * together with the string at that position, so callers need not keep their own copy of the list.
 */
package com.tx.weituyuncommunity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tx.weituyuncommunity.R;

import java.util.ArrayList;
import java.util.List;

public class QRphoneadapter extends RecyclerView.Adapter<QRphoneadapter.MyViewHolder> {

    private Context context;
    private List<String> datas;

    public QRphoneadapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    /**
     * Keeps the caller's list object and rebinds all rows through notifyDataSetChanged.
     */
    public void setDatas(List<String> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_qrphone, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(QRphoneadapter.MyViewHolder holder, int position) {
        // Each string is the Glide load source; Glide fetches it and replaces any earlier load
        // into the same recycled image view.
        Glide.with(context).load(datas.get(position)).into(holder.qrphoneid);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView qrphoneid;

        public MyViewHolder(View itemView) {
            super(itemView);
            qrphoneid = itemView.findViewById(R.id.qrphoneid);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (onItemClickListener != null) {
                // The position is read at click time, so the string passed matches the row as it
                // is bound now.
                onItemClickListener.onClick(view, getAdapterPosition(), datas.get(getAdapterPosition()));
            }
        }
    }

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        //测试点击的是第几个子条目
        public void onClick(View view, int position, String s);

    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
