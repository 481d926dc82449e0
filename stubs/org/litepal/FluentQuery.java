/*
 * Stand-in for LitePal's FluentQuery (org.litepal): a query built by LitePal.where(...) and run
 * by find(Class).
 */
package org.litepal;

import java.util.List;

public class FluentQuery {

    private final String[] conditions;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    /**
     * Rows of modelClass's table matching the where clause, oldest first, as new model objects.
     */
    public <T> List<T> find(Class<T> modelClass) {
        return LitePalDB.find(modelClass, conditions);
    }
}
