/*
 * Runs a photo editing grid of up to maxSize image paths, followed by an add tile while fewer than
 * maxSize are present. getItemCount and getItemViewType both work from mList and maxSize, which
 * keeps the add tile at the last position. A long press on any image switches on a shared edit
 * mode that shows a delete button on every image. Deletes, drag moves (onMove) and swipes
 * (onSwiped) change mList directly and then notify the view.
 */
package com.torrolin.hime.mine.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.torrolin.hime.R;
import com.torrolin.hime.widget.MoveTouchCallback;
import com.torrolin.hime.widget.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EditPhotoAdapter extends RecyclerView.Adapter implements MoveTouchCallback.ItemTouchAdapter {

    public static final int ITEM_ADD = 0;
    public static final int ITEM_IMAGE = 1;
    public static final int ITEM_IMAGE_EDIT_STATE = 2;
    /**
     * Static, so every instance shares one edit mode; long press and setState both write it.
     */
    public static boolean isEdit = false;
    private List<String> mList;
    private Context mContext;
    private OnItemClickListener mListener;
    private int maxSize = 6;

    public EditPhotoAdapter(Context context, List<String> list) {
        mContext = context;
        mList = new ArrayList<>();
        if (list != null) {
            mList.addAll(list);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // ITEM_IMAGE_EDIT_STATE never comes from getItemViewType; it is only passed to the
        // listener, so only the add and image types reach this method.
        if (viewType == ITEM_ADD) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.edit_photo_add_item, parent, false);
            AddViewHolder holder = new AddViewHolder(view);
            return holder;
        } else if (viewType == ITEM_IMAGE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.edit_photo_list_item, parent, false);
            ViewHolder holder = new ViewHolder(view);
            return holder;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == ITEM_ADD) {
            // The add tile needs no binding; its click handler is set once when the holder is
            // built.
            AddViewHolder addViewHolder = (AddViewHolder) holder;
        } else if (viewType == ITEM_IMAGE) {
            ViewHolder viewHolder = (ViewHolder) holder;
            Glide.with(mContext).load(mList.get(position)).into(viewHolder.image);
            if (isEdit) {
                viewHolder.delete.setVisibility(View.VISIBLE);
            } else {
                viewHolder.delete.setVisibility(View.GONE);
            }
        }
    }

    class AddViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout add;

        public AddViewHolder(@NonNull View itemView) {
            super(itemView);
            add = itemView.findViewById(R.id.add);
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(v, getAdapterPosition(), ITEM_ADD);
                    }
                }
            });
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        ImageView delete;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            delete = itemView.findViewById(R.id.delete);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the path at the current position as a swipe does, then notifies a
                    // range change so the rows after it rebind with their shifted positions. A row
                    // already removed (a second quick tap) has no position and removes nothing.
                    int position = getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    onSwiped(position);
                    notifyItemRangeChanged(position, getItemCount());
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Only the first long press turns on edit mode and notifies the listener with
                    // ITEM_IMAGE_EDIT_STATE; returning true consumes the press even when edit mode
                    // is already on.
                    if (!isEdit) {
                        isEdit = true;
                        if (mListener != null) {
                            mListener.onItemClick(v, getAdapterPosition(), ITEM_IMAGE_EDIT_STATE);
                        }
                        notifyDataSetChanged();
                    }
                    return true;
                }
            });
        }
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemCount() {

        // Example counts: 0 paths give 1 (add tile only), 3 paths give 4 (three images plus add),
        // and 6 paths give 6 (add tile hidden).
        int count = mList != null && mList.size() != 0 ?
                (mList.size() >= maxSize ? mList.size() : mList.size() + 1) : 1;
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        if (mList != null && mList.size() != 0) {
            // The add tile sits at index mList.size(), for example position 3 when there are three
            // paths, and only while below maxSize.
            if (position == mList.size() && mList.size() < maxSize) {
                return ITEM_ADD;
            }
            return ITEM_IMAGE;
        } else {
            return ITEM_ADD;
        }
    }

    @Override
    public void onMove(int srcPosition, int targetPosition) {

        // Any move that involves the add tile is ignored, so the tile stays last.
        if (getItemViewType(srcPosition) != ITEM_ADD && getItemViewType(targetPosition) != ITEM_ADD) {
            //正常情况 同一类型 左右移动
            if (srcPosition < targetPosition) {
                for (int i = srcPosition; i < targetPosition; i++) {
                    // Repeated neighbour swaps shift the item one step at a time; moving 0 to 2 in
                    // [a,b,c] gives [b,c,a], the same order notifyItemMoved shows.
                    Collections.swap(mList, i, i + 1);
                }
            } else {
                for (int i = srcPosition; i > targetPosition; i--) {
                    Collections.swap(mList, i, i - 1);
                }
            }
            notifyItemMoved(srcPosition, targetPosition);
        }
    }

    @Override
    public void onSwiped(int srcPosition) {
        // Swiping removes the path and notifies that removal; a grid that was full gets its add
        // tile back at the end.
        mList.remove(srcPosition);
        notifyItemRemoved(srcPosition);
        if (mList.size() == maxSize - 1) {
            notifyItemInserted(mList.size());
        }
    }

    public void addData(String path) {
        // Appends without notifying, so the caller must refresh the view.
        mList.add(path);
    }

    public List<String> getData() {
        return mList;
    }

    public void setState(boolean isEdit) {
        // Writes the shared static flag and rebinds every row so the delete buttons show or hide.
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }

    public List<String> getLocalImgData() {
        List<String> data = new ArrayList<>();
        for (int i = 0; i < mList.size(); i++) {
            // Paths that start with "images/" are left out; every other path is kept in its
            // original order.
            if (!mList.get(i).startsWith("images/")) {
                data.add(mList.get(i));
            }
        }
        return data;
    }
}
