package com.tx.weituyuncommunity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tx.weituyuncommunity.R;
import com.tx.weituyuncommunity.entity.PersonalAutogotogroupentity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists auto-join groups, showing the first keyword and the group name for each.
 */
public class GotogroupAdapter extends RecyclerView.Adapter<GotogroupAdapter.MyViewHolder> {
    private List<PersonalAutogotogroupentity.InfoBean> datas;
    private Context context;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public GotogroupAdapter(Context context){
        this.context = context;
        datas = new ArrayList<>();
    }
    public void setDatas(List<PersonalAutogotogroupentity.InfoBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }



    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public GotogroupAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(context).inflate(R.layout.item_gotogroup,parent,false);
        GotogroupAdapter.MyViewHolder myViewHolder = new GotogroupAdapter.MyViewHolder(item);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final GotogroupAdapter.MyViewHolder holder, final int position) {

        // Turns the keyword list's text form into its first entry. For example "[apple, pear]"
        // becomes "apple, pear", which splits into "apple" and "pear", and "apple" is shown. An
        // empty list "[]" gives "", which splits to one empty string, so the keyword view is
        // blank.
        String keyword = datas.get(position).getKeywordstr().toString();
        String withoutopen = keyword.replace("[", "");
        String withoutbrackets = withoutopen.replace("]", "");
        // Line breaks are removed before splitting, so entries spread across lines still separate
        // on ", ".
        String oneline = withoutbrackets.replaceAll("\r\n|\r|\n", "");
        String[] split = oneline.split(", ");
        List<String> list=Arrays.asList(split);
        holder.textkeyword.setText(list.get(0));
        holder.textgroupname.setText(datas.get(position).getGroupname());
    }
    public class MyViewHolder extends RecyclerView.ViewHolder implements  View.OnClickListener,View.OnLongClickListener {
        TextView textkeyword;
        TextView textgroupname;

        public MyViewHolder (final View itemView) {
            super(itemView);
            textkeyword = itemView.findViewById(R.id.textkeyword);
            textgroupname = itemView.findViewById(R.id.textgroupname);

            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }


        @Override
        public void onClick(View v) {
            if (onItemClickListener != null){
                // A short click passes the whole item, while a long click passes only its
                // position.
                onItemClickListener.onClick(v,datas.get(getAdapterPosition()));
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
        void onClick(View view,PersonalAutogotogroupentity.InfoBean time);
        void onLongClick(View view,int positon);

    }
}
