/*
 * Converts between StatisticsBean and rows of the statistics table, and supplies the table's
 * CREATE statement. columns gives the projection that StatisticsDbHelper queries with, and
 * fromCursor reads each row by position in that projection. toValues writes by column name. Adding
 * or moving a column therefore means changing COLUMNS, createSql, toValues and the cursor indexes
 * together.
 */
package com.common.common.statistic;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * The statistics table: one row per StatisticsBean, keyed by its uuid.
 */
public class StatisticsDao {
    public static final String TABLE = "statistics";
    /**
     * The order matters: fromCursor reads index 0 as uuid through index 9 as du.
     */
    private static final String[] COLUMNS = {"uuid", "upid", "event", "label", "tstamp", "date", "status", "ver", "times", "du"};

    public String createSql() {
        // IF NOT EXISTS makes a repeated call harmless. Because uuid is the primary key, saveAll's
        // CONFLICT_REPLACE overwrites a bean saved before.
        return "CREATE TABLE IF NOT EXISTS " + TABLE + " (uuid TEXT PRIMARY KEY, upid TEXT, event TEXT, label TEXT,"
                + " tstamp INTEGER, date TEXT, status INTEGER, ver TEXT, times INTEGER, du INTEGER)";
    }

    static String[] columns() {
        return COLUMNS;
    }

    static ContentValues toValues(StatisticsBean bean) {
        ContentValues values = new ContentValues();
        values.put("uuid", bean.getUuid());
        values.put("upid", bean.getUpid());
        values.put("event", bean.getEvent());
        values.put("label", bean.getLabel());
        values.put("tstamp", bean.getTstamp());
        values.put("date", bean.getDate());
        // status is always written, as a number.
        values.put("status", bean.getStatus());
        values.put("ver", bean.getVer());
        values.put("times", bean.getTimes());
        values.put("du", bean.getDu());
        return values;
    }

    static StatisticsBean fromCursor(Cursor cursor) {
        StatisticsBean bean = new StatisticsBean();
        bean.setUuid(cursor.getString(0));
        bean.setUpid(cursor.getString(1));
        bean.setEvent(cursor.getString(2));
        bean.setLabel(cursor.getString(3));
        // Checking for NULL first keeps a missing value null, since getLong on a NULL column
        // returns 0.
        bean.setTstamp(cursor.isNull(4) ? null : cursor.getLong(4));
        bean.setDate(cursor.getString(5));
        // A NULL status would read as 0 here.
        bean.setStatus(cursor.getInt(6));
        bean.setVer(cursor.getString(7));
        bean.setTimes(cursor.isNull(8) ? null : cursor.getInt(8));
        bean.setDu(cursor.isNull(9) ? null : cursor.getLong(9));
        return bean;
    }
}
