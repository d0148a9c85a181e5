package com.tx.weituyuncommunity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.tx.weituyuncommunity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Checkbox list of group names with no numbering, where every name starts checked.
 */
public class GroupnamesAdapter  extends RecyclerView.Adapter<GroupnamesAdapter.MyViewHolder> {

    /**
     * Keyed by name, so equal names share one checked state.
     */
    public Map<String, Boolean> mSelectMap = new HashMap<>();
    private List<String> datas;
    private Context context;
    private OnItemClickListener onItemClickListener;

    public GroupnamesAdapter(Context context){
        this.context = context;
        datas = new ArrayList<>();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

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
        View item = LayoutInflater.from(context).inflate(R.layout.item_groupname,parent,false);
        MyViewHolder myViewHolder = new GroupnamesAdapter.MyViewHolder(item);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.tv.setText(datas.get(position));

        // Unlike GroupnameAdapter, a name with no entry shows as checked. Only an explicit false
        // unchecks it.
        if (mSelectMap.get(datas.get(position)) != null) {
            if(mSelectMap.get(datas.get(position))){
                holder.tv.setChecked(true);
            }else
            {
                holder.tv.setChecked(false);
            }
        } else {
            holder.tv.setChecked(true);
        }
    }
    public class MyViewHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {
        CheckBox tv;

        public MyViewHolder(final View itemView){
            super(itemView);
            tv = itemView.findViewById(R.id.tv);
            tv.setOnCheckedChangeListener(this);

        }


        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            // The map and the listener are only updated when a listener is set.
            if (onItemClickListener != null){
                mSelectMap.put(datas.get(getAdapterPosition()),isChecked);
                onItemClickListener.onClick(getAdapterPosition(),datas.get(getAdapterPosition()),isChecked);
            }
        }
    }

    public interface OnItemClickListener{
        void onClick(int position,String name,boolean isChecked);
    }
}
