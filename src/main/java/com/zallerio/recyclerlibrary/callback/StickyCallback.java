/*
 * Its one method returns a GroupingStrategy, which answers isGroupIndex for each adapter position.
 */
package com.zallerio.recyclerlibrary.callback;

import com.zallerio.recyclerlibrary.strategy.GroupingStrategy;

/**
 * 分组列表的回调，提供判断分组位置的策略
 */
public interface StickyCallback {

    GroupingStrategy getGroupingStrategy();
}
