/*
 * Shares one SQLite connection from a helper among callers by counting how many currently hold it.
 * Each openDatabase must be paired with one closeDatabase; the first open fetches the writable
 * database and the last matching close shuts it, so an unbalanced pair leaves it open or closes it
 * early. The single instance is made either by init with a given context or lazily by getInstance
 * from a context provider, both locking on the class.
 */
package com.appnext.base.registry.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.appnext.base.Logger;
import com.appnext.base.registry.DbHelper;
import com.appnext.base.utils.ContextProvider;

public class DatabaseManager {

    private static volatile DatabaseManager instance;

    /**
     * Number of current holders, read and changed only inside the synchronized open and close
     * methods.
     */
    private Integer openCount = 0;

    private SQLiteDatabase database;

    private static DbHelper dbHelper;

    public enum ErrorScope {
        Global,
        DatabaseOrDiskFull
    }

    private DatabaseManager(Context context) {
        dbHelper = DbHelper.getInstance(context);
    }

    public static DatabaseManager getInstance() {
        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager(ContextProvider.getContext().getApplicationContext());
                }
            }
        }
        return instance;
    }

    public synchronized static void init(Context context) {
        if (instance == null) {
            instance = new DatabaseManager(context.getApplicationContext());
        }
    }

    // Reference counted: the database is opened by the first caller only.
    public synchronized SQLiteDatabase openDatabase() {
        // Example: three opens raise the count to 3 and only the first asks the helper; three
        // closes bring it back to 0, and only the last closes it.
        openCount++;
        if (openCount == 1) {
            database = dbHelper.getWritableDatabase();
        }
        return database;
    }

    public void reportError(ErrorScope scope, Throwable e) {

        // Both scopes are handled alike and pass the throwable to the logger.
        switch (scope) {
            case DatabaseOrDiskFull:
            case Global:
                Logger.logException(e);
                break;
        }

    }

    // Closes the database once the last caller has released it.
    public synchronized void closeDatabase() {
        openCount--;
        if (openCount == 0) {
            database.close();
        }
    }
}
