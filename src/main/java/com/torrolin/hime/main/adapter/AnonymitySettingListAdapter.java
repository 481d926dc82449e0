/*
 * Backs a list of up to three anonymity names, each with a delete button, followed by an add cell
 * while fewer than three names are held. Two view types are used, name rows and the add cell, and
 * each keeps its own holder in the view tag for recycling. Taps on delete and add go to one
 * listener with the position and an action code. delete(position) removes a name and refreshes,
 * which brings the add cell back once the list drops below three.
 */
package com.torrolin.hime.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrolin.hime.R;
import com.torrolin.hime.widget.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class AnonymitySettingListAdapter extends BaseAdapter {

    private Context mContext;

    private List<String> mList;
    /**
     * TYPE_ITEM and TYPE_ADD are view types and stay within 0..1, as getViewTypeCount requires;
     * DELETE is only an action code sent to the listener.
     */
    public static final int TYPE_ITEM = 0; // 获得datas中每项的数据。
    public static final int TYPE_ADD = 1; // 加号的位置布局
    public static final int DELETE = 2; // 删除
    private OnItemClickListener mListener;

    public AnonymitySettingListAdapter(Context context, List<String> list) {
        mContext = context;
        mList = new ArrayList<>();
        mList.addAll(list);
    }

    @Override
    public int getCount() {
        if (mList == null || mList.size() == 0) {
            return 1;
        }
        // Example: 2 names give 3 rows, the last one being the add cell; 5 names give 3 rows, all
        // names, with no add cell; no names give 1 row, the add cell alone.
        return ((mList.size() >= 3) ? 3 : mList.size() + 1);
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        //多样性，类型数
        return 2;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    public int getItemViewType(int position) {
        if (mList.size() >= 3) {
            return TYPE_ITEM;
        }

        // Below three names the add cell sits right after the last name, at position mList.size().
        if (position != mList.size()) {
            return TYPE_ITEM;
        }
        return TYPE_ADD;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        AddViewHolder addViewHolder;
        View view;


        int type = getItemViewType(position);
        if (type == TYPE_ITEM) { // 正常View
            //获得ViewHolder
            if (convertView == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.fragment_anonymity_setting_list_item,
                        parent,false);

                holder.name = view.findViewById(R.id.name);
                holder.delete = view.findViewById(R.id.delete);
                holder.type = view.findViewById(R.id.type);

                view.setTag(holder);
            } else {
                view = convertView;
                // A recycled view carries the holder of its own type in its tag, because the list
                // hands back only views of the type requested for the position.
                holder = (ViewHolder) view.getTag();
            }

            bindView(position, holder);
        } else if (type == TYPE_ADD) { //  加号位置View
            if (convertView == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.fragment_anonymity_list_item_add,
                        parent, false);
                addViewHolder = new AddViewHolder();
                addViewHolder.add = view.findViewById(R.id.add);
                view.setTag(addViewHolder);
            } else {
                view = convertView;
                addViewHolder = (AddViewHolder) view.getTag();
            }
            addBindView(position,addViewHolder);
        } else {
            view = null;
        }

        return view;
    }

    //加号布局事件
    private void addBindView(int position, AddViewHolder viewHolder) {
        // The click listener is set again on every bind so that it captures the current position
        // of a recycled view.
        viewHolder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view ) {
                if (mListener != null) {
                    mListener.onItemClick(view, position, TYPE_ADD);
                }
            }
        });
    }

    private void bindView(int position, ViewHolder holder) {
        holder.name.setText(mList.get(position));
        holder.delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mListener != null) {
                    mListener.onItemClick(view,position, DELETE);
                }
            }
        });
    }

    //加号
    class AddViewHolder {
        private  ImageView add;
    }

    class ViewHolder {
        private TextView name;
        private ImageView delete;
        private TextView type;
    }

    public void delete(int position) {
        if (mList != null) {
            // Positions after the removed one shift down by one, and the notify rebinds every row
            // so that their listeners pick up the new positions.
            mList.remove(position);
            notifyDataSetChanged();
        }
    }
}
