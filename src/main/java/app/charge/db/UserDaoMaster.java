/*
 * Sets up the greenDAO schema for the single UserDao table. The helpers create the table when
 * SQLiteOpenHelper builds a new database, and DevOpenHelper rebuilds it on any version change. The
 * master registers UserDao's config once, and each newSession call gives the session that config
 * map together with the open database.
 */
package app.charge.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.telrinor.app.charge.tool.db.UserDao;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class UserDaoMaster extends AbstractDaoMaster {
    /**
     * SQLiteOpenHelper compares this number with the version stored in the database file. Raising
     * it makes DevOpenHelper drop and recreate the table, which loses all stored users.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        UserDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        UserDao.dropTable(db, ifExists);
    }
    
    public static abstract class DatabaseOpenHelper extends SQLiteOpenHelper {
        public DatabaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }
        
        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passing false means no IF NOT EXISTS guard, which is fine here because onCreate only
            // runs on a database with no tables yet.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all tables on upgrade! */
    public static class DevOpenHelper extends DatabaseOpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // The table is dropped with the IF EXISTS guard, then onCreate recreates it at the
            // current schema; no rows are carried across.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public UserDaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // This must run before newSession, since each session reads UserDao's entry from
        // daoConfigMap.
        registerDaoClass(UserDao.class);
    }
    
    @Override
    public UserDaoSession newSession() {
        // With no scope given, the session scope is used, so within one session a loaded row
        // resolves to the same User object.
        return new UserDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public UserDaoSession newSession(IdentityScopeType type) {
        return new UserDaoSession(db, type, daoConfigMap);
    }
    
}
