/*
 * RecyclerView adapter that shows one lottery code per row, reading each code from the Lottery
 * entry at that position. The constructor fills its own list, and setData and addData replace or
 * extend it. getItemCount and onBindViewHolder read that same list, so callers must refresh the
 * RecyclerView after changing it.
 */
package com.torrolin.hime.zone.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torrolin.hime.R;
import com.torrolin.hime.zone.bean.LotteryDetailsData;

import java.util.ArrayList;
import java.util.List;

/**
 * 抽奖号码适配器
 */

public class LotteryCodeAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<LotteryDetailsData.Lottery> mList;

    public LotteryCodeAdapter(Context context, List<LotteryDetailsData.Lottery> list) {
        mContext = context;
        // The adapter keeps a separate list, so later edits to the caller's list do not show, and
        // a null list leaves it empty.
        mList = new ArrayList<>();
        if (null != list) {
            mList.addAll(list);
        }
    }

    /**
     * 创建ViewHolder
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.lottery_code_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * 适配器视图绑定数据
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder view = (ViewHolder) holder;
        // The cast holds because onCreateViewHolder builds only this adapter's ViewHolder.
        view.code.setText(mList.get(position).getLottery_yards());
    }

    /**
     * 获取适配器数据源
     *
     * @return 适配器数据源
     */
    public List<LotteryDetailsData.Lottery> getData() {
        // Returns the internal list itself, so changes made through it alter the rows the adapter
        // reports.
        return mList;
    }

    /**
     * 设置适配器数据源
     *
     * @param list 新数据源
     */
    public void setData(List<LotteryDetailsData.Lottery> list) {
        // The list is created in the constructor and never reassigned, so this check always passes
        // and the old rows are always cleared first.
        if (null != mList) {
            mList.clear();
            mList.addAll(list);
        }
    }

    /**
     * 追加适配器数据
     *
     * @param list 追加的数据
     */
    public void addData(List<LotteryDetailsData.Lottery> list) {
        if (null != list) {
            mList.addAll(list);
        }
    }

    /**
     * 获取适配器item条目
     *
     * @return 数据源条目
     */
    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * ViewHolder
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView code;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            code = itemView.findViewById(R.id.code);
        }
    }
}
