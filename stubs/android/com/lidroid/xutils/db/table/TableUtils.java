// Stand-in for xUtils 2 (com.lidroid.xutils), not served by any registry: table naming of entities.
package com.lidroid.xutils.db.table;

import com.lidroid.xutils.db.annotation.Table;

public class TableUtils {

    private TableUtils() {
    }

    /** The @Table name, or else the class name with '.' replaced by '_'. */
    public static String getTableName(Class<?> entityType) {
        Table table = entityType.getAnnotation(Table.class);
        if (table == null || table.name().trim().length() == 0) {
            return entityType.getName().replace('.', '_');
        }
        return table.name();
    }
}
