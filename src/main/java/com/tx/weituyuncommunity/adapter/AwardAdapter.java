package com.tx.weituyuncommunity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tx.weituyuncommunity.R;
import com.tx.weituyuncommunity.entity.Awardrecordentity;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows award records, each with its type and the time the award arrived.
 */
public class AwardAdapter  extends RecyclerView.Adapter<AwardAdapter.MyViewHolder> {
    private List<Awardrecordentity.InfoBean> datas;
    private Context context;
    private AwardAdapter.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public AwardAdapter(Context context){
        this.context = context;
        datas = new ArrayList<>();
    }
    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show after
     * the next notify.
     */
    public void setDatas(List<Awardrecordentity.InfoBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public AwardAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(context).inflate(R.layout.item_award,parent,false);
        AwardAdapter.MyViewHolder myViewHolder = new AwardAdapter.MyViewHolder(item);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final AwardAdapter.MyViewHolder holder, final int position) {
        // The time text always carries the fixed arrival label in front of the date.
        holder.time.setText("奖励到账时间："+datas.get(position).getCreTime());
        holder.type.setText(datas.get(position).getType());
    }
    public class MyViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener,View.OnLongClickListener {
        TextView type;
        TextView time;

        public MyViewHolder (final View itemView) {
            super(itemView);
            time = itemView.findViewById(R.id.time);
            type = itemView.findViewById(R.id.type);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Clicks are dropped until a listener is set. The position can be -1 while the list is
            // changing.
            if (onItemClickListener != null){
                onItemClickListener.onClick(v,getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (onItemClickListener != null){
                onItemClickListener.onLongClick(v,getAdapterPosition());
                // Returns true only when a listener handled the long press. Otherwise the view's
                // normal handling continues.
                return true;
            }
            return false;
        }
    }
    public interface OnItemClickListener{
        void onClick(View view,int positon);
        void onLongClick(View view,int positon);
    }
}
