/*
 * RecyclerView adapter that shows joined lotteries as one grouped list, with an in-progress
 * section and a published section, each headed by a title row. processData flattens the two source
 * lists into mList and inserts a synthetic LotteryUnderwayInfo, whose progress_state is "title",
 * ahead of each non-empty group. getItemViewType maps each row's progress_state string to a view
 * type, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it. Title,
 * underway and finished rows must therefore keep those exact state strings.
 */
package com.torrolin.hime.zone.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torrolin.hime.R;
import com.torrolin.hime.widget.RadiusImageView;
import com.torrolin.hime.zone.bean.LotteryJoinData.LotteryUnderwayInfo;

import java.util.ArrayList;
import java.util.List;

public class LotteryJoinAdapter extends RecyclerView.Adapter {
    /**
     * These are the view types and the progress_state values that select them. The title state is
     * also what processData writes into the synthetic header rows.
     */
    private static final int ITEM_TYPE_TITLE = 0;
    private static final int ITEM_TYPE_UNDERWAY = 1;
    private static final int ITEM_TYPE_FINISHED = 2;
    private static final String ITEM_TITLE = "title";
    private static final String ITEM_UNDERWAY = "underway";
    private static final String ITEM_FINISHED = "finished";

    private Context mContext;
    /**
     * The flat list that is actually displayed, holding header rows and data rows in display
     * order.
     */
    private List<LotteryUnderwayInfo> mList;
    /**
     * The sources given to the constructor; setData does not replace these references.
     */
    private List<LotteryUnderwayInfo> mUnderwayList;
    private List<LotteryUnderwayInfo> mFinishList;

    /**
     * 构造函数传入两个列表分别为进行中 与已结束
     *
     * @param underwayList 进行中和待开奖数据
     * @param finishList 已开奖数据
     */
    public LotteryJoinAdapter(Context context, List<LotteryUnderwayInfo> underwayList, List<LotteryUnderwayInfo> finishList) {
        mContext = context;
        mUnderwayList = underwayList;
        mFinishList = finishList;
        mList = new ArrayList<>();

        // processData adds title rows to the flat list only; the caller's lists stay as they are.
        processData(mUnderwayList, mFinishList);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Dispatches on the type that getItemViewType chose for the same position.
        if (viewType == ITEM_TYPE_FINISHED) {
            return new FinishViewHolder(LayoutInflater.from(mContext)
                    .inflate(R.layout.fragment_join_list_item_finish, parent, false));
        } else if (viewType == ITEM_TYPE_TITLE) {
            return new GroupTitleViewHolder(LayoutInflater.from(mContext)
                    .inflate(R.layout.fragment_join_list_item_title, parent, false));
        } else if (viewType == ITEM_TYPE_UNDERWAY) {
            return new UnderwayViewHolder(LayoutInflater.from(mContext)
                    .inflate(R.layout.fragment_join_list_item_underway, parent, false));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each case casts to the holder type that onCreateViewHolder built for that view type, so
        // the two switches must stay in step.
        switch (getItemViewType(position)) {
            case ITEM_TYPE_TITLE:
                GroupTitleViewHolder titleViewHolder = (GroupTitleViewHolder) holder;
                // processData sets only the state and the group title on header rows, so only the
                // title is read here.
                titleViewHolder.groupTitle.setText(mList.get(position).getGroupTitle());
                break;
            case ITEM_TYPE_UNDERWAY:
                UnderwayViewHolder groupViewHolder = (UnderwayViewHolder) holder;
                // Underway rows read the image from the nested commodity info but the name from
                // the row itself.
                Glide.with(mContext).load(mList.get(position).getCommodity_info().getCommodity_main_image()).into(groupViewHolder.imageIcon);
                groupViewHolder.date.setText(mList.get(position).getStr_events_time());
                groupViewHolder.title.setText(mList.get(position).getCommodity_name());
                // Only the first code is shown. A missing or empty code list clears the text, so a
                // recycled row does not keep an old code.
                if (null != mList.get(position).getLottery_yards() && mList.get(position).getLottery_yards().size() > 0) {
                    groupViewHolder.losingLottery.setText(mList.get(position).getLottery_yards().get(0));
                } else {
                    groupViewHolder.losingLottery.setText("");
                }
                break;
            case ITEM_TYPE_FINISHED:
                FinishViewHolder itemViewHolder = (FinishViewHolder) holder;
                Glide.with(mContext).load(mList.get(position).getCommodity_name()).into(itemViewHolder.imageIcon);
                Glide.with(mContext).load(mList.get(position).getCommodity_info().getCommodity_main_image()).into(itemViewHolder.imageIcon);
                itemViewHolder.date.setText(mList.get(position).getStr_events_time());
                itemViewHolder.title.setText(mList.get(position).getCommodity_info().getCommodity_name());
                // Every finished row gets the same fixed button label.
                itemViewHolder.getAward.setText("领取奖品");
                break;
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The states are checked in this order. A state matching none of the three falls back to
        // the default type 0, which equals ITEM_TYPE_TITLE, so such a row is bound as a header.
        if (mList.get(position).getProgress_state().equals(ITEM_FINISHED)) {
            return ITEM_TYPE_FINISHED;
        } else if (mList.get(position).getProgress_state().equals(ITEM_TITLE)) {
            return ITEM_TYPE_TITLE;
        } else if (mList.get(position).getProgress_state().equals(ITEM_UNDERWAY)) {
            return ITEM_TYPE_UNDERWAY;
        }
        return super.getItemViewType(position);
    }

    /**
     * 分组标题布局
     */
    class GroupTitleViewHolder extends RecyclerView.ViewHolder {
        TextView groupTitle;

        public GroupTitleViewHolder(@NonNull View itemView) {
            super(itemView);
            groupTitle = itemView.findViewById(R.id.groupTitle);
        }
    }

    /**
     * 进行中条目布局
     */
    class UnderwayViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        //期号
        TextView date;
        //商品图片
        private RadiusImageView imageIcon;
        //未中奖
        private TextView losingLottery;

        public UnderwayViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            date = itemView.findViewById(R.id.date);
            imageIcon = itemView.findViewById(R.id.imageIcon);
            losingLottery = itemView.findViewById(R.id.losingLottery);
        }
    }

