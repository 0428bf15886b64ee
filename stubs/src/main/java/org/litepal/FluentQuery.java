// Stand-in for LitePal (org.litepal): chained select/where query.
package org.litepal;

import android.database.DatabaseUtils;

import java.util.Arrays;
import java.util.List;

public class FluentQuery {
    private String[] columns;
    private String selection;
    private String[] args;

    public FluentQuery select(String... columns) {
        this.columns = columns == null || columns.length == 0 ? null : columns;
        return this;
    }

    /** conditions[0] is the WHERE clause, the rest its bind arguments. */
    public FluentQuery where(String... conditions) {
        // LitePal checks that the count of ? matches the arguments; this stub hands them to SQLite
        // unchecked.
        selection = conditions == null || conditions.length == 0 ? null : conditions[0];
        args = selection == null ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return Store.query(modelClass, columns, selection, args);
    }

    public int count(Class<?> modelClass) {
        return (int) DatabaseUtils.queryNumEntries(Store.db(modelClass), Store.table(modelClass), selection, args);
    }
}
