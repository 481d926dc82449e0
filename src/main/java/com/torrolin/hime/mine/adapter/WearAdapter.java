/*
 * Shows a numbered list of editable text entries. Each row has an EditText holding the string, its
 * 1-based number and a delete image. Rows come from the constructor's list or are appended one at
 * a time through addData.
 */
package com.torrolin.hime.mine.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrolin.hime.R;

import java.util.ArrayList;
import java.util.List;

public class WearAdapter extends RecyclerView.Adapter{

    private List<String> mList;
    private Context mContext;

    public WearAdapter(Context context, List<String> list) {
        mContext = context;
        mList = new ArrayList<>();
        if (list != null){
            mList.addAll(list);
        }
    }

    /**
     * Starts with an empty list, so rows appear only after addData calls.
     */
    public WearAdapter(Context context) {
        mContext = context;
        mList = new ArrayList<>();
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.wear_item_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Marking each holder as not recyclable gives every row its own EditText, instead of one
        // being reused for another position.
        viewHolder.setIsRecyclable(false);
        viewHolder.content.setText(mList.get(position));
        // The expression is evaluated left to right as (position+1) + "", so position 0 shows 1,
        // not 01.
        viewHolder.num.setText(position+1 + "");

    }


    @Override
    public int getItemCount() {
        return mList.size();
    }


    /**
     * Appends one entry without notifying the adapter. The caller must notify it for the new row
     * to appear.
     */
    public void addData(String content){
        mList.add(content);
    }

    class  ViewHolder extends RecyclerView.ViewHolder{

        EditText content;
        TextView num;
        ImageView delete;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.content);
            num = itemView.findViewById(R.id.num);
            delete = itemView.findViewById(R.id.delete);


        }
    }

}
