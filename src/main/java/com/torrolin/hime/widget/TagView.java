/*
 * Horizontal row of tag labels built from tag objects. Each non-null tag with a non-empty name
 * becomes a 14sp TextView whose first character gets a different colour, added in order with a
 * shared right margin. The names are also recorded in a list.
 */
package com.torrolin.hime.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrolin.hime.main.bean.RecommendInfo;
import com.torrolin.hime.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签Text 显示Tag
 */

public class TagView extends LinearLayout {

    private Context mContext;
    /**
     * Names of the tags added so far, in insertion order.
     */
    private List<String> mList;
    private final LayoutParams params;

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public TagView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        setOrientation(HORIZONTAL);
        mList = new ArrayList<>();

        // One params object shared by every tag, giving each tag a 6dp gap on its right.
        params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, ScreenUtils.dip2px(context, 6), 0);
    }

    public void addItem(RecommendInfo.TagStr tagStr) {
        if (tagStr == null) {
            return;
        }

        if (checkItem(tagStr)) {

            mList.add(tagStr.getBoards_name());
            TextView item = new TextView(mContext);
            item.setTextColor(Color.parseColor("#918EB6"));
            item.setTextSize(14);
            SpannableString ss = new SpannableString(tagStr.getBoards_name());
            // Colours only the first character. The span range 0 to 1 needs at least one
            // character, which checkItem guarantees.
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#D0B77F")),0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            item.setText(ss);
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            addView(item, params);
        }
    }

    /**
     * Removes the tag views only; mList keeps the names recorded so far.
     */
    public void removeViews() {
        removeAllViews();
    }

    /**
     * A null list is ignored. Null or empty entries inside it are skipped one at a time by
     * addItem.
     */
    public void addItems(List<RecommendInfo.TagStr> tagStrs) {

        if (tagStrs != null) {
            for (int i = 0; i < tagStrs.size(); i++) {
                addItem(tagStrs.get(i));
            }
        }
    }


    private boolean checkItem(RecommendInfo.TagStr tagStr) {
        if (TextUtils.isEmpty(tagStr.getBoards_name())) {
            return false;
        }

        return true;
    }


}
