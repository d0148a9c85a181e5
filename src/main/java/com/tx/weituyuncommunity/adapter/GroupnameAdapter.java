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
 * Numbered checkbox list of group names; no entry means unchecked.
 */
public class GroupnameAdapter extends RecyclerView.Adapter<GroupnameAdapter.MyViewHolder> {

    /**
     * Checked state is kept by name, not by position, so two equal names share one state.
     */
    public Map<String, Boolean> mSelectMap = new HashMap<>();
    private List<String> datas;
    private Context context;
    private OnItemClickListener onItemClickListener;

    public GroupnameAdapter(Context context){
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
    public List<String> getDatas(){
        return datas;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(context).inflate(R.layout.item_groupname,parent,false);
        MyViewHolder myViewHolder = new GroupnameAdapter.MyViewHolder(item);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Numbering starts at 1, so position 0 shows as "1.name".
        holder.tv.setText((position+1)+"."+datas.get(position));
        // Only an entry set to true checks the box. A missing entry or false leaves it unchecked.
        if(mSelectMap.get(datas.get(position))!=null) {
            if(mSelectMap.get(datas.get(position))){
                holder.tv.setChecked(mSelectMap.get(datas.get(position)));

            }else
            {
                holder.tv.setChecked(false);
            }
        }
        else {
            holder.tv.setChecked(false);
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

            // The map is only written while a listener is set, so without one no selection is
            // kept.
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
