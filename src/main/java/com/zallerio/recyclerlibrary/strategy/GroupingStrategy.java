package com.zallerio.recyclerlibrary.strategy;

/**
 * 分组策略：判断适配器中的某个位置是否为分组（标题）位置
 */
public interface GroupingStrategy {

    /**
     * @param position 适配器中的位置
     * @return true 该位置为分组位置
     */
    boolean isGroupIndex(int position);
}
