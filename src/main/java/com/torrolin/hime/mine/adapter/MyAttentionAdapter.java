/*
 * Shows a RecyclerView list of AttentionInfo users. Each row has an avatar, a nickname, a
 * signature and a follow-state button. The adapter keeps its own copy of the rows: addData and
 * setData change that copy, and getData exposes it. onBindViewHolder sets the button's text,
 * selection and visibility from mUserType, mType and the row's is_self, focus_on_each_other and
 * focus flags. Clicks on the button or the avatar go to the AttentionListener set through
 * setOnClickListener, together with mUserType, mType, the row's adapter position and a tag
 * constant.
 */
package com.torrolin.hime.mine.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.torrolin.hime.R;
import com.torrolin.hime.mine.bean.AttentionInfo;
import com.torrolin.hime.mine.ui.AttentionActivity;
import com.torrolin.hime.mine.ui.AttentionListener;
import com.torrolin.hime.widget.RadiusImageView;

import java.util.ArrayList;
import java.util.List;

public class MyAttentionAdapter extends RecyclerView.Adapter {

    /**
     * The adapter's own list of rows. It is filled from the constructor's list and changed only by
     * addData and setData.
     */
    private List<AttentionInfo> mList;
    private Context mContext;
    /**
     * Null until setOnClickListener is called. Both click handlers check for null, so clicks
     * before then do nothing.
     */
    private AttentionListener mListener;
    /**
     * Set only in the constructor. It chooses which button branch runs on bind and which tag a
     * button click reports.
     */
    private int mType;
    /**
     * Only the values 11 and 10 have binding branches in onBindViewHolder. The value is passed
     * unchanged to every listener callback.
     */
    private int mUserType;

    /**
     * tag_my_attention, tag_follow_me and tag_user_icon are passed as the last argument of
     * onAttentionListenr, so the listener can tell which control was clicked and from which list.
     */
    public static final int tag_my_attention = 100;
    public static final int tag_follow_me = 101;
    public static final int blacklist = 102;
    public static final int tag_user_icon = 103;

