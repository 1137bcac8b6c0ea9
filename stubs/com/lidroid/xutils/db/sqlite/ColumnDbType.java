/*
 * Stand-in for xUtils 2's ColumnDbType (an outside library that can't be had here): the SQLite
 * column type that a ColumnConverter stores its field as.
 */
package com.lidroid.xutils.db.sqlite;

public enum ColumnDbType {
    INTEGER, REAL, TEXT, BLOB
}
