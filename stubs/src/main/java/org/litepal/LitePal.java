// Stand-in for LitePal (org.litepal): entry points of a small ORM over android.database.sqlite.
package org.litepal;

import android.content.Context;

import java.util.List;

public class LitePal {

    public static void initialize(Context context) {
        Store.init(context);
    }

    public static FluentQuery select(String... columns) {
        return new FluentQuery().select(columns);
    }

    public static FluentQuery where(String... conditions) {
        return new FluentQuery().where(conditions);
    }

    /** The row with this id, or null. */
    public static <T> T find(Class<T> modelClass, long id) {
        List<T> rows = Store.query(modelClass, null, "id = ?", new String[]{String.valueOf(id)});
        return rows.isEmpty() ? null : rows.get(0);
    }

    public static int delete(Class<?> modelClass, long id) {
        return Store.db(modelClass).delete(Store.table(modelClass), "id = ?", new String[]{String.valueOf(id)});
    }
}
