/*
 * Ties the four DAOs to one database: the constructor registers each DAO class with the base
 * AbstractDaoMaster, newSession builds a DaoSession from those registered configs, and OpenHelper
 * creates the tables when the database file is new or its stored version is older than
 * SCHEMA_VERSION.
 */
package com.greendao.gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the app's greenDAO schema (version SCHEMA_VERSION): creates the tables and opens
 * sessions.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // A new DAO has to be added both here and in the constructor's registrations.
        ChatListInfoDao.createTable(db, ifNotExists);
        PurchaseGreenDao.createTable(db, ifNotExists);
        RelationGreenDao.createTable(db, ifNotExists);
        TopGreenDao.createTable(db, ifNotExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // Each registerDaoClass entry is what DaoSession later looks up in daoConfigMap; a DAO
        // missing here makes that lookup return null.
        super(db, SCHEMA_VERSION);
        registerDaoClass(ChatListInfoDao.class);
        registerDaoClass(PurchaseGreenDao.class);
        registerDaoClass(RelationGreenDao.class);
        registerDaoClass(TopGreenDao.class);
    }

    public DaoSession newSession() {
        // Session scope: loading the same key twice within one session gives back the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls createAllTables on a new database. Later schema versions add what is missing and keep
     * the stored rows.
     */
    public static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            createAllTables(db, false);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // IF NOT EXISTS creates only tables absent from the file; tables already present keep
            // their rows and their current columns.
            createAllTables(db, true);
        }
    }
}
