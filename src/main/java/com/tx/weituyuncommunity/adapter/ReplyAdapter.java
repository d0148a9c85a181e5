/*
 * Lists auto-reply entries, each row showing a keyword and either a reply text or a reply picture.
 * setDatas replaces the list and redraws every row. onBindViewHolder reduces the keyword field's
 * list text to its first item and switches between text and picture by whether reply text exists.
 * A tap passes the whole entry to the listener, while a long press passes only the row position.
 */
package com.tx.weituyuncommunity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tx.weituyuncommunity.R;
import com.tx.weituyuncommunity.entity.PersonalAutoentity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ReplyAdapter extends RecyclerView.Adapter<ReplyAdapter.MyViewHolder> {

    private Context context;
    private List<PersonalAutoentity.InfoBean> datas;

    public ReplyAdapter(Context context) {
        this.context = context;
        datas = new ArrayList<>();
    }

    public void setDatas(List<PersonalAutoentity.InfoBean> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public ReplyAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_reply, parent, false);
        ReplyAdapter.MyViewHolder holder = new ReplyAdapter.MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(ReplyAdapter.MyViewHolder holder, int position) {
        // Show only the first keyword of the list text
        String withoutopen = datas.get(position).getKeywordstr().toString().replace("[", "");
        String withoutbrackets = withoutopen.replace("]", "");
        // Line breaks of any style are removed so a multi-line list text still yields one-line
        // keywords.
        String oneline = withoutbrackets.replaceAll("\r\n|\r|\n", "");
        // Trace: a keyword value printing as "[hello, world]" becomes "hello, world", splits on
        // comma-space into "hello" and "world", and "hello" is shown. An empty "[]" leaves an
        // empty string, which split returns as one empty item, so the keyword view is blank. A
        // keyword that itself holds a comma-space is cut there.
        String[] dataStr = oneline.split(", ");
        List<String> list = Arrays.asList(dataStr);
        String firstkeyword = list.get(0);
        holder.textkeyword.setText(firstkeyword);
        // Empty or null reply text means a picture reply; both branches set both views' visibility
        // so a recycled row never keeps the previous entry's content.
        if (!TextUtils.isEmpty(datas.get(position).getReplystr())) {
            holder.textreply.setText(datas.get(position).getReplystr());
            holder.textreply.setVisibility(View.VISIBLE);
            holder.replyimage.setVisibility(View.GONE);
        }else {
            holder.textreply.setVisibility(View.GONE);
            holder.replyimage.setVisibility(View.VISIBLE);
            // If the picture fails to load, the icon_commodity drawable is shown instead.
            Glide.with(context).load(datas.get(position).getPicturepath()).error(R.drawable.icon_commodity).into(holder.replyimage);
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener{
        TextView textkeyword, textreply;
        ImageView replyimage;

        public MyViewHolder(View itemView) {
            super(itemView);
            textkeyword = itemView.findViewById(R.id.textkeyword);
            textreply = itemView.findViewById(R.id.textreply);
            replyimage = itemView.findViewById(R.id.replyimage);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (onItemClickListener != null) {
                // Hands over the entry object at the current position as held in the list given to
                // setDatas.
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
        public void onClick(View view, PersonalAutoentity.InfoBean infoBean);
        public void onLongClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

}
