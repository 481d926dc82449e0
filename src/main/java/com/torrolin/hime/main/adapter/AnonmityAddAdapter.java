/*
 * Shows anonymity identities with icon, category and intro, and marks one as chosen by opacity:
 * full alpha for the chosen item and 0.3 for the rest. Before any tap, the item whose id equals
 * the anonymity id stored in UserManager is drawn as chosen. A tap records its position and
 * rebinds every item, and getSelItem then returns that item's id.
 */
package com.torrolin.hime.main.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torrolin.hime.R;
import com.torrolin.hime.network.UserManager;
import com.torrolin.hime.release.bean.AnonymityTypeInfo;
import com.torrolin.hime.widget.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class AnonmityAddAdapter extends RecyclerView.Adapter {

    private Context mContext;
    private List<AnonymityTypeInfo> mList;
    private OnItemClickListener mListener;
    /**
     * -1 means nothing has been tapped yet.
     */
    private int selPosition = -1;   //被选中的选项
    /**
     * Stored anonymity id used for the preselection; it is cleared the first time an item is drawn
     * as chosen.
     */
    private String selId;

    public AnonmityAddAdapter(Context context, List<AnonymityTypeInfo> list) {
        mContext = context;
        mList = new ArrayList<>();
        mList.addAll(list);

        selId = UserManager.getInstance().getAnonymityId();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.anonymity_add_list_item, parent, false);

        return new AnonmityAddAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        AnonmityAddAdapter.ViewHolder viewHolder = (AnonmityAddAdapter.ViewHolder) holder;

        viewHolder.name.setText(mList.get(position).getIcon_category());
        viewHolder.intro.setText(mList.get(position).getIcon_intro());
        Glide.with(mContext).load(mList.get(position).getIcon()).into(viewHolder.image);


        // Example: the stored id matches item 2. Binding item 2 shows it bright and clears selId,
        // while the other items are dimmed. After item 0 is tapped, item 0 takes the else branch,
        // and item 2, with selId now empty, is dimmed.
        if (selPosition != position) {
            if (!TextUtils.isEmpty(selId) && selId.equals(mList.get(position).getIcon_id())) {
                selId = "";
                viewHolder.image.setAlpha(1f);
                viewHolder.name.setAlpha(1f);
                viewHolder.intro.setAlpha(1f);
                return;
            }
            viewHolder.image.setAlpha(0.3f);
            viewHolder.name.setAlpha(0.3f);
            viewHolder.intro.setAlpha(0.3f);
        } else {
            selId = "";
            viewHolder.image.setAlpha(1f);
            viewHolder.name.setAlpha(1f);
            viewHolder.intro.setAlpha(1f);
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public void setItemListener(OnItemClickListener listener) {
        mListener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView image;
        TextView intro;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            name= itemView.findViewById(R.id.name);
            image= itemView.findViewById(R.id.image);
            intro= itemView.findViewById(R.id.intro);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(v, getAdapterPosition(), 0);

                        //点击后颜色改变，只改变被点击颜色
                        selPosition = getAdapterPosition();
                        // Every item is rebound so that the previously bright item is dimmed too.
                        // The selection only changes when a listener is set, since these lines sit
                        // inside its null check.
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    public String getSelItem() {
        // Only a tapped position counts here; the preselected stored id is not returned.
        if (selPosition >= 0) {
            return mList.get(selPosition).getIcon_id();
        }
        return "";
    }
}
