/*
 * RecyclerView adapter over a private copy of a string list, which inflates the reserve-list row
 * layout when it is asked for a holder.
 */
package com.torrolin.hime.zone;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.torrolin.hime.R;

import java.util.ArrayList;
import java.util.List;

public class MyReserveAdapter extends RecyclerView.Adapter {
    public static final int ITEM_TITLE = 0;
    public static final int ITEM_CONTENT = 1;
    private Context mContext;
    private List<String> mList;

    public MyReserveAdapter(Context context, List<String> list) {
        mContext = context;
        mList = new ArrayList<>();
        // Because the list is copied, later changes to the caller's list do not reach the adapter,
        // and a null list throws here.
        mList.addAll(list);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater.from(mContext).inflate(R.layout.my_reserve_list_item, parent, false);

        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // Reporting zero rows means RecyclerView never requests or binds a holder, whatever the
        // list holds.
        return 0;
    }

}
