package com.tx.weituyuncommunity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tx.weituyuncommunity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Read-only keyword list: no footer and no delete button, so the row count equals the data size.
 */
public class KeywordlookAdapter extends RecyclerView.Adapter {
    private List<String> datas;
    private Context context;
    private KeywordlookAdapter.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    public KeywordlookAdapter(Context context){
        this.context = context;
        datas = new ArrayList<>();
    }
    public void setDatas(List<String> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }//对数据进行删除

    /**
     * Removes from the caller's list directly, because setDatas keeps that list rather than a
     * copy.
     */
    public void remove(int position) {
        datas.remove(position);
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemview;
        RecyclerView.ViewHolder holder = null;
        itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_keywordlook, parent, false);
        holder = new MyViewHolder(itemview);

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // Only MyViewHolder is ever created here, so this check always passes.
        if(holder instanceof MyViewHolder){
          ((MyViewHolder) holder).keywordid.setText(datas.get(position));

        }

    }
    public class MyViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener,View.OnLongClickListener {
        TextView keywordid;
        public MyViewHolder (final View itemView) {
            super(itemView);
            keywordid = itemView.findViewById(R.id.keywordid);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }


        @Override
        public boolean onLongClick(View v) {
            if (onItemClickListener != null){
                onItemClickListener.onLongClick(v,getAdapterPosition());
                return true;
            }
            return false;
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null){
                onItemClickListener.onClick(v,getAdapterPosition());
            }
        }
    }
    public interface OnItemClickListener {
        void onClick(View view,int positon);
        void onLongClick(View view,int positon);

    }

}
