package com.common.common.statistic;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The app's statistics database. A row with an upid was sent in a batch that the server did not
 * accept: rows are deleted once their batch is accepted.
 */
public class StatisticsDbHelper extends SQLiteOpenHelper {
    private static final String NAME = "statistics.db";

    public StatisticsDbHelper(Context context, SQLiteDatabase.CursorFactory factory) {
        super(context, NAME, factory, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db, new StatisticsDao());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void createTable(SQLiteDatabase db, StatisticsDao dao) {
        db.execSQL(dao.createSql());
    }

    /** Inserts the beans, or replaces the rows of their uuids. */
    public synchronized void saveAll(Collection<StatisticsBean> beans) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (StatisticsBean bean : beans) {
                db.insertWithOnConflict(StatisticsDao.TABLE, null, StatisticsDao.toValues(bean), SQLiteDatabase.CONFLICT_REPLACE);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public synchronized void deleteBeans(List<StatisticsBean> beans) {
        SQLiteDatabase db = getWritableDatabase();
        for (StatisticsBean bean : beans) {
            db.delete(StatisticsDao.TABLE, "uuid = ?", new String[]{bean.getUuid()});
        }
    }

    /** Rows of the status that were sent in a batch before. */
    public List<StatisticsBean> queryFailedUploads(int status) {
        return query("status = ? AND upid IS NOT NULL AND upid != ''", new String[]{String.valueOf(status)}, null);
    }

    /** Rows of the status that another app version recorded, oldest first. */
    public List<StatisticsBean> queryOtherVersion(int status, int limit, String version) {
        return query("status = ? AND ver != ?", new String[]{String.valueOf(status), version}, String.valueOf(limit));
    }

    public List<StatisticsBean> queryByStatus(int status, int limit) {
        return query("status = ?", new String[]{String.valueOf(status)}, String.valueOf(limit));
    }

    private synchronized List<StatisticsBean> query(String selection, String[] args, String limit) {
        List<StatisticsBean> beans = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(StatisticsDao.TABLE, StatisticsDao.columns(), selection, args,
                null, null, "tstamp", limit)) {
            while (cursor.moveToNext()) {
                beans.add(StatisticsDao.fromCursor(cursor));
            }
        }
        return beans;
    }
}
