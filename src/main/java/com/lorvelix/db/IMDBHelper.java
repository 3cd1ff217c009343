/*
 * Manages one SQLite database per signed-in user, named from that user's jid, and creates every
 * chat, mail, snapshot and notification table in it. A single static helper is held. getInstance
 * creates it on demand for the current user, and init replaces it when the user changes, closing
 * the old helper first. SqlBuilder builds each table schema by reading a bean class, and onCreate
 * builds all of them through createAllTables when a file is first opened.
 */
package com.lorvelix.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.lorvelix.campus.QDApplication;
import com.lorvelix.common.db.base.BaseEASQLiteOpenHelper;
import com.lorvelix.common.db.base.SqlBuilder;
import com.lorvelix.db.bean.BaseNotifyMsg;
import com.lorvelix.db.bean.BlockContacts;
import com.lorvelix.db.bean.CacheTable;
import com.lorvelix.db.bean.ChatBg;
import com.lorvelix.db.bean.ConfigData;
import com.lorvelix.db.bean.Draft;
import com.lorvelix.db.bean.GroupInfo;
import com.lorvelix.db.bean.HistorySearch;
import com.lorvelix.db.bean.MailBox;
import com.lorvelix.db.bean.NotifyNum;
import com.lorvelix.db.bean.QdGroupMsg;
import com.lorvelix.db.bean.QdOneMsg;
import com.lorvelix.db.bean.ReceiptMsg;
import com.lorvelix.db.bean.SeduceInfo;
import com.lorvelix.db.bean.SnapCaptureMsg;
import com.lorvelix.db.bean.SnapDownTask;
import com.lorvelix.db.bean.SnapRecord;
import com.lorvelix.db.bean.Snapshot;
import com.lorvelix.db.bean.UGCDraft;
import com.lorvelix.db.bean.UGCJob;
import com.lorvelix.db.bean.UGCRecentContact;
import com.lorvelix.db.bean.UploadSession;
import com.lorvelix.db.bean.UploadedContacts;
import com.lorvelix.db.bean.UserInfoTable;
import com.lorvelix.model.UserSession;
import com.lorvelix.utils.LogUtils;

public class IMDBHelper extends BaseEASQLiteOpenHelper {

    /**
     * This is still 1, so onUpgrade is not reached yet. Raising it calls onUpgrade, which only
     * logs and leaves the tables unchanged.
     */
    private static final int DB_VERSION = 1;
    private static IMDBHelper instance;

    public synchronized static BaseEASQLiteOpenHelper getInstance() {
        // Opens the database for the current user on first use. With no helper and no signed-in
        // user this returns null, so callers must handle a null result.
        if(instance == null && UserSession.getCurrentUser() != null){
            init(QDApplication.getContext(), UserSession.getCurrentUser().jid);
        }
        return instance;
    }

    /**
     * Opens the per-user database, closing any previously opened one.
     * @param context
     * @param jid
     */
    public synchronized static void init(Context context,String jid){
        // For example, jid u1 gives qdim_u1.db, so each account gets its own file.
        String dbName =  "qdim_"+ jid +".db";
        // Closing first releases the previous account's connection before the field is overwritten
        // when the user switches.
        if(instance != null) instance.close();
        instance = new IMDBHelper(context, dbName, null, DB_VERSION);
    }

    @Override
    public synchronized void closeDB() {
        // Closes the helper held in the static field but leaves the field set, so getInstance
        // keeps returning that same helper afterwards.
        if(instance != null ){
            instance.close();
        }
    }

    private IMDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        super.onCreate(db);
        LogUtils.log("IMDBHelper", "onCreate ");
        createAllTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
        LogUtils.log("IMDBHelper", "onUpgrade " + oldVersion + ", " + newVersion);
    }

    public void execSQL(SQLiteDatabase db, String sql) {
        // Runs one statement and only prints an SQLException, so a failing statement is ignored
        // and the caller cannot tell that it failed.
        try {
            db.execSQL(sql);
        }catch (SQLException e){
            e.printStackTrace();
        }
    }

    /**
     * Runs 24 CREATE statements in order. Any failure throws out of onCreate, and the database is
     * then not opened.
     */
    private void createAllTables(SQLiteDatabase db) {
        db.execSQL(SqlBuilder.getCreateTableSql(UserInfoTable.class));
        db.execSQL(SqlBuilder.getCreateTableSql(MailBox.class));
        db.execSQL(SqlBuilder.getCreateTableSql(QdOneMsg.class));
        db.execSQL(SqlBuilder.getCreateTableSql(ConfigData.class));
        db.execSQL(SqlBuilder.getCreateTableSql(Draft.class));
        db.execSQL(SqlBuilder.getCreateTableSql(QdGroupMsg.class));
        db.execSQL(SqlBuilder.getCreateTableSql(GroupInfo.class));
        db.execSQL(SqlBuilder.getCreateTableSql(NotifyNum.class));
        db.execSQL(SqlBuilder.getCreateTableSql(HistorySearch.class));
        db.execSQL(SqlBuilder.getCreateTableSql(UGCJob.class));
        db.execSQL(SqlBuilder.getCreateTableSql(UGCRecentContact.class));
        db.execSQL(SqlBuilder.getCreateTableSql(CacheTable.class));
        db.execSQL(SqlBuilder.getCreateTableSql(BlockContacts.class));
        db.execSQL(SqlBuilder.getCreateTableSql(UploadSession.class));
        db.execSQL(SqlBuilder.getCreateTableSql(SeduceInfo.class));
        db.execSQL(SqlBuilder.getCreateTableSql(UploadedContacts.class));
        db.execSQL(SqlBuilder.getCreateTableSql(ReceiptMsg.class));
        db.execSQL(SqlBuilder.getCreateTableSql(Snapshot.class));
        db.execSQL(SqlBuilder.getCreateTableSql(SnapRecord.class));
        db.execSQL(SqlBuilder.getCreateTableSql(SnapDownTask.class));
        db.execSQL(SqlBuilder.getCreateTableSql(SnapCaptureMsg.class));
        db.execSQL(SqlBuilder.getCreateTableSql(ChatBg.class));
        db.execSQL(SqlBuilder.getCreateTableSql(UGCDraft.class));
        db.execSQL(SqlBuilder.getCreateTableSql(BaseNotifyMsg.class));

    }

}