    /**
     * 已结束条目布局
     */
    class FinishViewHolder extends RecyclerView.ViewHolder {
        //商品名
        TextView title;
        //商品图片
        RadiusImageView imageIcon;
        //领取奖品按钮
        TextView getAward;
        //期号
        TextView date;

        public FinishViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            imageIcon = itemView.findViewById(R.id.imageIcon);
            getAward = itemView.findViewById(R.id.getAward);
            date = itemView.findViewById(R.id.date);
            getAward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    /**
     * 设置数据源
     *
     * @param underwayList 进行中的数据
     * @param finishList   已结束的数据
     */
    public void setData(List<LotteryUnderwayInfo> underwayList, List<LotteryUnderwayInfo> finishList) {
        // Rebuilds the flat list from both groups, discarding the previous rows, including any
        // added through addData. No refresh is sent, so call notifyDataSetChanged afterwards.
        processData(underwayList, finishList);
    }

    /**
     * 追加数据
     *
     * @param list 预更新的数据源
     */
    public void addData(List<LotteryUnderwayInfo> list) {
        if (null != list) {
            // Rows are appended after the last group without a new header, and each row gets its
            // view type from its own progress_state. For example, with 2 underway rows and 1
            // finished row, added underway rows appear under the published header.
            mList.addAll(list);
        }
    }

    /**
     * 处理数据源
     * 将两个数据源合并 并添加标题item
     *
     * @param underwayList 待处理的数据源
     * @param finishList   待处理的数据源
     */
    private void processData(List<LotteryUnderwayInfo> underwayList, List<LotteryUnderwayInfo> finishList) {
        // Clearing first makes repeated calls replace the rows rather than stack them.
        mList.clear();
        // A null or empty group gets neither a header nor rows. For example, 2 underway and 3
        // finished give 7 rows: headers at 0 and 3, underway rows at 1–2, and finished rows at
        // 4–6.
        if (null != underwayList && underwayList.size() > 0) {
            LotteryUnderwayInfo titleInfo = new LotteryUnderwayInfo();
            titleInfo.setProgress_state(ITEM_TITLE);
            titleInfo.setGroupTitle("进行中");
            // The title goes into the flat list, not the caller's, so passing the same list again
            // adds no second title.
            mList.add(titleInfo);

            mList.addAll(underwayList);
        }
        // The finished group always comes after the underway group.
        if (null != finishList && finishList.size() > 0) {
            LotteryUnderwayInfo titleInfo = new LotteryUnderwayInfo();
            titleInfo.setProgress_state(ITEM_TITLE);
            titleInfo.setGroupTitle("已公布");
            mList.add(titleInfo);

            mList.addAll(finishList);
        }
    }
}
