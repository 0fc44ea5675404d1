/*
 * Manages the app's SQLite database through OrmLite. Model classes registered with addModelClass
 * become tables when the database is created, and a version change drops and recreates them all.
 * DAOs are built once per model class and cached in each helper instance. Classes must be
 * registered before the database is first created, because onCreate only sees the classes
 * registered by then.
 */
package com.zennodor.platform.core.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zennodor.platform.Configuration;
import com.zennodor.platform.core.util.L;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 *
 * 数据库操作助手类
 *
 */
public final class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    /**
     * Raising this value makes the next open run onUpgrade, which drops every registered table
     * along with its rows.
     */
    private static final int DATABASE_VERSION = 10;
    private static Map<String, Class<?>> modelClasses = new HashMap<>();
    private Map<String, Dao> daos = new ConcurrentHashMap<>();

    public DatabaseHelper(Context context) {
        super(context, Configuration.getDefault().getDatabaseName(), null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            L.d(DatabaseHelper.class.getName(), "onCreate");
            for (Class<?> clazz : modelClasses.values()) {
                TableUtils.createTable(connectionSource, clazz);
            }
        } catch (SQLException e) {
            L.e(e);
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            L.d(DatabaseHelper.class.getName(), "onUpgrade");
            for (Class<?> clazz : modelClasses.values()) {
                // The true flag tells OrmLite to ignore errors, so a table that does not exist yet
                // does not stop the upgrade.
                TableUtils.dropTable(connectionSource, clazz, true);
            }
            onCreate(sqLiteDatabase, connectionSource);
        } catch (SQLException e) {
            L.e(e);
            throw new RuntimeException(e);
        }
    }

    //获取数据表操作对象
    @Override
    @SuppressWarnings("unchecked")
    public Dao getDao(Class modelClass) throws SQLException {
        // The check is repeated inside the lock so that two threads asking for the same class
        // create only one DAO, keyed by class name.
        if (!daos.containsKey(modelClass.getName())) {
            synchronized (this) {
                if (!daos.containsKey(modelClass.getName())) {
                    daos.put(modelClass.getName(), super.getDao(modelClass));
                }
            }
        }
        return daos.get(modelClass.getName());
    }

    //添加实体类到表配置列表
    public static synchronized void addModelClass(Class modelClass) {
        if (!modelClasses.containsKey(modelClass.getName())) {
            modelClasses.put(modelClass.getName(), modelClass);
        }
    }

    @Override
    public void close() {
        // This clears the static registry too, so a later onCreate creates no tables for classes
        // that are not registered again.
        modelClasses.clear();
        daos.clear();
        super.close();
    }
}
