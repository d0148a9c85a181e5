/*
 * Shows a feed of resource posts, each row with a creation time, poster name, post image and
 * poster avatar loaded through Glide. Data arrives by setDatas for a new list, addDatas to append
 * a page, or refresh to empty the list. Each of these calls notifyDataSetChanged to redraw all
 * rows. A tap gives the listener the post object at that row; a long press gives only its
 * position.
 */
package com.tx.weituyuncommunity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tx.weituyuncommunity.R;
import com.tx.weituyuncommunity.entity.Resourcesentity;

import java.util.ArrayList;
import java.util.List;

public class ResourcesAdapter extends RecyclerView.Adapter<ResourcesAdapter.MyViewHolder> {
    private Context context;
    private List<Resourcesentity.InfoBean> datas;

    public ResourcesAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    /**
     * Keeps the caller's list object itself, so later addDatas and refresh calls add to and clear
     * that same list.
     */
    public void setDatas(List<Resourcesentity.InfoBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    /**
     * Appends to whichever list is held; after setDatas that is the caller's list, which grows
     * too. The full notify redraws every row, not only the new ones.
     */
    public void addDatas(List<Resourcesentity.InfoBean> datas){
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Empties the held list in place, so getItemCount drops to 0 until new data is added.
     */
    public void refresh(){
        this.datas.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_resources, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ResourcesAdapter.MyViewHolder holder, int position) {
        holder.tiemid.setText(datas.get(position).getCreTime());
        holder.username.setText(datas.get(position).getLogoName());
        // Two separate Glide loads per bind, each into its own image view.
        Glide.with(context).load(datas.get(position).getImgUrl()).into(holder.resourcesimage);
        Glide.with(context).load(datas.get(position).getLogoUrl()).into(holder.imagemyheard);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        TextView tiemid, username;
        ImageView resourcesimage, imagemyheard;

        public MyViewHolder(View itemView) {
            super(itemView);
            tiemid = itemView.findViewById(R.id.tiemid);
            username = itemView.findViewById(R.id.username);
            resourcesimage = itemView.findViewById(R.id.resourcesimage);
            imagemyheard = itemView.findViewById(R.id.imagemyheard);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (onItemClickListener != null) {
                // Reads the position at click time and passes the post object held at that index.
                onItemClickListener.onClick(view, datas.get(getAdapterPosition()));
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

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        public void onClick(View view, Resourcesentity.InfoBean infoBean);

        public void onLongClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
