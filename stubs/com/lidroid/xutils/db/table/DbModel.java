/*
 * Stand-in for xUtils 2's DbModel (an outside library that can't be had here): one result row
 * of DbUtils.findDbModelAll, its values by column name.
 */
package com.lidroid.xutils.db.table;

import java.util.HashMap;

public class DbModel {

    private final HashMap<String, String> values = new HashMap<String, String>();

    /** Stores a column's value. Used by DbUtils when reading a row. */
    public void add(String columnName, String value) {
        values.put(columnName, value);
    }

    public String getString(String columnName) {
        return values.get(columnName);
    }
}
