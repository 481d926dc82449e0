/*
 * Stand-in for LitePal's LitePalSupport (org.litepal.crud): the base class of the app's model
 * rows; each subclass is one table, each field one column.
 */
package org.litepal.crud;

import org.litepal.LitePalDB;

public class LitePalSupport {

    /** The row id once stored; 0 before. */
    protected long baseObjId;

    /**
     * Writes this object's fields over every row that matches conditions (conditions[0] is the
     * where clause, the rest its values), or stores it as a new row when none matches or no
     * conditions are given. Returns true when a row was written.
     */
    public boolean saveOrUpdate(String... conditions) {
        long id = LitePalDB.saveOrUpdate(this, conditions);
        if (id > 0) {
            baseObjId = id;
            return true;
        }
        return false;
    }
}
