/*
 * Feeds a RecyclerView of posts (RecommendInfo.FallsData) and picks one of three row layouts from
 * each post's image count: at most one image, two side by side, or one large image beside two
 * small ones. The constructor computes pixel image sizes from the screen width once, and each
 * holder applies the shared LayoutParams when built. onBindViewHolder fills the fields common to
 * every layout through bindBestInfo, then loads as many images as the layout holds. Taps on the
 * content, like, message, share and avatar areas reach the listener from setListener, tagged with
 * the ITEM_TYPE_* codes.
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

public class HoldTreeAdapter extends RecyclerView.Adapter {
    public static final String need_date = "need_date";
    /**
     * Codes passed as the type argument of onItemClick, telling which area of a row was tapped.
     */
    public static final int ITEM_TYPE_ITEM = 0;
    public static final int ITEM_TYPE_LIKE = 1;
    public static final int ITEM_TYPE_SHARE = 2;
    public static final int ITEM_TYPE_MESSAGE = 3;
    public static final int ITEM_TYPE_USERICON =4;
    private Context mContext;
    private List<RecommendInfo.FallsData> mList;
    private OnItemClickListener mListener;
    /**
     * View type values returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private int ITEM_TYPE_ONE = 0;
    private int ITEM_TYPE_TWO = 1;
    private int ITEM_TYPE_THREE = 2;
    /**
     * Image sizes in pixels, filled in the constructor; only right and bottom are used, as width
     * and height.
     */
    RectF twoImgRect = new RectF();
    RectF threeLeftImgRect = new RectF();
    RectF threeRightImgRect = new RectF();
    RectF oneImgRect = new RectF();
    /**
     * Each is built once and shared by every holder of its layout, so a rule added to one object
     * applies to every image using it.
     */
    private final RelativeLayout.LayoutParams twoParams;
    private final RelativeLayout.LayoutParams threeLeftParams;
    private final RelativeLayout.LayoutParams threeRightParams;
    private final RelativeLayout.LayoutParams oneImgParams;

    public HoldTreeAdapter(Context context,List<RecommendInfo.FallsData> list) {
        mContext = context.getApplicationContext();
        mList = new ArrayList<>();
        if(list != null){
            mList.addAll(list);
        }
        // Worked numbers: on a 1080 px screen where dip2px gives 69 for 23 and 60 for 20,
        // contentWidth is 1011, a two-image tile is 505 px square, a small three-layout tile is
        // 337 px square, and the large left tile is 674 px wide.
        float screenWidth = ScreenUtils.getScreenWidth(context.getApplicationContext());
        float contentWidth = screenWidth - ScreenUtils.dip2px(context, 23);
        // twoImgSize is half the usable width; threeImgSize is a third of it.
        float twoImgSize = contentWidth / 2;
        float threeImgSize = contentWidth / 3;
        this.twoImgRect.left = 0;
        this.twoImgRect.top = 0;
        this.twoImgRect.right = twoImgSize;
        this.twoImgRect.bottom = twoImgSize;

        this.threeLeftImgRect.left = 0;
        this.threeLeftImgRect.top = 0;
        this.threeLeftImgRect.right = threeImgSize * 2;
        // The large image is 3 dp taller than wide, so its height equals two small tiles plus 3
        // dp, e.g. 674 + 9 = 683 px.
        this.threeLeftImgRect.bottom = this.threeLeftImgRect.right + ScreenUtils.dip2px(context, 3);

        this.threeRightImgRect.left = 0;
        this.threeRightImgRect.top = 0;
        this.threeRightImgRect.right = threeImgSize;
        this.threeRightImgRect.bottom = threeImgSize;

        this.oneImgRect.right = screenWidth - ScreenUtils.dip2px(context, 20);
        // A single image spans the screen width minus 20 dp at a 10:7 ratio, e.g. 1020 px wide
        // gives 1020 / 10 * 7 = 714 px tall.
        this.oneImgRect.bottom = (screenWidth - ScreenUtils.dip2px(context, 20)) / 10 * 7;

        // Float sizes are truncated to whole pixels, so 505.5 becomes 505.
        this.twoParams = new RelativeLayout.LayoutParams((int) this.twoImgRect.right,(int) this.twoImgRect.bottom);
        this.threeLeftParams = new RelativeLayout.LayoutParams((int) this.threeLeftImgRect.right,(int) this.threeLeftImgRect.bottom);
        this.threeRightParams = new RelativeLayout.LayoutParams((int) this.threeRightImgRect.right,(int) this.threeRightImgRect.bottom);
        this.oneImgParams = new RelativeLayout.LayoutParams((int) this.oneImgRect.right,(int) this.oneImgRect.bottom);
        this.oneImgParams.addRule(RelativeLayout.END_OF);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each type gets its own layout and holder; getItemViewType only returns these three
        // values, so the trailing null is not reached for them.
        if(viewType == ITEM_TYPE_ONE){
            View view = LayoutInflater.from(mContext).inflate(R.layout.holdtree_list_item,parent,false);
            return new ViewHolder(view);
        }else if(viewType == ITEM_TYPE_TWO){
            View view = LayoutInflater.from(mContext).inflate(R.layout.holdtree_list_item_two,parent,false);
            return new TwoViewHolder(view);
        }else if(viewType == ITEM_TYPE_THREE){
            View view = LayoutInflater.from(mContext).inflate(R.layout.recommend_list_item_three,parent,false);
            return new ThreeViewHolder(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int itemViewType = getItemViewType(position);
        // This always holds for the three types in use; the shared fields are bound before the
        // layout-specific images.
        if(itemViewType <= ITEM_TYPE_THREE){
            bindBestInfo(position,holder);
            if(itemViewType == ITEM_TYPE_ONE){
                ViewHolder holder1 = (ViewHolder) holder;
                // With zero images the single image view is hidden; it is made visible again on
                // rebind because holders are recycled.
                if(mList.get(position).getTotal_image_num() == 0){
                    holder1.image.setVisibility(View.GONE);
                }else{
                    holder1.image.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(""+mList.get(position).getImages().get(0)).into(holder1.image);
                }
            }else if(itemViewType == ITEM_TYPE_TWO){
                TwoViewHolder holder1 = (TwoViewHolder) holder;
                // Indexes 0 and 1 assume getImages holds at least as many URLs as total_image_num
                // reports; a shorter list throws IndexOutOfBoundsException.
                Glide.with(mContext).load(""+mList.get(position).getImages().get(0)).into(holder1.leftImg);
                Glide.with(mContext).load(""+mList.get(position).getImages().get(1)).into(holder1.rightImg);
            }else if(itemViewType == ITEM_TYPE_THREE){
                ThreeViewHolder holder1 = (ThreeViewHolder) holder;
                // Only the first three images are shown, even when a post has more.
                Glide.with(mContext).load(""+mList.get(position).getImages().get(0)).into(holder1.leftImg);
                Glide.with(mContext).load(""+mList.get(position).getImages().get(1)).into(holder1.rightTopImg);
                Glide.with(mContext).load(""+mList.get(position).getImages().get(2)).into(holder1.rightBottomImg);
            }
        }
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Counts 0 and 1 share the single-image layout, 2 uses the two-image layout, and 3 or more
        // the three-image one (5 images gives ITEM_TYPE_THREE); a negative count falls to the last
        // branch and also gets ITEM_TYPE_ONE.
        if(this.mList.get(position).getTotal_image_num() == 0 || this.mList.get(position).getTotal_image_num() == 1){
            return this.ITEM_TYPE_ONE;
        }else if(this.mList.get(position).getTotal_image_num() == 2){
            return this.ITEM_TYPE_TWO;
        }else if(this.mList.get(position).getTotal_image_num() >= 3){
            return this.ITEM_TYPE_THREE;
        }else{
            return this.ITEM_TYPE_ONE;
        }
    }

    public List<RecommendInfo.FallsData> getData(){
        return mList;
    }

    class EmptyViewHolder extends RecyclerView.ViewHolder{

        public EmptyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
    class ViewHolder extends BestViewHolder{
        ImageView image;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            // The shared single-image size replaces whatever size the XML layout gave the view.
            image.setLayoutParams(oneImgParams);
        }

    }

    class TwoViewHolder extends BestViewHolder{
        RadiusImageView leftImg;
        RadiusImageView rightImg;

        public TwoViewHolder(@NonNull View itemView) {
            super(itemView);
            leftImg = itemView.findViewById(R.id.leftImg);
            rightImg = itemView.findViewById(R.id.rightImg);
            // Both tiles use one params object, so they get the same square size.
            leftImg.setLayoutParams(twoParams);
            rightImg.setLayoutParams(twoParams);
        }
    }

    class ThreeViewHolder extends BestViewHolder{
        RadiusImageView leftImg;
        RadiusImageView rightTopImg;
        RadiusImageView rightBottomImg;

        public ThreeViewHolder(@NonNull View itemView) {
            super(itemView);
            leftImg = itemView.findViewById(R.id.leftImg);
            rightTopImg = itemView.findViewById(R.id.rightTopImg);
            rightBottomImg = itemView.findViewById(R.id.rightBottomImg);
            leftImg.setLayoutParams(threeLeftParams);
            // The rule is added to the shared object, so it reaches both right-hand images and
            // those of every other three-image holder; each construction adds the same rule again.
            threeRightParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            rightTopImg.setLayoutParams(threeRightParams);
            rightBottomImg.setLayoutParams(threeRightParams);

        }
    }

    /**
     * Handlers read mListener when a click happens, so this may be called before or after rows
     * exist.
     */
    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Null and empty lists are ignored; no notify call is made, so the caller refreshes the view.
     */
    public void addData(List<RecommendInfo.FallsData> data){
        if(null != data && data.size() > 0){

            mList.addAll(data);
        }

    }

    /**
     * A null argument keeps the current rows; only a non-null list replaces them.
     */
    public void setData(List<RecommendInfo.FallsData> data){
        if(data != null){
            mList.clear();
            mList.addAll(data);
        }

    }


    /**
     * 设置最佳主页条目内容
     * @param position
     * @param holder
     */
    private void bindBestInfo(int position, RecyclerView.ViewHolder holder) {
        BestViewHolder holder1 = (BestViewHolder)holder;
        holder1.nickname.setText(mList.get(position).getNickname());
        holder1.title.setText(mList.get(position).getTitle());
        // The level is shown with a prefix, e.g. level 5 reads "Lv.5".
        holder1.level.setText("Lv."+mList.get(position).getLevel());
        Glide.with(mContext).load(mList.get(position).getIcon()).into(holder1.icon.getImageView());
        holder1.date.setText(mList.get(position).getStr_created_at());
        // The date is made visible on every bind.
        holder1.date.setVisibility(View.VISIBLE);
        // The avatar border is drawn only when the post's frame value is non-empty.
        if(TextUtils.isEmpty(mList.get(position).getFrame())){
            holder1.icon.setBorder(false);
        }else{
            holder1.icon.setBorder(true);
        }
        // Counts are turned into text by concatenation so setText receives a string rather than an
        // int it would treat as a resource id.
        holder1.likeNum.setText(""+mList.get(position).getLiked_number());
        holder1.messageNum.setText(""+mList.get(position).getLeave_words_num());
        // The like icon is selected only when liked_determining equals 1.
        if(mList.get(position).getLiked_determining() == 1){
            holder1.like.setSelected(true);
        }else{
            holder1.like.setSelected(false);
        }
    }

    /**
     * Holds the views shared by all three layouts; it is non-static so its handlers can read the
     * adapter's mListener.
     */
    class BestViewHolder extends RecyclerView.ViewHolder{
        TextView likeNum;
        TextView messageNum;
        RelativeLayout likeRla;
        RelativeLayout messageRel;
        ImageView share;
        ImageView message;
        ImageView like;
        BorderImage icon;
        TextView nickname;
        TextView level;
        TextView title;
        TextView date;
        RelativeLayout content;
        public BestViewHolder(@NonNull View itemView) {
            super(itemView);
            likeNum = itemView.findViewById(R.id.likeNum);
            messageNum = itemView.findViewById(R.id.messageNum);
            likeRla = itemView.findViewById(R.id.likeRla);
            messageRel = itemView.findViewById(R.id.messageRel);
            share = itemView.findViewById(R.id.share);
            message = itemView.findViewById(R.id.message);
            like = itemView.findViewById(R.id.like);
            icon = itemView.findViewById(R.id.icon);
            nickname = itemView.findViewById(R.id.nickname);
            level = itemView.findViewById(R.id.level);
            title = itemView.findViewById(R.id.title);
            date = itemView.findViewById(R.id.date);
            content = itemView.findViewById(R.id.content);

            // Each area reports the row's adapter position at click time, which RecyclerView gives
            // as NO_POSITION (-1) for a row being removed; the listener is checked for null on
            // every click.
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mListener != null){
                        mListener.onItemClick(view,getAdapterPosition(),ITEM_TYPE_ITEM);
                    }
                }
            });

            messageRel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mListener != null){
                        mListener.onItemClick(view,getAdapterPosition(),ITEM_TYPE_MESSAGE);
                    }
                }
            });

            likeRla.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mListener != null){
                        mListener.onItemClick(view,getAdapterPosition(),ITEM_TYPE_LIKE);
                    }
                }
            });

            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mListener != null){
                        mListener.onItemClick(view,getAdapterPosition(),ITEM_TYPE_SHARE);
                    }
                }
            });
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mListener != null){
                        mListener.onItemClick(view,getAdapterPosition(),ITEM_TYPE_USERICON);
                    }
                }
            });
        }
    }
}
