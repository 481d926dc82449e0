/*
 * RecyclerView adapter for finished lottery events. Each row shows the event time, original price,
 * first lottery code, product image and name, and the winning user's avatar and nickname. The
 * constructor's list is used directly rather than copied, so setData and addData also change the
 * caller's list. Row clicks go to an optional listener, and since no method here sends change
 * notifications, callers refresh the RecyclerView after replacing or adding data.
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
import com.torrolin.hime.widget.listener.OnItemClickListener;
import com.torrolin.hime.zone.bean.LotteryEndInfo;

import java.util.List;

/**
 * 抽奖（已结束）界面适配器
 */
public class LotteryEndAdapter extends RecyclerView.Adapter {
    private Context mContext;
    private List<LotteryEndInfo> mList;
    private OnItemClickListener mListener;

    public LotteryEndAdapter(Context context, List<LotteryEndInfo> list) {
        mContext = context;
        // Held by reference, so this list and the caller's list are one object.
        mList = list;
    }

    /**
     * 创建ViewHolder
     *
     * @return 返回RecyclerView.ViewHolder
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_lucky_end_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * 适配器视图绑定数据
     *
     * @param holder ViewHolder
     * @param position 数据源角标
     */
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        ViewHolder endHolder = (ViewHolder) holder;
        endHolder.date.setText(mList.get(position).getStr_events_time());
        endHolder.originalPrice.setText(mList.get(position).getStr_commodity_original_price());
        // Only the first code is shown; with none, the code is cleared.
        if (null != mList.get(position).getLottery_yards() && mList.get(position).getLottery_yards().size() > 0) {
            endHolder.lotteryNum.setText(mList.get(position).getLottery_yards().get(0));
        } else {
            endHolder.lotteryNum.setText("");
        }
        // Glide replaces any earlier request on the same view, so a recycled row does not keep
        // loading the previous item's image.
        Glide.with(mContext).load(mList.get(position).getCommodity_main_image()).into(endHolder.imageIcon);
        Glide.with(mContext).load(mList.get(position).getUser_icon()).into(endHolder.userIcon);
        endHolder.userName.setText(mList.get(position).getUser_nickname());
        endHolder.title.setText(mList.get(position).getCommodity_name());
    }

    /**
     * 适配器 获取数据源item条目
     *
     * @return item条目
     */
    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * ViewHolder
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        TextView date;
        RadiusImageView imageIcon;
        TextView title;
        //原价
        TextView originalPrice;
        // 抽奖价格
        TextView lotteryPrice;
        //中奖用户头像
        RadiusImageView userIcon;
        //中奖用户昵称
        TextView userName;

        TextView lotteryNum;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.date);
            imageIcon = itemView.findViewById(R.id.imageIcon);
            title = itemView.findViewById(R.id.title);
            originalPrice = itemView.findViewById(R.id.originalPrice);
            lotteryPrice = itemView.findViewById(R.id.lotteryPrice);
            userIcon = itemView.findViewById(R.id.userIcon);
            userName = itemView.findViewById(R.id.userName);
            lotteryNum = itemView.findViewById(R.id.lotteryNum);
            // The listener is read at click time, so a listener set after the holder is created
            // still receives clicks.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mListener) {
                        // The position comes from getAdapterPosition at click time, and this
                        // adapter always passes 0 as the third argument.
                        mListener.onItemClick(v, getAdapterPosition(), 0);
                    }
                }
            });
        }
    }

    /**
     * 设置条目点击监听
     */
    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * 设置适配器的数据源
     *
     * @param list 要设置的数据源 会清空原数据源
     */
    public void setData(List<LotteryEndInfo> list) {
        // Clearing first makes the result exactly the new list, or empty when it is null. Because
        // the list is shared, the caller's original list is cleared too.
        mList.clear();
        if (null != list) {
            mList.addAll(list);
        }
    }

    /**
     * 追加数据源 在原数据源的基础上追加
     *
     * @param list 要追加的数据源
     */
    public void addData(List<LotteryEndInfo> list) {
        if (null != list) {
            // Appends after the existing rows, and a null list adds nothing.
            mList.addAll(list);
        }
    }

    /**
     * 获取数据源
     *
     * @return 原数据源
     */
    public List<LotteryEndInfo> getData() {
        // Returns the same list the adapter reads, which is also the list passed to the
        // constructor.
        return mList;
    }
}
