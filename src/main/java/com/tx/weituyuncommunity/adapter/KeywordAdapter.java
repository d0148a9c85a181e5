package com.tx.weituyuncommunity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tx.weituyuncommunity.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Keyword list with an extra "add" row at the end, so an empty list still shows that row.
 */
public class KeywordAdapter extends RecyclerView.Adapter {
    private List<String> datas;
    private Context context;
    private KeywordAdapter.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
    public KeywordAdapter(Context context){
        this.context = context;
        datas = new ArrayList<>();
    }
    public void setDatas(List<String> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }//对数据进行删除

    /**
     * Changes the list passed to setDatas itself, so the caller's list loses the item too.
     */
    public void remove(int position) {
        datas.remove(position);
        notifyDataSetChanged();
    }
    //对数据进行清除
    public void cleanDatas() {
        // Empties the caller's list in place. Only the footer row stays visible.
        datas.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the footer, which sits at position datas.size().
        return datas.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemview;
        RecyclerView.ViewHolder holder = null;
        // The footer gets a plain holder with only the add button wired up. It holds no keyword
        // text.
        if (viewType == VIEW_TYPE_FOOT) {
            itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_empty_productmall, parent, false);
            TextView addkeyword = itemview.findViewById(R.id.addkeyword);
            addkeyword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.addonClick();
                    }
                }
            });
            holder = new RecyclerView.ViewHolder(itemview) {
            };
        } else {
            itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_groupmessage, parent, false);
            holder = new MyViewHolder(itemview);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
         // The footer holder is not a MyViewHolder, so this check keeps datas.get from running
         // past the end.
         if(holder instanceof MyViewHolder){
            ((MyViewHolder) holder).keywordid.setText(datas.get(position));

        }

    }
    public class MyViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener,View.OnLongClickListener {
        TextView keywordid;
        ImageView delete;
        public MyViewHolder (final View itemView) {
            super(itemView);
            keywordid = itemView.findViewById(R.id.keywordid);
            delete = itemView.findViewById(R.id.delete);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // The delete button passes both the position and the keyword text at that
                        // position.
                        onItemClickListener.deleteposition(getAdapterPosition(),datas.get(getAdapterPosition()));
                    }

                }
            });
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
        void addonClick();
        void deleteposition(int positon,String name);

    }
    @Override
    public int getItemViewType(int position) {
        // Only the last position, one past the keyword data, is the footer. Every other position
        // is a keyword row.
        if (position == datas.size()) {
            return VIEW_TYPE_FOOT;
        }
        return VIEW_TYPE_ITEM;
    }

    /**
     * The view types differ only so the footer gets its own layout.
     */
    public static final int VIEW_TYPE_ITEM = 1;
    public static final int VIEW_TYPE_FOOT = 0;

}
