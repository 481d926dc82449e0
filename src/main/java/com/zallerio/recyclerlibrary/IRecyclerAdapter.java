package com.zallerio.recyclerlibrary;

import java.util.List;

/**
 * 列表适配器的数据访问接口
 *
 * @param <E> item数据实体类型
 */
public interface IRecyclerAdapter<E> {

    /**
     * 返回该适配器中所有Item的列表
     */
    List<E> getItems();

    /**
     * 返回指定位置的Item，不存在时返回null
     */
    E getItem(int position);
}
