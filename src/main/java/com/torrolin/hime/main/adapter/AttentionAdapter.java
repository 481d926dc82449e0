/*
 * Lists followed posts with author name, avatar, level, date and text, plus an image area whose
 * layout depends on the post's image count. getItemViewType maps 2 images to a side-by-side
 * layout, 3 to one large image beside two small ones, and any other count to a single image.
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills the shared header
 * through bindBestInfo before loading the images with Glide. Image sizes are computed once in the
 * constructor from the screen width and applied through LayoutParams shared by all holders. Taps
 * on the share button and the avatar go to one listener with an action code.
 */
package com.torrolin.hime.main.adapter;

import android.content.Context;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torrolin.hime.R;
import com.torrolin.hime.main.bean.RecommendInfo.FallsData;
import com.torrolin.hime.utils.ScreenUtils;
import com.torrolin.hime.widget.BorderImage;
import com.torrolin.hime.widget.RadiusImageView;
import com.torrolin.hime.widget.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class AttentionAdapter extends RecyclerView.Adapter {

    /**
     * View types, one per image layout; they are separate from the public click action codes
     * below, even where the values coincide.
     */
    private int ITEM_TYPE_ONE = 0;      //有个图
    private int ITEM_TYPE_TWO =1;      //有两个图
    private int ITEM_TYPE_THREE =2;      //有三个图
    public static final int ITEM_TYPE_USER_ICON = 1;      //点击头像事件
    public static final int ITEM_TYPE_SHARE = 2;      //点击分享

    private Context mContext;
    private List<FallsData> mList;
    private OnItemClickListener mListener;

    /**
     * Only the right and bottom of these rectangles are used, as the width and height of the image
     * views.
     */
    RectF twoImgRect = new RectF();
    RectF threeLeftImgRect = new RectF();
    RectF threeRightImgRect = new RectF();
    RectF oneImgRect = new RectF();
    private final RelativeLayout.LayoutParams twoParams;
    private final RelativeLayout.LayoutParams threeLeftParams;
    private final RelativeLayout.LayoutParams threeRightParams;
    private final RelativeLayout.LayoutParams oneImgParams;

    public AttentionAdapter(Context context, List<FallsData> list) {
        mContext = context;
        mList = new ArrayList<>();
        if (list != null)
        mList.addAll(list);

        // Images fill the screen width minus 75dp. Example with a 900px content width and 1dp
        // equal to 3px: two images are (900 - 12) / 2 = 444px squares. Three images use a third of
        // (900 - 9) / 3 = 297px, so the left image is 594px wide and 594 + 9 = 603px tall,
        // matching two 297px images stacked with the 3dp gap. One image is 900px wide and 630px
        // tall.
        float contentWidth = ScreenUtils.getScreenWidth(mContext.getApplicationContext()) - ScreenUtils.dip2px(mContext,75);
        float twoWidth = (contentWidth - ScreenUtils.dip2px(mContext,4))/2;
        float threeWidth = (contentWidth - ScreenUtils.dip2px(mContext,3))/3;

        twoImgRect.left = 0;
        twoImgRect.top = 0;
        twoImgRect.right = twoWidth;
        twoImgRect.bottom = twoWidth;

        threeLeftImgRect.left = 0;
        threeLeftImgRect.top = 0;
        threeLeftImgRect.right = threeWidth*2;
        threeLeftImgRect.bottom = threeWidth*2 + ScreenUtils.dip2px(mContext,3);
        threeRightImgRect.left = 0;
        threeRightImgRect.top = 0;
        threeRightImgRect.right = threeWidth;
        threeRightImgRect.bottom = threeWidth;
        oneImgRect.right = contentWidth;
        oneImgRect.bottom = (contentWidth/10)*7;

        // Each LayoutParams instance is shared by every holder of its layout, so a rule added to
        // one affects all image views that use it.
        twoParams = new RelativeLayout.LayoutParams((int)twoImgRect.right, (int)twoImgRect.bottom);
        threeLeftParams = new RelativeLayout.LayoutParams((int)threeLeftImgRect.right, (int)threeLeftImgRect.bottom);
        threeRightParams = new RelativeLayout.LayoutParams((int)threeRightImgRect.right, (int)threeRightImgRect.bottom);
        oneImgParams = new RelativeLayout.LayoutParams((int)oneImgRect.right, (int)oneImgRect.bottom);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        //根据不同的item，绑定不同的holder
        if (viewType == ITEM_TYPE_ONE) { //有个图
            View view = LayoutInflater.from(mContext).inflate(R.layout.attention_list_item, parent, false);
            return new AttentionAdapter.ViewHolder(view);
        } else if (viewType == ITEM_TYPE_TWO) {   //有两个图
            View view = LayoutInflater.from(mContext).inflate(R.layout.attention_list_item_two, parent, false);
            return new AttentionAdapter.TwoViewHolder(view);
        } else if (viewType == ITEM_TYPE_THREE ) {   //有三个图
            View view = LayoutInflater.from(mContext).inflate(R.layout.attention_list_item_three, parent, false);
            return new AttentionAdapter.ThreeViewHolder(view);
        }

        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type > ITEM_TYPE_THREE)
            return;
        bindBestInfo(position, holder);
        if (type == ITEM_TYPE_ONE) {
            ViewHolder viewHolder = (ViewHolder) holder;
            // A post with no images keeps the single-image layout but hides the image view;
            // because the view is recycled, it is made visible again for posts that have images.
            if (mList.get(position).getTotal_image_num() == 0) {
                viewHolder.image.setVisibility(View.GONE);
            } else {
                viewHolder.image.setVisibility(View.VISIBLE);
                // For counts above three only the first image is shown. The empty-string prefix
                // turns the list entry into a String for Glide.
                Glide.with(mContext).load(""+mList.get(position).getImages().get(0)).into(viewHolder.image);
            }

        } else if (type == ITEM_TYPE_TWO) {
            TwoViewHolder viewHolder = (TwoViewHolder)holder;
            // The two- and three-image layouts read images by index, so getImages must hold at
            // least as many entries as the count that chose the type.
            Glide.with(mContext).load(""+mList.get(position).getImages().get(0)).into(viewHolder.leftImg);
            Glide.with(mContext).load(""+mList.get(position).getImages().get(1)).into(viewHolder.rightImg);
        } else if (type == ITEM_TYPE_THREE) {
            ThreeViewHolder holder1 = (ThreeViewHolder)holder;
            Glide.with(mContext).load(""+mList.get(position).getImages().get(0)).into(holder1.leftImg);
            Glide.with(mContext).load(""+mList.get(position).getImages().get(1)).into(holder1.rightTopImg);
            Glide.with(mContext).load(""+mList.get(position).getImages().get(2)).into(holder1.rightBottomImg);
        }
    }

    @Override
    public int getItemCount() {
        return mList == null? 0: mList.size();
    }

    public void setListener(OnItemClickListener listener) {
        mListener  =listener;
    }

    /**
     * Returns the adapter's own list rather than a copy, so changes to it alter what the adapter
     * shows.
     */
    public List<FallsData> getData() {
        return mList;
    }


    /**
     * Neither setData nor addData notifies the RecyclerView; the caller has to call a notify
     * method after changing the data.
     */
    public void setData(List<FallsData> list) {
        mList.clear();
        if (list != null)
            mList.addAll(list);
    }

    public void addData(List<FallsData> list) {
        if (list != null)
            mList.addAll(list);
    }



    /*在三个holder中显示不同的图片布局*/

    class ViewHolder extends BestHolder {

        RadiusImageView image;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            image.setLayoutParams(oneImgParams);
        }
    }
    class TwoViewHolder extends BestHolder {
        RadiusImageView leftImg;
        RadiusImageView rightImg;

        public TwoViewHolder(@NonNull View itemView) {
            super(itemView);
            leftImg = itemView.findViewById(R.id.leftImg);
            rightImg = itemView.findViewById(R.id.rightImg);
            leftImg.setLayoutParams(twoParams);
            rightImg.setLayoutParams(twoParams);
        }
    }

    class ThreeViewHolder extends BestHolder {
        RadiusImageView leftImg;
        RadiusImageView rightTopImg;
        RadiusImageView rightBottomImg;

        public ThreeViewHolder(@NonNull View itemView) {
            super(itemView);

            leftImg = itemView.findViewById(R.id.leftImg);
            rightTopImg = itemView.findViewById(R.id.rightTopImg);
            rightBottomImg = itemView.findViewById(R.id.rightBottomImg);
            leftImg.setLayoutParams(threeLeftParams);
            // The rule goes on the shared params, so both small images, in this and every other
            // three-image holder, carry it.
            threeRightParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            rightTopImg.setLayoutParams(threeRightParams);
            rightBottomImg.setLayoutParams(threeRightParams);
        }
    }


    /**
     * 根据图片数量获取item view type的值
     */
    @Override
    public int getItemViewType(int position) {
        //默认返回ITEM_TYPE_ONE
        int type = ITEM_TYPE_ONE; //有个图
        // Example: counts 0 and 1 give ITEM_TYPE_ONE, 2 gives ITEM_TYPE_TWO, 3 gives
        // ITEM_TYPE_THREE, and 4 or more fall back to ITEM_TYPE_ONE.
        if (mList.get(position).getTotal_image_num() == 0 || mList.get(position).getTotal_image_num() == 1)
        {
            type = ITEM_TYPE_ONE; //有个图
        } else if (mList.get(position).getTotal_image_num() == 2) {
            type = ITEM_TYPE_TWO; //有两个图
        }
        else if (mList.get(position).getTotal_image_num() == 3) {
            type = ITEM_TYPE_THREE; //有三个图
        } else {    //其余数量全部显示成一个图
            type = ITEM_TYPE_ONE; //有个图
        }

        return type;
    }

    private void bindBestInfo(int position, RecyclerView.ViewHolder holder) {
        // Every holder type extends BestHolder, so the header fields are filled the same way for
        // all three layouts.
        BestHolder bestHolder = (BestHolder) holder;
        bestHolder.userName.setText(mList.get(position).getNickname());
        bestHolder.content.setText(mList.get(position).getContent());
        bestHolder.level.setText("LV." + mList.get(position).getLevel());
        bestHolder.date.setText(mList.get(position).getStr_created_at());
        Glide.with(mContext).load(mList.get(position).getIcon()).into(bestHolder.userIcon.getImageView());

        // A null frame counts as empty too, since TextUtils.isEmpty treats both alike.
        if (TextUtils.isEmpty(mList.get(position).getFrame())) {    //没有头像挂件则不显示
            bestHolder.userIcon.setBorder(false);
        } else { //有头像挂件
            bestHolder.userIcon.setBorder(true);
        }
    }

    class BestHolder extends RecyclerView.ViewHolder {
        public TextView userName;   //用户名
        public TextView date;   //日期
        public TextView level;   //等级
        public BorderImage userIcon; //用户头像(用户头像挂件)
        public TextView share;  //分享
        public TextView content; //内容

        public BestHolder(@NonNull View itemView) {
            super(itemView);

            userName = itemView.findViewById(R.id.userName);
            date = itemView.findViewById(R.id.date);
            level = itemView.findViewById(R.id.level);
            userIcon = itemView.findViewById(R.id.userIcon);
            share = itemView.findViewById(R.id.share);
            content = itemView.findViewById(R.id.content);

            // The listeners read getAdapterPosition at click time, so they stay correct after the
            // holder is rebound to another position; the action code tells share taps apart from
            // avatar taps.
            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(v, getAdapterPosition(), ITEM_TYPE_SHARE);
                    }
                }
            });
            userIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(v, getAdapterPosition(), ITEM_TYPE_USER_ICON);
                    }
                }
            });
        }
    }
}
