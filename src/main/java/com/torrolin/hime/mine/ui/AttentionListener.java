/*
 * Callback through which list rows report events to AttentionActivity, which interprets the codes.
 */
package com.torrolin.hime.mine.ui;

public interface AttentionListener {
    /**
     * 各种监听
     *
     * @param type     事件类型
     * @param action   操作动作
     * @param position 当前的位置
     * @param click    其他参数
     */
    void onAttentionListenr(int type, int action, int position, int click);
}
