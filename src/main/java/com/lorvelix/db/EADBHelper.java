/*
 * Opens the shared database file qddb.db through a process-wide singleton and defines its schema:
 * one table that SqlBuilder builds from the User bean. init must run before getInstance, which
 * returns null until then. A second init call keeps the first helper.
 */
package com.lorvelix.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lorvelix.common.db.base.BaseEASQLiteOpenHelper;
import com.lorvelix.common.db.base.SqlBuilder;
import com.lorvelix.db.bean.User;
import com.lorvelix.utils.LogUtils;

public class EADBHelper extends BaseEASQLiteOpenHelper {

    /**
     * Raising this number makes existing files go through onUpgrade when they are next opened.
     */
    private static final int DB_VERSION = 3;
    private static final String DB_NAME = "qddb.db";
    private static EADBHelper instance;

    public synchronized static EADBHelper getInstance() {
        return instance;
    }

    public synchronized static void init(Context context) {
        if (instance == null) {
            instance = new EADBHelper(context, DB_NAME, null, DB_VERSION);
        }
    }

    private EADBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        super.onCreate(db);
        createAllTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
        LogUtils.log("EADBHelper", "onUpgrade " + oldVersion + ", " + newVersion);
        // Upgrading from version 1 or 2 to 3 drops and recreates the User table, so its rows are
        // lost. From version 3 onward this method changes nothing.
        if (oldVersion <= 2) {
            dropAllTables(db);
            createAllTables(db);
        }
    }

    private void createAllTables(SQLiteDatabase db) {
        db.execSQL(SqlBuilder.getCreateTableSql(User.class));
    }

    private void dropAllTables(SQLiteDatabase db) {
        db.execSQL(SqlBuilder.getDropTableSql(User.class));
    }

}
