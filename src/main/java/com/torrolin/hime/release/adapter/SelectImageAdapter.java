/*
 * RecyclerView adapter over a private copy of image paths, each shown centre-cropped through
 * Glide. A click is reported to one listener as ITEM_TYPE_IMG and a long click as
 * ITEM_TYPE_LONG_CLICK. The data methods change the list without notifying the view, so callers
 * refresh it themselves. getDataInfo turns the paths into the UploadImagesInfo list that
 * OssService.uploadImages takes.
 */
package com.torrolin.hime.release.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.torrolin.hime.R;
import com.torrolin.hime.release.bean.UploadImagesInfo;
import com.torrolin.hime.widget.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class SelectImageAdapter extends RecyclerView.Adapter {
    private List<String> mList;
    private Context mContext;
    private OnItemClickListener mListener;
    private int selPosition = 1;
    /**
     * Type codes passed as the third argument of onItemClick.
     */
    public static int ITEM_TYPE_IMG = 1;
    public static int ITEM_TYPE_LONG_CLICK = 2;
    public static int ITEM_TYPE_ADD = 0;
    public SelectImageAdapter(Context context, List<String> list) {
        mContext = context;
        // Copies the given list, so later changes to the caller's list do not show here, and the
        // ArrayList cast in getData holds.
        mList = new ArrayList<>();
        if (list != null) {
            mList.addAll(list);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.select_img_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder holder2 = (ViewHolder) holder;
        holder2.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        Glide.with(mContext).load(mList.get(position)).into(holder2.image);
    }

    public void setSelPosition(int selPos) {
        selPosition = selPos;
        notifyDataSetChanged();
    }

    public void setClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Replaces the contents in place without notifying, keeping the same ArrayList instance.
     */
    public void setData(List<String> list) {
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
    }

    public void addData(List<String> list) {
        if (list != null && list.size() > 0) {
            mList.addAll(list);
        }
    }

    public ArrayList<String> getData() {
        return (ArrayList<String>) mList;
    }

    /**
     * Each path maps to images/ plus its last segment, paired with the full path; e.g.
     * /sdcard/DCIM/a.jpg gives images/a.jpg, and a path with no slash keeps its whole text since
     * lastIndexOf gives -1 and adding 1 gives 0. With no paths it returns null, not an empty list.
     */
    public List<UploadImagesInfo> getDataInfo() {
        if (mList != null && mList.size() > 0) {
            List<UploadImagesInfo> list = new ArrayList<>();
            for (int index = 0; index < mList.size(); index++) {
                list.add(new UploadImagesInfo("images/" + mList.get(index).substring(mList.get(index).lastIndexOf("/") + 1), mList.get(index)));
            }
            return list;
        }
        return null;
    }

    public int getSelCount() {
        return mList.size();
    }

    /**
     * A bad position throws IndexOutOfBoundsException; the view is not notified.
     */
    public void remove(int position) {
        mList.remove(position);
    }

    /**
     * Removes every entry equal to any string in list, duplicates included.
     */
    public void remove(ArrayList<String> list) {
        if (list != null && list.size() > 0 && mList != null && mList.size() > 0) {
            mList.removeAll(list);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            // Listeners are attached only if one is already set when the holder is built, so
            // setClickListener must come before rows are created.
            if (mListener != null) {
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // getAdapterPosition can be NO_POSITION (-1) while a layout is pending,
                        // and that value is passed on unchanged.
                        mListener.onItemClick(view, getAdapterPosition(), ITEM_TYPE_IMG);
                    }
                });
                image.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        mListener.onItemClick(view, getAdapterPosition(), ITEM_TYPE_LONG_CLICK);
                        // Returning true consumes the press, so no click follows it.
                        return true;
                    }
                });
            }
        }
    }

}
