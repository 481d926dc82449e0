/*
 * Stand-in for LitePal (org.litepal): the static entry points the app calls, keeping model rows in
 * the app's SQLite database (see LitePalDB for the storage).
 */
package org.litepal;

import android.content.Context;

public class LitePal {

    private LitePal() {
    }

    /**
     * Remembers the application context; the database named in assets/litepal.xml opens on first
     * use.
     */
    public static void initialize(Context context) {
        LitePalDB.initialize(context);
    }

    /**
     * Starts a query: conditions[0] is the where clause with '?' placeholders, the rest are its
     * values, e.g. where("phone=? and type=?", phone, "2").
     */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    /**
     * Deletes the rows of modelClass's table that match conditions (all rows when none are given)
     * and returns how many went.
     */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return LitePalDB.delete(modelClass, conditions);
    }
}
