/*
 * Callback through which list rows report events to AttentionActivity, which interprets the codes.
 */
package com.torrolin.hime.mine.ui;

public interface AttentionListener {
    /**
     * 各种监听
     *
     * @param userType  用户类型
     * @param classType 列表分类
     * @param position  当前的位置
     * @param clickTag  点击的控件
     */
    void onAttentionListenr(int userType, int classType, int position, int clickTag);
}