    /**
     * Copies list into a new ArrayList, so later changes to the caller's list do not reach the
     * adapter.
     */
    public MyAttentionAdapter(Context context, List<AttentionInfo> list, int userType, int type) {
        mContext = context;
        mList = new ArrayList<>();
        mList.addAll(list);
        mType = type;
        mUserType = userType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.my_attention_list_item, parent, false);
        // Passes mType into the holder, so its button click handler picks the tag from the type
        // captured when the holder was created.
        return new ViewHolder(view, mType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;


        // The avatar is loaded on every bind, so a recycled holder gets the new row's image.
        Glide.with(mContext)
                .load(mList.get(position).getProfile_image_url())
                .into(viewHolder.imageIcon);

        // TextUtils.isEmpty covers both null and empty signatures, which fall back to the default
        // intro string resource. As a result, a recycled row never keeps the previous user's
        // signature.
        if (TextUtils.isEmpty(mList.get(position).getSignature())) {
            viewHolder.intro.setText(mContext.getResources().getString(R.string.user_intro_deful));
        } else {
            viewHolder.intro.setText(mList.get(position).getSignature());
        }

        viewHolder.name.setText(mList.get(position).getNickname());

        // Only mUserType 11 and 10, each with mType MY_ATTENTION or FOLLOW_ME, set the button. Any
        // other combination leaves the button as the recycled holder last had it.
        switch (mUserType) {
            case 11:
                switch (mType) {
                    case AttentionActivity.AttentionType.MY_ATTENTION:
                        // For mUserType 11, the current user's own row (is_self 1) hides the
                        // button, and every other row shows it.
                        if (mList.get(position).getIs_self() == 1) {
                            viewHolder.attentionType.setVisibility(View.GONE);
                        } else {
                            // A mutual follow takes priority: focus_on_each_other 1 shows the
                            // unselected mutual label whatever focus holds. Otherwise, focus 0
                            // gives the selected add label, and any other focus value gives the
                            // unselected followed label. For example, focus_on_each_other 0 with
                            // focus 1 gives the unselected followed label.
                            if (mList.get(position).getFocus_on_each_other() == 1) {
                                viewHolder.attentionType.setVisibility(View.VISIBLE);
                                viewHolder.attentionType.setSelected(false);
                                viewHolder.attentionType.setText("相互关注");
                            } else {
                                viewHolder.attentionType.setVisibility(View.VISIBLE);
                                if (mList.get(position).getFocus() == 0) {
                                    viewHolder.attentionType.setSelected(true);
                                    viewHolder.attentionType.setText("+ 关注");
                                } else {
                                    viewHolder.attentionType.setSelected(false);
                                    viewHolder.attentionType.setText("已关注");
                                }
                            }
                        }
                        break;
                    // Same rules as MY_ATTENTION. Only the tag reported on a click differs.
                    case AttentionActivity.AttentionType.FOLLOW_ME:
                        if (mList.get(position).getIs_self() == 1) {
                            viewHolder.attentionType.setVisibility(View.GONE);
                        } else {
                            if (mList.get(position).getFocus_on_each_other() == 1) {
                                viewHolder.attentionType.setVisibility(View.VISIBLE);
                                viewHolder.attentionType.setSelected(false);
                                viewHolder.attentionType.setText("相互关注");
                            } else {
                                viewHolder.attentionType.setVisibility(View.VISIBLE);
                                if (mList.get(position).getFocus() == 0) {
                                    viewHolder.attentionType.setSelected(true);
                                    viewHolder.attentionType.setText("+ 关注");
                                } else {
                                    viewHolder.attentionType.setSelected(false);
                                    viewHolder.attentionType.setText("已关注");
                                }
                            }
                        }
                        break;
                }
                break;
            case 10:
                // For mUserType 10 there is no is_self check and visibility is never set, so the
                // button keeps whatever visibility the layout or a recycled holder gives it. Text
                // and selection follow the same focus rules as for type 11.
                switch (mType) {
                    case AttentionActivity.AttentionType.MY_ATTENTION:
                        if (mList.get(position).getFocus_on_each_other() == 1) {
                            viewHolder.attentionType.setSelected(false);
                            viewHolder.attentionType.setText("相互关注");
                        } else {
                            if (mList.get(position).getFocus() == 0) {
                                viewHolder.attentionType.setSelected(true);
                                viewHolder.attentionType.setText("+ 关注");
                            } else {
                                viewHolder.attentionType.setSelected(false);
                                viewHolder.attentionType.setText("已关注");
                            }
                        }
                        break;
                    case AttentionActivity.AttentionType.FOLLOW_ME:
                        if (mList.get(position).getFocus_on_each_other() == 1) {
                            viewHolder.attentionType.setSelected(false);
                            viewHolder.attentionType.setText("相互关注");
                        } else {
                            if (mList.get(position).getFocus() == 0) {
                                viewHolder.attentionType.setSelected(true);
                                viewHolder.attentionType.setText("+ 关注");
                            } else {
                                viewHolder.attentionType.setSelected(false);
                                viewHolder.attentionType.setText("已关注");
                            }
                        }
                        break;
                }
                break;
        }

    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    /**
     * Stores the single listener used for both button and avatar clicks. A later call replaces the
     * earlier one.
     */
    public void setOnClickListener(AttentionListener listener) {
        mListener = listener;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RadiusImageView imageIcon;
        TextView name;
        TextView intro;
        TextView attentionType;

        /**
         * type is the adapter's mType at creation time, captured for the button click handler.
         */
        public ViewHolder(@NonNull View itemView, final int type) {
            super(itemView);
            imageIcon = itemView.findViewById(R.id.imageIcon);
            name = itemView.findViewById(R.id.name);
            intro = itemView.findViewById(R.id.intro);
            attentionType = itemView.findViewById(R.id.attentionType);
            attentionType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // mType values other than MY_ATTENTION or FOLLOW_ME send no callback for button clicks.
                        switch (type){
                            case AttentionActivity.AttentionType.MY_ATTENTION:
                                // The position is read at click time through getAdapterPosition,
                                // so it reflects inserts or removals made since the row was bound.
                                mListener.onAttentionListenr(mUserType, mType, getAdapterPosition(), tag_my_attention);
                                break;
                            case AttentionActivity.AttentionType.FOLLOW_ME:
                                mListener.onAttentionListenr(mUserType, mType, getAdapterPosition(), tag_follow_me);
                                break;
                        }
                    }
                }
            });
            imageIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // Avatar clicks report tag_user_icon whatever mType is.
                        mListener.onAttentionListenr(mUserType, mType, getAdapterPosition(), tag_user_icon);
                    }
                }
            });
        }
    }


    /**
     * Appends to the end of the list, and a null list is ignored. Nothing is notified here, so the
     * caller must notify the adapter before the new rows show.
     */
    public void addData(List<AttentionInfo> list){
        if (list != null){
            mList.addAll(list);
        }
    }

    /**
     * Clears the rows first, so a null list leaves the adapter empty. The caller must notify the
     * adapter afterwards.
     */
    public void setData(List<AttentionInfo> list) {
        mList.clear();
        if (list != null){
            mList.addAll(list);
        }
    }

    /**
     * Returns the adapter's own list, not a copy. Changes made through it alter the rows directly
     * and also need a notify call.
     */
    public List<AttentionInfo> getData(){
        return mList;
    }
}
