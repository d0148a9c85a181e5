package com.tx.weituyuncommunity.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tx.weituyuncommunity.R;
import com.tx.weituyuncommunity.entity.MyInvitationentity;
import com.tx.weituyuncommunity.util.OnMultiClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists invited users with avatar, nickname, recharge status and registration time.
 */
public class MyInvitationAdapter extends RecyclerView.Adapter<MyInvitationAdapter.MyViewHolder> {
    private List<MyInvitationentity.InfoBean.ResultBean> datas;
    private Context context;
    private MyInvitationAdapter.OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public MyInvitationAdapter(Context context){
        this.context = context;
        datas = new ArrayList<>();
    }
    public void setDatas(List<MyInvitationentity.InfoBean.ResultBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public MyInvitationAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(context).inflate(R.layout.item_myinvitation,parent,false);
        MyInvitationAdapter.MyViewHolder myViewHolder = new MyInvitationAdapter.MyViewHolder(item);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyInvitationAdapter.MyViewHolder holder, final int position) {
        // An avatar is only loaded when a URL is present. An empty URL shows the default avatar, so
        // a recycled row does not keep another user's.
        if(!TextUtils.isEmpty(datas.get(position).getHeadTmg())){
            Glide.with(context).load(datas.get(position).getHeadTmg()).into(holder.imagemyheard);
        }else{
            Glide.with(context).load(R.drawable.icon_memberheard).into(holder.imagemyheard);
        }
        // Empty nicknames, status codes and times are all shown as "***".
        if(!TextUtils.isEmpty(datas.get(position).getNickname())){
            holder.name.setText(datas.get(position).getNickname());
        }else{
            holder.name.setText("***");

        }
        holder.state.setTextColor(context.getResources().getColor(R.color.text));
        if(!TextUtils.isEmpty(datas.get(position).getType())){
            // Status codes: "1" means not recharged, "2" recharged (green) and "3" refunded (red).
            // Only "2" and "3" change the text colour from the default set above.
            switch (datas.get(position).getType()){
                case "1":
                    holder.state.setText("未充值");
                    break;
                case "2":
                    holder.state.setText("已充值");
                    holder.state.setTextColor(Color.parseColor("#42DE24"));
                    break;
                case "3":
                    holder.state.setText("已退款");
                    holder.state.setTextColor(Color.parseColor("#EB3E3E"));

                    break;
            }
        }else{
            holder.state.setText("***");
        }
        if(!TextUtils.isEmpty(datas.get(position).getRegTime())){
            holder.time.setText(datas.get(position).getRegTime());
        }else{
            holder.time.setText("***");

        }
    }
    public class MyViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener,View.OnLongClickListener {
        TextView name;
        TextView state;
        TextView time;
        /**
         * The phone view is never filled in onBindViewHolder. It serves only as a click target for
         * the phone number.
         */
        TextView phonenumber;
        ImageView imagemyheard;

        public MyViewHolder (final View itemView) {
            super(itemView);
            imagemyheard = itemView.findViewById(R.id.imagemyheard);
            phonenumber = itemView.findViewById(R.id.phonenumber);
            time = itemView.findViewById(R.id.time);
            state = itemView.findViewById(R.id.state);
            name = itemView.findViewById(R.id.name);


            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);

            // The phone number is read from the item at click time using the holder's current
            // position, not the position at bind time.
            phonenumber.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (onItemClickListener != null){
                        onItemClickListener.onClicknumberphone(v,datas.get(getAdapterPosition()).getPhone());
                    }
                }
            });
        }

        @Override
        public void onClick(View v) {
            if (onItemClickListener != null){
                onItemClickListener.onClick(v,getAdapterPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (onItemClickListener != null){
                onItemClickListener.onLongClick(v,getAdapterPosition());
                return true;
            }
            return false;
        }
    }
    public interface OnItemClickListener{
        void onClick(View view,int positon);
        void onLongClick(View view,int positon);
        /**
         * Gives the raw phone string of the clicked item, which may be empty or null.
         */
        void onClicknumberphone(View view,String phoneNumber);

    }
}
