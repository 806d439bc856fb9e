/*
 * Keeps one OrmLite helper for the app's meetos.db database: getHelper creates it lazily from the
 * application context and then returns the same instance. On first creation onCreate builds the
 * user and base tables and seeds base with two default rows, a first-run flag and an empty report
 * list.
 */
package com.lanlanix.meetos.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.lanlanix.meetos.entity.BaseEntity;
import com.lanlanix.meetos.entity.UserEntity;

import java.sql.SQLException;

/**
 * The app's database: the tables user (UserEntity) and base (BaseEntity).
 */
public class DBHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "meetos.db";
    /**
     * onUpgrade is invoked only when this number is raised above the stored one.
     */
    private static final int DATABASE_VERSION = 1;

    private static DBHelper helper;

    private DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * One helper per app.
     */
    public static synchronized DBHelper getHelper(Context context) {
        if (helper == null) {
            // The application context is stored, not the caller's, so the long-lived helper holds
            // no Activity.
            helper = new DBHelper(context.getApplicationContext());
        }
        return helper;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, UserEntity.class);
            TableUtils.createTable(connectionSource, BaseEntity.class);
            Dao<BaseEntity, Integer> baseDao = getDao(BaseEntity.class);
            // first run not done yet
            baseDao.create(base("def", "isfirst", "0"));
            // the blocked users' codes, comma-joined
            baseDao.create(base("def", "report", ""));
        } catch (SQLException e) {
            // Rethrown unchecked because onCreate cannot declare SQLException.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }

    /**
     * Builds an unsaved row; the caller persists it with create.
     */
    private static BaseEntity base(String type, String code, String value) {
        BaseEntity entity = new BaseEntity();
        entity.setType(type);
        entity.setCode(code);
        entity.setValue(value);
        return entity;
    }
}
