/*
 * Binds a feed of RecommendInfo.FallsData posts to a RecyclerView and picks one of three row
 * layouts from each post's image count. The constructor works out the image sizes once from the
 * screen width and stores them in LayoutParams objects that each holder applies when it is
 * created. The three row holders extend BestViewHolder, so bindBestInfo fills the shared header,
 * counters and like state before onBindViewHolder loads one, two or three images. Taps on the
 * body, like, message, share and avatar areas go to one OnItemClickListener, together with the row
 * position and an ITEM_TYPE_* code.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torrolin.hime.R;
import com.torrolin.hime.main.bean.RecommendInfo;
import com.torrolin.hime.utils.ScreenUtils;
import com.torrolin.hime.widget.BorderImage;
import com.torrolin.hime.widget.RadiusImageView;
import com.torrolin.hime.widget.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter {

    /**
     * Adapter-owned list of posts. getData returns this same list, so changes made through it show
     * up at the next bind.
     */
    private List<RecommendInfo.FallsData> mList;
    private Context mContext;

    /**
     * A constructor type equal to need_date makes bindBestInfo fill in and show the date view.
     * With any other type, bindBestInfo does not touch the date view.
     */
    public static final String need_date = "need_date";     //必须要显示发布时间的
    public static final String home_type = "Home";     //首页

    /**
     * Codes passed as the third argument of onItemClick to say which part of a row was tapped.
     * Their values overlap with the view types below, but the two sets mean different things.
     */
    public static final int ITEM_TYPE_ITEM = 0;
    public static final int ITEM_TYPE_LIKE = 1;
    public static final int ITEM_TYPE_SHARE = 2;
    public static final int ITEM_TYPE_MESSAGE = 3;
    public static final int ITEM_TYPE_USERICON = 4;

    private OnItemClickListener mListener;
    private String mType;
    /**
     * View types from getItemViewType: ONE for zero or one image, TWO for two images, THREE for
     * three or more.
     */
    private int ITEM_TYPE_ONE = 0;
    private int ITEM_TYPE_TWO = 1;
    private int ITEM_TYPE_THREE = 2;


    /**
     * Only right and bottom of these rects are read. They give the width and height in pixels for
     * the LayoutParams built in the constructor.
     */
    RectF twoImgRect = new RectF();
    RectF threeLeftImgRect = new RectF();
    RectF threeRightImgRect = new RectF();

    RectF oneImgRect = new RectF();

    /**
     * 两张图片
     */
    private final RelativeLayout.LayoutParams twoParams;
    /**
     * 三张图片最左边
     */
    private final RelativeLayout.LayoutParams threeLeftParams;
    /**
     * 三张图片右边
     */
    private final RelativeLayout.LayoutParams threeRightParams;

    /**
     * 0张图片或者是1张图片
     */
    private final RelativeLayout.LayoutParams oneImgParams;

    public RecommendAdapter(Context context, List<RecommendInfo.FallsData> list, String type) {
        // Glide requests made with the application context follow the application's lifecycle
        // rather than a screen's.
        mContext = context.getApplicationContext();
        // The posts are copied into a new ArrayList, so later changes to the caller's list do not
        // reach the adapter.
        mList = new ArrayList<>();
        mType = type;
        if (list != null) {
            mList.addAll(list);
        }

        // Usable width is the screen width minus 23dp. For example, with 1080px and 23dp at about
        // 69px, width is 1011, a two-image cell is 505.5 and a third is 337.
        float width = ScreenUtils.getScreenWidth(context.getApplicationContext());
        width -= ScreenUtils.dip2px(context, 23);

        float twoImgSize = width / 2;
        float threeImgSize = width / 3;

        twoImgRect.left = 0;
        twoImgRect.top = 0;
        twoImgRect.right = twoImgSize;
        twoImgRect.bottom = twoImgSize;

        threeLeftImgRect.left = 0;
        threeLeftImgRect.top = 0;
        // The left cell is two thirds wide and 3dp taller than it is wide, which is two right
        // cells plus 3dp. With a 337px third and 9px for 3dp, it is 674 wide and 683 tall, against
        // 337 + 9 + 337.
        threeLeftImgRect.right = 2 * threeImgSize;
        threeLeftImgRect.bottom = threeLeftImgRect.right + ScreenUtils.dip2px(context, 3);

        threeRightImgRect.left = 0;
        threeRightImgRect.top = 0;
        threeRightImgRect.right = threeImgSize;
        threeRightImgRect.bottom = threeImgSize;

        // The one-image width is computed afresh from the screen minus 20dp, not from the usable
        // width. The height is 7/10 of that width, so 1020px gives 714px.
        oneImgRect.right = width = ScreenUtils.getScreenWidth(context.getApplicationContext());
        oneImgRect.right -= ScreenUtils.dip2px(context, 20);
        oneImgRect.bottom = (width - ScreenUtils.dip2px(context, 20)) / 10 * 7;


        // The int casts drop the fraction, so a 505.5px cell becomes 505px. Each LayoutParams
        // object is shared by every view of its kind in all holders.
        twoParams = new RelativeLayout.LayoutParams((int) twoImgRect.right, (int) twoImgRect.bottom);
        threeLeftParams = new RelativeLayout.LayoutParams((int) threeLeftImgRect.right, (int) threeLeftImgRect.bottom);
        threeRightParams = new RelativeLayout.LayoutParams((int) threeRightImgRect.right, (int) threeRightImgRect.bottom);
        oneImgParams = new RelativeLayout.LayoutParams((int) oneImgRect.right, (int) oneImgRect.bottom);

        oneImgParams.addRule(RelativeLayout.END_OF);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // All three layouts must contain the ids BestViewHolder looks up, because it sets click
        // listeners on them at once. attachToRoot is false so that RecyclerView attaches the row
        // itself.
        if (viewType == ITEM_TYPE_ONE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.second_recommend_list_item, parent, false);
            return new ViewHolder(view);
        } else if (viewType == ITEM_TYPE_TWO) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.recommend_list_item_two, parent, false);
            return new TwoViewHolder(view);
        } else if (viewType == ITEM_TYPE_THREE) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.recommend_list_item_three, parent, false);
            return new ThreeViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // getItemViewType only returns the three view types, so this check always passes.
        // bindBestInfo runs for every row before the row's images are loaded.
        int type = getItemViewType(position);
        if (type <= ITEM_TYPE_THREE) {
            bindBestInfo(position, holder);
            if (type == ITEM_TYPE_ONE) {
                ViewHolder oneHolder = (ViewHolder) holder;
                // A zero count hides the image. Otherwise the image is made visible again, because
                // a recycled holder may have been hidden by an earlier zero-image post.
                if (mList.get(position).getTotal_image_num() == 0) {
                    oneHolder.image.setVisibility(View.GONE);
                } else {
                    oneHolder.image.setVisibility(View.VISIBLE);
                    // Prefixing "" turns the list element into a String before Glide loads it.
                    Glide.with(mContext).load("" + mList.get(position).getImages().get(0)).into(oneHolder.image);
                }

            } else if (type == ITEM_TYPE_TWO) {
                TwoViewHolder twoViewHolder = (TwoViewHolder) holder;
                // The row type comes from getTotal_image_num, not from the size of the images
                // list. The list must hold at least as many entries as are read here, or get
                // throws IndexOutOfBoundsException.
                Glide.with(mContext).load("" + mList.get(position).getImages().get(0)).into(twoViewHolder.leftImg);
                Glide.with(mContext).load("" + mList.get(position).getImages().get(1)).into(twoViewHolder.rightImg);
            } else if (type == ITEM_TYPE_THREE) {
                ThreeViewHolder threeViewHolder = (ThreeViewHolder) holder;
                // Rows with more than three images still show only the first three. For example, a
                // count of 5 binds images 0, 1 and 2.
                Glide.with(mContext).load("" + mList.get(position).getImages().get(0)).into(threeViewHolder.leftImg);
                Glide.with(mContext).load("" + mList.get(position).getImages().get(1)).into(threeViewHolder.rightTopImg);
                Glide.with(mContext).load("" + mList.get(position).getImages().get(2)).into(threeViewHolder.rightBottomImg);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getItemViewType(int position) {

        // Counts 0 and 1 share a layout. A negative count fails every test, reaches the final
        // return and is also treated as the one-image layout.
        if (mList.get(position).getTotal_image_num() == 0 || mList.get(position).getTotal_image_num() == 1) {
            return ITEM_TYPE_ONE;
        } else if (mList.get(position).getTotal_image_num() == 2) {
            return ITEM_TYPE_TWO;
        } else if (mList.get(position).getTotal_image_num() >= 3) {
            return ITEM_TYPE_THREE;
        }
        return ITEM_TYPE_ONE;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<RecommendInfo.FallsData> getData() {
        return mList;
    }

    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Null and empty lists are ignored. Neither addData nor setData notifies the RecyclerView, so
     * the caller must call a notify method afterwards for the rows to update.
     */
    public void addData(List<RecommendInfo.FallsData> list) {
        if (list != null && list.size() > 0) {
            mList.addAll(list);
        }
    }

    /**
     * A null list leaves the current data in place rather than clearing it.
     */
    public void setData(List<RecommendInfo.FallsData> list) {
        if (list != null) {
            mList.clear();
            mList.addAll(list);
        }
    }

    /**
     * The cast works for all three row types because each extends BestViewHolder. This method
     * fills only the parts common to every layout.
     */
    private void bindBestInfo(int postiont, RecyclerView.ViewHolder holder) {
        BestViewHolder viewHolder = (BestViewHolder) holder;

        viewHolder.nickname.setText(mList.get(postiont).getNickname());
        viewHolder.title.setText(mList.get(postiont).getTitle());
        // The level number is shown with a "Lv." prefix, so level 3 shows as "Lv.3".
        viewHolder.level.setText("Lv." + mList.get(postiont).getLevel());

        // The avatar loads into the ImageView inside BorderImage. The border is drawn only when
        // the post has a non-empty frame.
        Glide.with(mContext).load(mList.get(postiont).getIcon()).into(viewHolder.icon.getImageView());
        if (mType.equals(need_date)) {
            viewHolder.date.setText(mList.get(postiont).getStr_created_at());
            viewHolder.date.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(mList.get(postiont).getFrame())) {
            viewHolder.icon.setBorder(false);
        } else {
            viewHolder.icon.setBorder(true);
        }
        // Prefixing "" turns the int counts into text. Passing a bare int to setText would be read
        // as a string resource id.
        viewHolder.likeNum.setText("" + mList.get(postiont).getLiked_number());
        viewHolder.messageNum.setText("" + mList.get(postiont).getLeave_words_num());

        // The like icon is selected only when liked_determining is exactly 1. Both branches set
        // the state, so a recycled row does not keep the previous post's value.
        if (mList.get(postiont).getLiked_determining() == 1) {
            viewHolder.like.setSelected(true);
        } else {
            viewHolder.like.setSelected(false);
        }
    }

    /**
     * Holds the views common to all three row layouts and wires each clickable area once, when the
     * holder is created.
     */
    class BestViewHolder extends RecyclerView.ViewHolder {

        BorderImage icon;
        TextView level;
        TextView nickname;
        TextView date;
        TextView title;

        TextView likeNum;
        TextView messageNum;
        RelativeLayout content;

        RelativeLayout likeRla;
        RelativeLayout messageRel;

        ImageView like;
        ImageView message;
        ImageView share;

        public BestViewHolder(@NonNull View itemView) {
            super(itemView);

            likeNum = (TextView) itemView.findViewById(R.id.likeNum);
            messageNum = (TextView) itemView.findViewById(R.id.messageNum);
            likeRla = (RelativeLayout) itemView.findViewById(R.id.likeRla);
            messageRel = (RelativeLayout) itemView.findViewById(R.id.messageRel);

            share = (ImageView) itemView.findViewById(R.id.share);
            message = (ImageView) itemView.findViewById(R.id.message);
            like = (ImageView) itemView.findViewById(R.id.like);
            icon = (BorderImage) itemView.findViewById(R.id.icon);
            nickname = (TextView) itemView.findViewById(R.id.nickname);
            level = (TextView) itemView.findViewById(R.id.level);
            title = (TextView) itemView.findViewById(R.id.title);
            date = (TextView) itemView.findViewById(R.id.date);
            content = (RelativeLayout) itemView.findViewById(R.id.content);

            // Each listener reads mListener when the tap happens, so setListener can be called
            // after rows exist. getAdapterPosition can be RecyclerView.NO_POSITION while an update
            // is pending, and that value is passed on unchanged.
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(v, getAdapterPosition(), ITEM_TYPE_ITEM);
                    }
                }
            });

            messageRel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(v, getAdapterPosition(), ITEM_TYPE_MESSAGE);
                    }
                }
            });

            likeRla.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(v, getAdapterPosition(), ITEM_TYPE_LIKE);
                    }
                }
            });

            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(v, getAdapterPosition(), ITEM_TYPE_SHARE);
                    }
                }
            });

            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onItemClick(v, getAdapterPosition(), ITEM_TYPE_USERICON);
                    }
                }
            });

        }
    }

    /**
     * Row for zero or one image. Its image takes oneImgParams, a width of the screen minus 20dp
     * and a height of 7/10 of that.
     */
    class ViewHolder extends BestViewHolder {

        ImageView image;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            image = (ImageView) itemView.findViewById(R.id.image);
            image.setLayoutParams(oneImgParams);
        }
    }

    class TwoViewHolder extends BestViewHolder {

        RadiusImageView leftImg;
        RadiusImageView rightImg;

        /**
         * Both cells take the same square twoParams, so the two images are always the same size.
         */
        public TwoViewHolder(@NonNull View itemView) {
            super(itemView);
            leftImg = (RadiusImageView) itemView.findViewById(R.id.leftImg);
            rightImg = (RadiusImageView) itemView.findViewById(R.id.rightImg);
            leftImg.setLayoutParams(twoParams);
            rightImg.setLayoutParams(twoParams);
        }
    }

    class ThreeViewHolder extends BestViewHolder {

        RadiusImageView leftImg;
        RadiusImageView rightTopImg;
        RadiusImageView rightBottomImg;

        public ThreeViewHolder(@NonNull View itemView) {
            super(itemView);
            leftImg = (RadiusImageView) itemView.findViewById(R.id.leftImg);
            rightTopImg = (RadiusImageView) itemView.findViewById(R.id.rightTopImg);
            rightBottomImg = (RadiusImageView) itemView.findViewById(R.id.rightBottomImg);

            // The left cell's params are the only ones not shared with another view in the row.
            leftImg.setLayoutParams(threeLeftParams);

            // threeRightParams is shared, so this rule is added to the same object each time a
            // three-image holder is created. Adding it again leaves it set.
            threeRightParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

            rightTopImg.setLayoutParams(threeRightParams);
            rightBottomImg.setLayoutParams(threeRightParams);


        }
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
